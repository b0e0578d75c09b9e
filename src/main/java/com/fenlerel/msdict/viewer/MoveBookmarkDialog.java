/*
 * Shows the names of all bookmark folders in an alert dialog; tapping one adds the entry to that
 * folder and saves the bookmarks.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fenlerel.msdict.bookmarks.data.Store;

import java.util.List;

/**
 * Moves an entry into the folder picked from all folders.
 */
public class MoveBookmarkDialog extends DialogFragment implements DialogInterface.OnClickListener {
	Store entry;
	List<Store> folders;

	public static MoveBookmarkDialog newInstance(Store entry) {
		MoveBookmarkDialog dialog = new MoveBookmarkDialog();
		dialog.entry = entry;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in a field so that onClick's index maps back to the same list the names were built
		// from.
		folders = BookmarkManager.getBookmarks(getActivity()).getFolders();
		String[] names = new String[folders.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = folders.get(i).getName();
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.menu_move)
				.setItems(names, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row, in the same order as names, so row 2 means folders.get(2).
		folders.get(which).add(entry);
		BookmarkManager.save(getActivity());
	}
}
