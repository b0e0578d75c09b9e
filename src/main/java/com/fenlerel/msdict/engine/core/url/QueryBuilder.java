package com.fenlerel.msdict.engine.core.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query part of a dictionary URL, such as "act=1&kt=1&key=cat". Actions: 0 locate (or
 * open a branch), 1 open a leaf or a word, 3 search. EntryRef reads it back.
 */
public class QueryBuilder {
	byte action = -1;
	byte keyType = -1;
	String word;

	public void setAction(byte action) {
		this.action = action;
	}

	public void setKeyType(byte keyType) {
		this.keyType = keyType;
	}

	public void setWord(String word) {
		this.word = word;
	}

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder("act=" + action);
		if (keyType >= 0)
			query.append("&kt=").append(keyType);
		if (word != null) {
			try {
				query.append("&key=").append(URLEncoder.encode(word, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}
}
