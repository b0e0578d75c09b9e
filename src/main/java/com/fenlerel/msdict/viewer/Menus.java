package com.fenlerel.msdict.viewer;

/**
 * Names for the R.menu values the app's classes use.
 */
final class Menus {
	static final int bookmarks = R.menu.bookmarks;
	static final int bookmarks_context = R.menu.bookmarks_context;
}
