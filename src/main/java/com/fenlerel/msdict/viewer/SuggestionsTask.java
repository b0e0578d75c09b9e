/*
 * Builds a suggestions cursor by querying the installed dictionaries one after another. It keeps
 * the query lowercased for prefix checks and encoded as an action-0 query for URLs, plus an index
 * into the OperationManager's dictionary array that SuggestionsOperation advances. run starts the
 * first operation or, with no dictionaries, notifies its own monitor at once. Rows hold an id, the
 * suggestion text, the dictionary title and a URL.
 */
package com.fenlerel.msdict.viewer;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenlerel.msdict.engine.core.url.QueryBuilder;
import com.fenlerel.msdict.viewer.operations.OperationManager;

class SuggestionsTask implements Runnable
{
	final SearchSugguestionsProvider provider;
	int index;
	String lowerQuery;
	String encodedQuery;
	MatrixCursor cursor;

	public SuggestionsTask(SearchSugguestionsProvider provider, String query)
	{
		this.provider = provider;
		cursor = new MatrixCursor(SearchSugguestionsProvider.COLUMNS);
		index = 0;
		lowerQuery = query.toLowerCase();
		QueryBuilder builder = new QueryBuilder();
		builder.setAction((byte)0);
		builder.setWord(query);
		encodedQuery = builder.toString();
	}

	public String getCurrentDictionaryName()
	{
		DictionaryManager[] infos = OperationManager.getInstance(provider.getContext()).getDictionaries();
		// Null here marks the end of the pass, both when no dictionaries are known and when index
		// has moved past the last one.
		if ((infos == null) || (index >= infos.length))
		{
			return null;
		}
		return infos[index].getName();
	}

	boolean addSuggestion(String text, String url)
	{
		OperationManager manager = OperationManager.getInstance(provider.getContext());
		if (cursor.moveToFirst())
		{
			int textIndex = cursor.getColumnIndex("suggest_text_1");
			int titleIndex = cursor.getColumnIndex("suggest_text_2");
			do
			{
				// A row is a duplicate only if both its text and the current dictionary's title
				// match, so the same word can appear once per dictionary; the check scans every
				// row.
				if (cursor.getString(textIndex).equals(text) &&
						cursor.getString(titleIndex).equals(manager.getDictionaryTitle()))
				{
					return false;
				}
			}
			while (cursor.moveToNext());
		}
		// The id column is the row count before adding, so ids run 0, 1, 2 in insertion order.
		String[] row = {Long.toString(cursor.getCount()), text, manager.getDictionaryTitle(), url};
		cursor.addRow(row);
		return true;
	}

	public String getUrl()
	{
		// Built from the current index, so each new SuggestionsOperation targets the next
		// dictionary.
		return getCurrentDictionaryName() + "?" + encodedQuery;
	}

	public String getQuery()
	{
		return lowerQuery;
	}

	Cursor getCursor()
	{
		return cursor;
	}


	void advance()
	{
		index++;
	}

	@Override
	public void run()
	{
		if (getCurrentDictionaryName() == null)
		{
			synchronized (this)
			{
				notify();
			}
		}
		else
		{
			SuggestionsOperation op = new SuggestionsOperation(this);
			OperationManager.getInstance(provider.getContext()).start(op);
		}
	}

}
