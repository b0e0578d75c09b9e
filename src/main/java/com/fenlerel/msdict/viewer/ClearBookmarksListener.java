/*
 * Dialog click handler that empties the fragment's bookmark list one entry at a time from the
 * front, then saves the bookmarks.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * Empties the fragment's folder once the user confirms.
 */
class ClearBookmarksListener implements DialogInterface.OnClickListener {
	final BookmarksFragment fragment;

	ClearBookmarksListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pressed button is not checked, so any button this listener is attached to clears the
		// folder.
		while (fragment.bookmarks.size() > 0)
			fragment.bookmarks.remove(0);
		BookmarkManager.save(fragment.getActivity());
	}
}
