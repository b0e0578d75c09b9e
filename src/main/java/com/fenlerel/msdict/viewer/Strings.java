package com.fenlerel.msdict.viewer;

/**
 * Names for the R.string values the app's classes use.
 */
final class Strings {
	static final int clear_bookmarks_dialog_description = R.string.clear_bookmarks_dialog_description;
	static final int clear_bookmarks_dialog_title = R.string.clear_bookmarks_dialog_title;
	static final int drawer_favorites = R.string.drawer_favorites;
	static final int label_loading = R.string.label_loading;
	static final int label_preview_error = R.string.label_preview_error;
	static final int menu_remove_from_bookmarks = R.string.menu_remove_from_bookmarks;
	static final int word_day_note_dialog_text = R.string.word_day_note_dialog_text;
	static final int word_day_note_dialog_title = R.string.word_day_note_dialog_title;
	static final int word_not_found = R.string.word_not_found;
}
