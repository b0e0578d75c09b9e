package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A list screen. As the list beside the details pane it fills that pane when it shows:
 * onSelectionChanged selects an entry and loadBookmarks opens one.
 */
public abstract class BaseListFragment extends Fragment {
	public abstract TocAdapter getAdapter();

	protected void onSelectionChanged() {
	}

	protected void loadBookmarks() {
	}

	boolean isActive() {
		return ((ActivityHost) getActivity()).isActiveFragment(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerForContextMenu(view.findViewById(android.R.id.list));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null && isActive()) {
			onSelectionChanged();
			loadBookmarks();
		}
	}
}
