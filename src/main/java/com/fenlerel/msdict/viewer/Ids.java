package com.fenlerel.msdict.viewer;

/**
 * Names for the R.id values the app's classes use.
 */
final class Ids {
	static final int article_preview = R.id.article_preview;
	static final int bookmarkToolbar = R.id.bookmarkToolbar;
	static final int bookmarkToolbarTitle = R.id.bookmarkToolbarTitle;
	static final int clear_bookmarks = R.id.clear_bookmarks;
	static final int content = R.id.content;
	static final int deleteBookmarksItem = R.id.deleteBookmarksItem;
	static final int details_pane = R.id.details_pane;
	static final int icon = R.id.icon;
	static final int image = R.id.image;
	static final int menu_icon = R.id.menu_icon;
	static final int moveBookmarksItem = R.id.moveBookmarksItem;
	static final int new_folder = R.id.new_folder;
	static final int random_word = R.id.random_word;
	static final int renameBookmarksItem = R.id.renameBookmarksItem;
	static final int search = R.id.search;
	static final int search_view = R.id.search_view;
	static final int searchbar = R.id.searchbar;
	static final int text = R.id.text;
	static final int toolbar = R.id.toolbar;
	static final int word_of_the_day = R.id.word_of_the_day;
}
