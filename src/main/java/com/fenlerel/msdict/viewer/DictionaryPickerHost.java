package com.fenlerel.msdict.viewer;

import android.support.v4.app.Fragment;

interface DictionaryPickerHost {
	/**
	 * Opens a dictionary URL picked in f: a branch's subtree or an article.
	 */
	void onItemSelected(Fragment f, String url);

	/**
	 * Opens a bookmark folder ("//bookmarks/...") or a dictionary URL.
	 */
	void openLocation(Fragment f, String location);
}
