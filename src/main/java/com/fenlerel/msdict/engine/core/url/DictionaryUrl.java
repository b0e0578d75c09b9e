/*
 * Splits a dictionary URL at its first '?' into the dictionary name and the query.
 */
package com.fenlerel.msdict.engine.core.url;

/**
 * A dictionary URL: the dictionary's name, '?', and a query.
 */
public class DictionaryUrl {
	String dictionaryName;
	String query;

	public static DictionaryUrl parse(String url) {
		DictionaryUrl result = new DictionaryUrl();
		int q = url.indexOf('?');
		// With no '?', the whole URL is the name and the query is empty: "dict?act=1" gives "dict"
		// and "act=1", while "dict" gives "dict" and "".
		result.dictionaryName = q < 0 ? url : url.substring(0, q);
		result.query = q < 0 ? "" : url.substring(q + 1);
		return result;
	}

	public String getDictionaryName() {
		return dictionaryName;
	}

	public String getQuery() {
		return query;
	}
}
