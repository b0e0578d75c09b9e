package com.fenlerel.msdict.viewer;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.Vector;

/**
 * Looks through a dictionary's headwords, in batches on the main thread's queue, for the words a
 * prefix scan misses: those that hold the query after their first letter. In mode 1 (the scan
 * found nothing) it also takes the words whose article holds the query; mode 2 takes only the
 * headwords. Each batch ends in onLoadComplete; fetchMore(n) asks for up to n more results,
 * pause() stops until the next fetchMore, and cancel() stops for good.
 */
class DictionaryLookup {
	static final int FIRST_BATCH = 20;

	final DictionaryManager dictionary;
	final LookupListener listener;
	final int mode;
	final Vector<Integer> results = new Vector<Integer>();
	final Handler handler = new Handler(Looper.getMainLooper());
	String query;
	int next;
	int wanted;
	boolean running;

	final Runnable batch = new Runnable() {
		@Override
		public void run() {
			for (; next < dictionary.getWordCount() && results.size() < wanted; next++) {
				if (dictionary.getWord(next).toLowerCase(Locale.ROOT).indexOf(query) > 0
						|| (mode == 1 && dictionary.mentions(next, query)))
					results.add(next);
			}
			running = false;
			listener.onLoadComplete();
		}
	};

	DictionaryLookup(DictionaryManager dictionary, LookupListener listener, int mode) {
		this.dictionary = dictionary;
		this.listener = listener;
		this.mode = mode;
	}

	void start(String query) {
		this.query = query.toLowerCase(Locale.ROOT);
		fetchMore(FIRST_BATCH);
	}

	/**
	 * Does nothing once the whole dictionary has been looked through.
	 */
	void fetchMore(int count) {
		if (next < dictionary.getWordCount()) {
			wanted = results.size() + count;
			running = true;
			handler.post(batch);
		}
	}

	int getResultCount() {
		return results.size();
	}

	int getResult(int i) {
		return results.get(i);
	}

	void pause() {
		handler.removeCallbacks(batch);
		running = false;
	}

	void cancel() {
		pause();
		listener.onLoadCancelled();
	}

	boolean isRunning() {
		return running;
	}
}
