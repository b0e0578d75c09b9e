/*
 * Collects search suggestions from each dictionary in turn for a SuggestionsTask. Each completed
 * operation advances the task to the next dictionary and starts a fresh operation for it; when
 * none remain, it notifies the task's monitor instead. Index hits add consecutive words that start
 * with the query, and SUGGESTION nodes in a result add their own texts and links.
 */
package com.fenlerel.msdict.viewer;

import android.util.Log;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.viewer.operations.Operation;

class SuggestionsOperation extends Operation
{
	SuggestionsTask task;

	SuggestionsOperation(SuggestionsTask task)
	{
		super(task.getUrl());
		this.task = task;
	}

	@Override
	public void onCompleted()
	{
		Log.d("MSDict", "SuggestionsOperation.operationCompleted()");
		super.onCompleted();
		task.advance();
		if (task.getCurrentDictionaryName() == null)
		{
			// notify needs the task's monitor held and wakes any thread waiting on the task once
			// every dictionary is done.
			synchronized (task)
			{
				task.notify();
			}
		}
		else
		{
			SuggestionsOperation op = new SuggestionsOperation(task);
			getManager().start(op);
		}
	}

	@Override
	public void onItem(int id)
	{
		// With 3 rows already in the cursor, at most 8 new words are added from this hit;
		// duplicates rejected by addSuggestion don't count toward it.
		int maxCount = task.getCursor().getCount() + 5;
		int suggCount = 0;
		for (; (id < getManager().getWordCount()) && (suggCount < maxCount); id++)
		{
			String entry = getManager().getWord(id);
			if (entry == null)
			{
				break;
			}
			entry = entry.toLowerCase();
			// The scan stops at the end of the word list, a null word, or the first lowercased
			// word not starting with the lowercased query.
			if (!entry.startsWith(task.getQuery()))
			{
				break;
			}
			String url = task.getCurrentDictionaryName() + "?idx=" + Integer.toString(id);
			if (task.addSuggestion(entry, url))
			{
				++suggCount;
			}
		}
	}

	@Override
	public void onResult(String word, MarkupNode content, String text)
	{
		for (MarkupNode node = content; node != null; node = node.getNextNode())
		{
			if (node.getType() == MarkupNode.SUGGESTION)
			{
				String entryId = node.getAttribute(1);
				// The link is the dictionary name followed directly by the node's first attribute,
				// with no separator added.
				String url = task.getCurrentDictionaryName() + entryId;
				String suggText = SearchSugguestionsProvider.getSuggestionText(node);
				task.addSuggestion(suggText, url);
			}
		}
	}

	@Override
	public void onError(Throwable ex)
	{
	}

}
