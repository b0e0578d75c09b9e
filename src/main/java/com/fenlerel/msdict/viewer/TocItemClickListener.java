/*
 * Passes a clicked list position straight to the fragment's selectItem, which marks the row and
 * forwards its URL when it has one.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.AdapterView;

class TocItemClickListener implements AdapterView.OnItemClickListener
{
	final TocFragment fragment;

	TocItemClickListener(TocFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		fragment.selectItem(pos);
	}
}
