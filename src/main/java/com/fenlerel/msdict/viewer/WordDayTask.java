/*
 * Picks a random word for the word-of-the-day screen and shows it, with the date taken from the
 * given calendar, or asks the fragment for a new word if the pick is unusable.
 */
package com.fenlerel.msdict.viewer;

import android.support.v4.app.FragmentActivity;

import java.util.Calendar;
import java.util.Random;

class WordDayTask extends RandomWordTask {
	final WordOfDayFragment host;
	final FragmentActivity activity;
	final Calendar calendar;

	WordDayTask(WordOfDayFragment host, DictionaryManager[] dictionaryManagers,
			Random rnd, FragmentActivity activity, Calendar calendar) {
		super(dictionaryManagers, rnd);
		this.host = host;
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void finish() {
		super.finish();
		// With no word there is nothing to show, so the fragment is left as it is.
		if (word == null)
			return;

		if (RandomWordTask.isWordUsable(word, activity)) {
			host.showWord(word);
			// The date label is formatted from the same calendar that the request used.
			host.dateView.setText(host.dateFormat.format(calendar.getTime()));
		} else {
			// An unusable word makes the fragment request again with the same calendar, which
			// repeats until a usable word is found.
			host.requestWord(calendar);
		}
	}
}
