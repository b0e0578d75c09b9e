/*
 * Reloads the bookmarks fragment's list whenever the saved "bookmarks" preference changes, and
 * ignores every other key.
 */
package com.fenlerel.msdict.viewer;

import android.content.SharedPreferences;

/**
 * Refreshes the list when the saved bookmarks change.
 */
class BookmarksPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final BookmarksFragment fragment;

	BookmarksPrefListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// With the literal first, a null key is simply no match.
		if ("bookmarks".equals(key))
			fragment.refreshList();
	}
}
