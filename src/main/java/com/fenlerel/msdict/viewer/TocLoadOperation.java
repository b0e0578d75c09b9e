/*
 * Loads one dictionary's top-level table of contents and chains to the next index when done, so
 * dictionaries load strictly in order. Each result becomes a TocEntry in the shared list and the
 * fragment's list is refreshed after every dictionary. After the last one it sets allLoaded and
 * selects the first row; an error stops the chain, leaving allLoaded false.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.viewer.operations.Operation;
import com.fenlerel.msdict.viewer.operations.OperationManager;

class TocLoadOperation extends Operation
{
	final TocFragment owner;
	boolean cancelled = false;
	int index;

	TocLoadOperation(TocFragment owner, Context host, int index)
	{
		super(OperationManager.getInstance(host).getDictionaries()[index].getName() + "?special&locate&idx=0");
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onCompleted()
	{
		owner.refreshList();
		// The refresh above still runs after an error, showing whatever entries loaded.
		if (!cancelled)
		{
			index++;
			if (index >= getManager().getDictionaries().length)
			{
				TocFragment.allLoaded = true;
				owner.selectCurrent();
			}
			else
			{
				TocLoadOperation op = new TocLoadOperation(owner, getContext(), index);
				getManager().start(op);
			}
		}
	}

	@Override
	public void onResult(String word, MarkupNode content, String text)
	{
		// Name and title come from the manager's current dictionary, the one this operation
		// queried.
		TocEntry entry = new TocEntry(owner, getManager().getDictionaryName(), getManager().getDictionaryTitle(), content);
		TocFragment.entries.add(entry);
	}

	@Override
	public void onError(Throwable ex)
	{
		cancelled = true;
		super.onError(ex);
	}

}
