package com.fenlerel.msdict.viewer;

import android.content.Context;

import java.util.Random;

/**
 * Picks a dictionary and one of its words with the Random it is given, then calls finish(). word
 * stays null when there is nothing to pick.
 */
class RandomWordTask implements Runnable {
	final DictionaryManager[] dictionaryManagers;
	final Random rnd;
	DictionaryManager dictionaryManager;
	String word;

	RandomWordTask(DictionaryManager[] dictionaryManagers, Random rnd) {
		this.dictionaryManagers = dictionaryManagers;
		this.rnd = rnd;
	}

	@Override
	public void run() {
		if (dictionaryManagers.length > 0) {
			dictionaryManager = dictionaryManagers[rnd.nextInt(dictionaryManagers.length)];
			if (dictionaryManager.getWordCount() > 0)
				word = dictionaryManager.getWord(rnd.nextInt(dictionaryManager.getWordCount()));
		}
		finish();
	}

	public void finish() {
	}

	String getResult() {
		return word;
	}

	/**
	 * A word to feature is one word of letters only: no spaces, digits or punctuation.
	 */
	static boolean isWordUsable(String word, Context context) {
		return word.matches("\\p{L}+");
	}

	Context getContext() {
		return dictionaryManager.getContext();
	}

	DictionaryManager getDictionaryManager() {
		return dictionaryManager;
	}
}
