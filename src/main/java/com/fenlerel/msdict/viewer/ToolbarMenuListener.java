package com.fenlerel.msdict.viewer;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Hands the bookmarks menu's items on the main toolbar to the fragment.
 */
class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
	final BookmarksFragment fragment;

	ToolbarMenuListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return fragment.onOptionsItemSelected(item);
	}
}
