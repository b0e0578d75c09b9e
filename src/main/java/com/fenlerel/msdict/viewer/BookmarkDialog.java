/*
 * Shows an AlertDialog with a text field and, on OK, applies the typed title to the bookmark tree
 * and saves it. The action depends on url: when it is null, store is renamed; otherwise a bookmark
 * for url is added under store.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.fenlerel.msdict.bookmarks.data.Store;

/**
 * Asks for a title: a new bookmark for url in the folder store, or a new title for the entry
 * store. Subclasses rename and make folders the same way.
 */
public class BookmarkDialog extends DialogFragment implements DialogInterface.OnClickListener {
	Store store;
	String url;
	String text;
	EditText input;

	public static BookmarkDialog newInstance(Store entry) {
		// Pre-fills the field with the entry's current name; the null url selects renaming.
		return init(new BookmarkDialog(), entry, null, entry.getName());
	}

	public static BookmarkDialog newInstance(Store folder, String url) {
		return init(new BookmarkDialog(), folder, url, "");
	}

	/**
	 * Generic in T, so a subclass instance comes back with its own type.
	 */
	static <T extends BookmarkDialog> T init(T dialog, Store store, String url, String text) {
		dialog.store = store;
		dialog.url = url;
		dialog.text = text;
		return dialog;
	}

	int getTitle() {
		return url == null ? R.string.bookmark_edit_title : R.string.menu_add_bookmark;
	}

	void apply(String title) {
		if (url == null)
			store.setName(title);
		else
			store.add(title, url);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		input = new EditText(getActivity());
		input.setText(text);
		return new AlertDialog.Builder(getActivity())
				.setTitle(getTitle())
				.setView(input)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saving after apply writes the whole tree to the preferences, so the change lasts.
		apply(input.getText().toString());
		BookmarkManager.save(getActivity());
	}
}
