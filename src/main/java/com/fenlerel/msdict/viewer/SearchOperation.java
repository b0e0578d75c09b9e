/*
 * Runs a dictionary search for a WordSearcher and, when it finishes, starts an incremental
 * DictionaryLookup for queries of two or more characters. Items are scanned through collectMatches
 * and result lists are added as pinned entries.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.viewer.operations.Operation;

public class SearchOperation extends Operation {
	final WordSearcher session;

	public SearchOperation(WordSearcher session, String dictionaryName, String query) {
		super(WordSearcher.makeQueryUrl(dictionaryName, query));
		this.session = session;
	}

	@Override
	public void onCompleted() {
		super.onCompleted();
		// The session's reference is cleared only if it still points here, so a newer search
		// started meanwhile keeps its own operation.
		if (session.searchOperation == this) {
			session.searchOperation = null;
		}
		if (session.query.length() >= 2) {
			session.position = 0;
			// Mode 1 is chosen when the search produced no results, otherwise mode 2; position
			// resets so SearchLoadListener copies the lookup's results from the start.
			int mode = 2;
			if (session.resultCount() == 0) {
				mode = 1;
			}
			session.lookup = new DictionaryLookup(session.host.getDictionary(), session.loadListener, mode);
			session.lookup.start(session.query);
		}
	}

	@Override
	public void onItem(int id) {
		session.collectMatches(id);
	}

	@Override
	public void onSuggestion(String text) {
	}

	@Override
	public void onResult(String text, MarkupNode content, String encoding) {
		session.addNodes(content);
	}

}
