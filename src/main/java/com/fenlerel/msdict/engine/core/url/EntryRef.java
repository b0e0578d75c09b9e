package com.fenlerel.msdict.engine.core.url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * The parts of a dictionary URL's query: "name=value" pairs and bare flags (such as "special")
 * joined by '&'.
 */
public class EntryRef {
	final HashMap<String, String> parts = new HashMap<String, String>();

	public static EntryRef parse(String query) {
		EntryRef ref = new EntryRef();
		for (String part : query.split("&")) {
			int eq = part.indexOf('=');
			try {
				ref.parts.put(eq < 0 ? part : part.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return ref;
	}

	public boolean has(String name) {
		return parts.containsKey(name);
	}

	public String getKey() {
		return parts.get("key");
	}

	/**
	 * The word index of "idx=N", or -1.
	 */
	public int getIndex() {
		return number("idx");
	}

	public int getAction() {
		return number("act");
	}

	public int getKeyType() {
		return number("kt");
	}

	int number(String name) {
		return has(name) ? Integer.parseInt(parts.get(name)) : -1;
	}
}
