/*
 * Copies lookup results into a WordSearcher as they load: each completed batch appends every
 * result from the session's position onward as unpinned, moves position past them, notifies the
 * host, then requests 100 more.
 */
package com.fenlerel.msdict.viewer;

class SearchLoadListener implements LookupListener
{
	final WordSearcher session;

	SearchLoadListener(WordSearcher session)
	{
		super();
		this.session = session;
	}

	@Override
	public void onLoadComplete()
	{
		while (session.position < session.lookup.getResultCount())
		{
			int itemId = session.lookup.getResult(session.position);
			session.addResult(itemId, false);
			session.position++;
		}
		session.host.onResultsChanged();
		if (session.lookup != null)
		{
			session.lookup.fetchMore(100);
		}
	}

	@Override
	public void onLoadCancelled()
	{
		session.lookup = null;
		session.host.onResultsChanged();
	}

}
