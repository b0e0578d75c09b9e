package com.fenlerel.msdict.viewer;

/**
 * Names for the R.layout values the app's classes use.
 */
final class Layouts {
	static final int app_widget = R.layout.app_widget;
	static final int article_preview = R.layout.article_preview;
	static final int bookmarks = R.layout.bookmarks;
}
