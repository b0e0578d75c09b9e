package com.fenlerel.msdict.engine.core;

import java.text.Collator;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Decides whether a headword matches a query: the word starts with the query once both are folded
 * as the dictionary's compare flags say and compared with its collator.
 */
public class WordMatcher {
	public static final int IGNORE_CASE = 1, IGNORE_ACCENTS = 2;

	public static boolean matches(String word, String query, Collator collator, int flags) {
		String w = fold(word, flags);
		String q = fold(query, flags);
		return w.length() >= q.length() && collator.compare(w.substring(0, q.length()), q) == 0;
	}

	/**
	 * The form a word is sorted and compared in: without accents for IGNORE_ACCENTS, in lower case
	 * for IGNORE_CASE.
	 */
	public static String fold(String s, int flags) {
		if ((flags & IGNORE_ACCENTS) != 0)
			s = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		if ((flags & IGNORE_CASE) != 0)
			s = s.toLowerCase(Locale.ROOT);
		return s;
	}
}
