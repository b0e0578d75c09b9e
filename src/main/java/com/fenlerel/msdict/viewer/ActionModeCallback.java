/*
 * Drives the contextual action bar started by a long press on the article. It inflates the article
 * context menu, enables Open and Copy only while text is selected, and passes a chosen item to the
 * fragment's handleMenuItem.
 */
package com.fenlerel.msdict.viewer;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.fenlerel.msdict.viewer.operations.OperationManager;

class ActionModeCallback implements ActionMode.Callback {

    final ArticleLongClickListener longClickListener;

    ActionModeCallback(ArticleLongClickListener parent) {
        this.longClickListener = parent;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The bar is closed before the item is handled, so every clicked action ends the selection
        // mode.
        if (longClickListener.fragment.actionMode != null) {
            longClickListener.fragment.actionMode.finish();
		}
        return longClickListener.fragment.handleMenuItem(item.getItemId());
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Inflate the menu for the CAB
        mode.getMenuInflater().inflate(R.menu.article_context, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
        // Clearing the fragment's reference makes the next long press start a new action mode
        // instead of invalidating this one.
        longClickListener.fragment.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        String selectedText = longClickListener.fragment.articleView.getSelectedText();
		MenuItem item = menu.findItem(R.id.open);
		item.setEnabled(selectedText != null);
		// Open stays disabled when the operation manager turns it off, even with text selected.
		if (OperationManager.getInstance(longClickListener.fragment.articleView.getContext()).isOpenDisabled() ){
			item.setEnabled(false);
		}
        menu.findItem(R.id.copy).setEnabled(selectedText != null);
		return true;
	}
}
