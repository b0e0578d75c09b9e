/*
 * Starts the contextual action mode on a long press of the article. When one is already open, it
 * invalidates it instead, so the menu's enabled items are recomputed for the new selection.
 */
package com.fenlerel.msdict.viewer;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.View;

class ArticleLongClickListener implements View.OnLongClickListener {
    final ArticleFragment fragment;
	ActionMode.Callback callback;

	ArticleLongClickListener(ArticleFragment f) {
        this.fragment = f;
		callback = new ActionModeCallback(this);
	}

	@Override
	public boolean onLongClick(View v) {
        if (fragment.actionMode != null) {
            fragment.actionMode.invalidate();
		} else {
			fragment.actionMode = ((ActionBarActivity) fragment.getActivity()).startSupportActionMode(callback);
		}
		return true;
	}
}
