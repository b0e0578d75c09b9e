package com.fenlerel.msdict.viewer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fenlerel.markup.MarkupNode;

/**
 * Suggestions for the system's search box: the words of every dictionary that start with the
 * query, and those whose article holds it. Each row gives the word, the dictionary's title and
 * the URL that opens it. A query waits for the suggestions, which come on the main thread, so the
 * system asks on a worker thread.
 */
public class SearchSugguestionsProvider extends ContentProvider {
	static final String[] COLUMNS = {"_id", "suggest_text_1", "suggest_text_2", "suggest_intent_data"};

	static String getSuggestionText(MarkupNode node) {
		return node.getAttribute(0);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The system puts the query after the path "search_suggest_query/".
		String query = uri.getLastPathSegment();
		SuggestionsTask task = new SuggestionsTask(this, query.equals("search_suggest_query") ? "" : query);
		synchronized (task) {
			task.run();
			try {
				task.wait(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return task.getCursor();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
