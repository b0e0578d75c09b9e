package com.fenlerel.msdict.viewer.lookup;

import com.fenlerel.dictionary.Article;

/**
 * A lookup of one word, run by DictionaryManager.run: setWord and showLoading first, then
 * showArticle, showNotFound or showError, and finish last.
 */
public class Operation {
	final String query;

	public Operation(String word) {
		query = word;
	}

	public String getQuery() {
		return query;
	}

	public void setWord(String word) {
	}

	public void showLoading() {
	}

	/**
	 * point is the article's URL, text its headword.
	 */
	public void showArticle(String point, Article article, String text) {
	}

	public void showNotFound(String text) {
	}

	public void showError(Throwable e) {
	}

	public void finish() {
	}
}
