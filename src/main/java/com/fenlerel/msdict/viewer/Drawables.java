package com.fenlerel.msdict.viewer;

/**
 * Names for the R.drawable values the app's classes use.
 */
final class Drawables {
	static final int fav_white = R.drawable.fav_white;
	static final int fav_white_2 = R.drawable.fav_white_2;
	static final int ic_document = R.drawable.ic_document;
	static final int ic_folder = R.drawable.ic_folder;
}
