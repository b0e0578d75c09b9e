package com.fenlerel.msdict.viewer;

/**
 * Hands the items of the bookmarks list's own toolbar to the fragment.
 */
class BookmarkToolbarMenuListener extends ToolbarMenuListener {
	BookmarkToolbarMenuListener(BookmarksFragment fragment) {
		super(fragment);
	}
}
