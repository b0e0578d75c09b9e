/*
 * Handles a tap in the bookmarks list by passing the row's position to the fragment's
 * openBookmark.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.AdapterView;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarksFragment fragment;

	BookmarkItemClickListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openBookmark(position);
	}
}
