package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

/**
 * Hands the bookmarks menu's items on the main toolbar to the fragment; once the fragment has
 * gone, the toolbar's items are the activity's again, as the action bar hands them.
 */
class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
	final BookmarksFragment fragment;
	final Activity activity;

	ToolbarMenuListener(BookmarksFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (!fragment.isAdded())
			return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return fragment.onOptionsItemSelected(item);
	}
}
