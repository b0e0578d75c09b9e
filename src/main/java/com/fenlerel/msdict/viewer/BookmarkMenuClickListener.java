/*
 * Runs the action picked from a bookmark row's popup menu against the owning fragment's store,
 * using the position captured when the menu was opened.
 */
package com.fenlerel.msdict.viewer;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class BookmarkMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final BookmarkListAdapter adapter;
	final int position;
	
	BookmarkMenuClickListener(BookmarkListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.deleteBookmarksItem) {
			// A delete is written to storage at once through BookmarkManager.save; the list itself
			// is not refreshed here.
			adapter.owner.bookmarks.remove(position);
			BookmarkManager.save(adapter.owner.getActivity());
		} 
		else if (item.getItemId() == R.id.renameBookmarksItem) {
			adapter.owner.showRenameDialog(position);
		} 
		else if (item.getItemId() == R.id.moveBookmarksItem) {
			adapter.owner.showMoveDialog(position);
		}
		else {
			// Returning false leaves any other item for the next handler.
			return false;
		}
		
		return true;
	}
}
