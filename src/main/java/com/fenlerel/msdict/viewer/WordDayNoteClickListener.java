/*
 * Shows a dialog that explains the word of the day, with only an OK button that closes it.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.view.View;

class WordDayNoteClickListener implements View.OnClickListener {
	final WordOfDayFragment host;
	WordDayNoteClickListener(WordOfDayFragment host) {
		this.host = host;
	}
	@Override
	public void onClick(View v) {
		// The dialog uses the host fragment's activity as its context.
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(host.getActivity());
		dlgBuilder.setTitle(R.string.word_day_note_dialog_title);
		dlgBuilder.setMessage(R.string.word_day_note_dialog_text);
		dlgBuilder.setPositiveButton(android.R.string.ok, null);
		dlgBuilder.show();
	}
}
