package com.fenlerel.msdict.viewer;

/**
 * Told by DictionaryLookup when a batch of results is in, or when the lookup is cancelled.
 */
interface LookupListener {
	void onLoadComplete();

	void onLoadCancelled();
}
