/*
 * Bookmark dialog titled with the rename string; its text starts as the entry's current name.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.bookmarks.data.Store;

public class RenameBookmarkDialog extends BookmarkDialog {
	public static RenameBookmarkDialog newInstance(Store entry) {
		return init(new RenameBookmarkDialog(), entry, null, entry.getName());
	}

	@Override
	int getTitle() {
		return R.string.menu_rename;
	}
}
