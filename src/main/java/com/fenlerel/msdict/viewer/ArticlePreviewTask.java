/*
 * Once a random-word pick finishes, this task either hands a usable word to a widget preview or
 * asks the service for another word.
 */
package com.fenlerel.msdict.viewer;

import java.util.Random;

class ArticlePreviewTask extends PreviewTask {
	ArticlePreviewTask(ArticlePreviewService service,
			int startId, DictionaryManager[] dictionaryManagers, Random rnd) {
		super(service, startId, dictionaryManagers, rnd);
	}

	@Override
	public void finish() {
		super.finish();

		// A null word means no pick was made, so nothing more happens here; the superclass has
		// already stopped the service if there was no result.
		if (word != null) {
			if (PreviewTask.isWordUsable(word, getContext())) {
				final WidgetPreviewCallback callback = new WidgetPreviewCallback(
						service, startId, word);
				// The callback renders the word's article into the home-screen widget and stops
				// the service under the same start id when it finishes.
				getDictionaryManager().run(callback);
			} else {
				service.requestAnotherWord(startId);
			}
		}
	}
}
