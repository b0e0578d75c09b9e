package com.fenlerel.msdict.viewer;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.WordMatcher;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.engine.core.url.QueryBuilder;
import com.fenlerel.msdict.viewer.operations.Operation;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import java.util.Vector;

/**
 * Collects dictionary word indexes that match a query. Pinned results stay at the front, ahead of
 * those found by scanning or by the lookup.
 */
public class WordSearcher
{
	protected SearchHost host;
	/**
	 * Each index appears at most once. The first pinnedCount entries are the pinned ones.
	 */
	Vector<Integer> results = new Vector<Integer>();
	protected int pinnedCount;
	protected Operation searchOperation;
	protected DictionaryLookup lookup;
	protected String query;
	/**
	 * Next lookup result to copy into results. It is reset to 0 whenever a new lookup starts.
	 */
	protected int position;
	protected final LookupListener loadListener = new SearchLoadListener(this);

	static String makeQueryUrl(String dictionaryName, String query)
	{
		QueryBuilder builder = new QueryBuilder();
		builder.setAction((byte)3);
		builder.setWord(query);
		return dictionaryName + "?" + builder.toString();
	}

	WordSearcher(SearchHost host)
	{
		this.host = host;
	}

	/**
	 * Cancels the background search operation (if it's active.)
	 */
	void cancelSearch()
	{
		OperationManager.getInstance(this.host.getContext()).cancel(searchOperation);
		searchOperation = null;
		if (lookup != null)
		{
			lookup.cancel();
			lookup = null;
		}
	}

	/**
	 * Scans at most 1000 words from i, clamped to the word count, and stops early at the first
	 * null word. With 5000 words and i = 4500, it checks 4500..4999.
	 */
	void collectMatches(int i)
	{
		int end = i + 1000;
		if (end > host.getDictionary().getWordCount())
		{
			end = host.getDictionary().getWordCount();
		}
		while (i < end)
		{
			String word = host.getDictionary().getWord(i);
			if (word == null)
			{
				break;
			}
			if (WordMatcher.matches(word, query, host.getDictionary().getCollator(), host.getDictionary().getCompareFlags()))
			{
				addResult(i, false);
			}
			i++;
		}
		host.onResultsChanged();
	}

	/**
	 * A duplicate id is ignored, except that an unpinned entry asked to be pinned moves to the end
	 * of the pinned block. The scan is linear, so the cost grows with the result count.
	 */
	void addResult(int id, boolean pinned)
	{
		for (int i = 0; i < resultCount(); i++)
		{
			if (results.get(i) == id)
			{
				if (pinned && (i >= pinnedCount))
				{
					results.remove(i);
					results.insertElementAt(id, pinnedCount);
					pinnedCount++;
					host.onResultsChanged();
				}
				return;
			}
		}
		if (pinned)
		{
			results.insertElementAt(id, pinnedCount);
			pinnedCount++;
		}
		else
		{
			results.add(id);
		}
		host.onResultsChanged();
	}

	/**
	 * Skips at most one type 0 level and then one type 8 level before walking the siblings.
	 * Attribute 1 of each sibling's first child holds an entry reference after one leading
	 * character, which is dropped before parsing.
	 */
	void addNodes(MarkupNode node)
	{
		if (node.getType() == MarkupNode.DOCUMENT)
		{
			node = node.getFirstChild();
		}
		if (node.getType() == MarkupNode.LIST)
		{
			node = node.getFirstChild();
		}
		while (node != null)
		{
			String str = node.getFirstChild().getAttribute(1);
			int itemId = EntryRef.parse(str.substring(1)).getIndex();
			addResult(itemId, true);
			node = node.getNextSibling();
		}
	}

	/**
	 * Start a new search in the background for the specified query.
	 * Clients should call {@link #cancelSearch()} subsequently to cancel
	 * this search.
	 *
	 * Results are not returned when this function returns;  instead,
	 * keep polling {@link #isSearching()}, and if the poll returns
	 * {@code false} then the result count is equal to
	 * {@link #resultCount()}.  After that, the results can be accessed
	 * with {@link #resultAt(int)}.
	 *
	 * @param query The query to search for.
	 */
	public void startSearch(String query)
	{
		// Cancelling first keeps the old operation and lookup from adding to the list that is
		// about to be cleared.
		cancelSearch();
		this.query = query;
		results.clear();
		host.onResultsChanged();
		pinnedCount = 0;
		// A null query only clears the results.
		if (this.query != null)
		{
			searchOperation = new SearchOperation(this, host.getDictionary().getName(), this.query);
			OperationManager.getInstance(this.host.getContext()).start(searchOperation);
		}
	}

	/**
	 * @return The current number of search results.
	 */
	int resultCount()
	{
		return results.size();
	}

	/**
	 * @return The dictionary ID of a search result.
	 */
	int resultAt(int pos)
	{
		return results.get(pos);
	}

	void pauseLookup()
	{
		if (lookup != null)
		{
			lookup.pause();
		}
	}

	/**
	 * @return <tt>true</tt> if a lookup of matching words is in progress.
	 */
	boolean isSearching()
	{
		return (searchOperation != null) || ((lookup != null) && lookup.isRunning());
	}

	int getPinnedCount()
	{
		return pinnedCount;
	}

}
