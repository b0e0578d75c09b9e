/*
 * Shows a table of contents, either across all dictionaries or below one node given by a URL
 * argument. The first fragment created in the process starts a chain of TocLoadOperations that
 * fills the static entries list one dictionary at a time and sets allLoaded at the end. Both
 * adapters read that list, so refreshList is called after each load and on start or resume.
 * Selecting a row turns it into a query URL and hands it to the activity; header rows are skipped.
 */
package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlerel.msdict.engine.core.TocTree;
import com.fenlerel.msdict.engine.core.url.QueryBuilder;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import java.util.ArrayList;

public class TocFragment extends BaseListFragment
{
	/**
	 * Shared by all instances and both adapters; TocLoadOperation appends to it while loading.
	 */
	static ArrayList entries;
	static boolean allLoaded = false;
	TocAdapter adapter;
	TocTree dictionary = null;
	String pendingSelection = null;

	/**
	 * Depth-first search that only descends into rows with children and returns the subtree of the
	 * first row whose key matches; leaf keys never match, and null means not found.
	 */
	static TocTree findNode(TocTree node, String key)
	{
		for (int i = 0; i < node.getCount(); ++i)
		{
			if (node.hasChildren(i))
			{
				TocTree found = node.getChild(i);
				if (key.equals(node.getKey(i)))
				{
					return found;
				}
				found = findNode(found, key);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Creates a new instance, passing the TOC url (if any) as an argument.
	 */
	public static TocFragment newInstance(String tocUrl) {
		TocFragment f = new TocFragment();

		Bundle args = new Bundle();
		f.setArguments(args);
		if (tocUrl != null) {
			args.putString("url", tocUrl);
		}

		return f;
	}

	/**
	 * The key is sent with key type 1; rows with children use action 0 and leaves action 1.
	 */
	String buildItemUrl(String dictionaryName, TocTree node, int id)
	{
		QueryBuilder builder = new QueryBuilder();
		builder.setKeyType((byte)1);
		builder.setWord(node.getKey(id));
		if (node.hasChildren(id))
		{
			builder.setAction((byte)0);
		}
		else
		{
			builder.setAction((byte)1);
		}
		return dictionaryName + "?" + builder.toString();
	}

	void selectCurrent()
	{
		if ((getView() != null) && ((ActivityHost)getActivity()).isActiveFragment(this) && (adapter.getCount() != 0))
		{
			int selectedItem = 0;
			// When headers are shown, row 0 is a header, so the first real row is 1.
			if (((SpecialTocAdapter)adapter).hasHeader())
			{
				selectedItem = 1;
			}
			selectItem(selectedItem);
		}
	}

	void selectItem(int pos)
	{
		adapter.setSelectedPosition(pos);
		Object entryObject = adapter.getItem(pos);
		// Header rows give null and so only move the highlight without notifying the activity.
		if (entryObject instanceof String)
		{
			String entry = (String)entryObject;
			((DictionaryPickerHost)getActivity()).onItemSelected(this, entry);
		}
	}

	void refreshList()
	{
		if (getView() != null)
		{
			ListView list = (ListView)getView().findViewById(android.R.id.list);
			if (list != null)
			{
				((TocAdapter)list.getAdapter()).refresh();
				// A selection requested before the adapter existed is applied only after refresh,
				// when the rows are present.
				if (pendingSelection != null)
				{
					selectItemByTitle(pendingSelection);
					pendingSelection = null;
				}
			}
		}
	}

	/**
	 * The string is compared with each row's item URL; a null or unmatched value clears the
	 * selection with -1.
	 */
	public void selectItemByTitle(String title)
	{
		if (adapter == null)
		{
			pendingSelection = title;
		}
		else
		{
			if (title != null)
			{
				for (int i = 0; i < adapter.getCount(); ++i)
				{
					if (title.equals(adapter.getItem(i)))
					{
						adapter.setSelectedPosition(i);
						return;
					}
				}
			}
			adapter.setSelectedPosition(-1);
		}
	}

	@Override
	public TocAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	protected void onSelectionChanged()
	{
		selectCurrent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Loading happens once per process, starting with dictionary 0; with no dictionaries,
		// allLoaded is set at once.
		if (!allLoaded)
		{
			entries = new ArrayList();
			OperationManager manager = OperationManager.getInstance(getActivity());
			if ((manager.getDictionaries() == null) || (manager.getDictionaries().length == 0))
			{
				allLoaded = true;
			}
			else
			{
				final TocLoadOperation firstOp = new TocLoadOperation(this, getActivity(), 0);
				manager.start(firstOp);
			}
		}
		String url = null;
		if (getArguments() != null)
		{
			url = getArguments().getString("url");
		}
		// Without a URL the adapter spans all dictionaries; with one it shows the subtree named by
		// it.
		if (url == null)
		{
			adapter = new SpecialTocAdapter(this);
		}
		else
		{
			adapter = new DictionaryTocAdapter(this, url);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // In single-pane mode any views already in the container are removed before this layout is
        // added.
        if (!((MainActivity)getActivity()).isTwoPane())
        {
            container.removeAllViews();
        }

		View layout = inflater.inflate(R.layout.toc, container, false);
		ListView list = (ListView)layout.findViewById(android.R.id.list);
		list.setOnItemClickListener(new TocItemClickListener(this));
		list.setAdapter(adapter);
		View emptyView = layout.findViewById(android.R.id.empty);
		emptyView.setVisibility(View.INVISIBLE);

        ((MainActivity)getActivity()).setTitle(R.string.drawer_contents);
		((MainActivity)getActivity()).setNavigationEnabled(true);
        ((MainActivity)getActivity()).updateActionBar();

		return layout;
	}

    @Override
    public void onResume()
    {
        super.onResume();

		refreshList();

        // The search bar is shown and updated only in two-pane mode; otherwise the search view is
        // hidden.
        if (((MainActivity)getActivity()).isTwoPane()) {
            Toolbar searchBar = (Toolbar) getActivity().findViewById(R.id.searchbar);

            if (searchBar != null) {
                searchBar.setVisibility(View.VISIBLE);
            }

            View searchView = getActivity().findViewById(R.id.search_view);

            if (searchView != null) {
                searchView.setVisibility(View.VISIBLE);
            }

            MainActivity.getInstance().updateSearchBar();

        } else {
            View searchView = getActivity().findViewById(R.id.search_view);

            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
        }
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
		refreshList();
	}

}
