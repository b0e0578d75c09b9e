package com.fenlerel.msdict.viewer;

import android.content.Context;

/**
 * What a WordSearcher searches in and tells of new results.
 */
interface SearchHost {
	DictionaryManager getDictionary();

	void onResultsChanged();

	Context getContext();
}
