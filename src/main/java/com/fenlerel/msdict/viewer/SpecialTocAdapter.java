/*
 * Shows the top level of every loaded dictionary's table of contents in one list, reading the
 * shared TocFragment.entries. With more than one dictionary, each dictionary's rows are preceded
 * by a header row holding its title. Every method walks the entries in the same way, subtracting
 * each header and each tree's row count from the position until it falls inside one table, so
 * getCount, getItem, getItemViewType and getView stay consistent. Headers cannot be clicked and
 * map to no item.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.text.TextFormatter;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SpecialTocAdapter extends TocAdapter
{
	final TocFragment owner;

	SpecialTocAdapter(TocFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public boolean isEnabled(int pos)
	{
		// view type 2 is a dictionary header row
		return getItemViewType(pos) != 2;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	/**
	 * Headers appear only when there are at least two dictionaries; with one, list positions equal
	 * tree positions.
	 */
	boolean hasHeader()
	{
		return TocFragment.entries.size() > 1;
	}

	@Override
	public int getCount()
	{
		// For example, two dictionaries with 3 and 2 top-level rows give 1 + 3 + 1 + 2 = 7 rows.
		int count = 0;
		for (int id = 0; id < TocFragment.entries.size(); ++id)
		{
			if (hasHeader())
			{
				++count;
			}
			count += ((TocEntry)TocFragment.entries.get(id)).tree.getCount();
		}
		return count;
	}

	@Override
	public boolean isEmpty()
	{
		return ((TocFragment.entries == null) || (TocFragment.entries.size() == 0));
	}

	@Override
	public Object getItem(int pos)
	{
		// With tables of 3 and 2 rows and headers, position 5 becomes 4 after the first header, 1
		// after the first table, and 0 after the second header, so the first row of the second
		// dictionary is returned.
		for (int table = 0; table < TocFragment.entries.size(); ++table)
		{
			if (hasHeader())
			{
				if (pos == 0)
				{
					// Header rows return null, which selectItem ignores because it only acts on
					// String items.
					return null;
				}
				else
				{
					--pos;
				}
			}
			int nodeCount = ((TocEntry)TocFragment.entries.get(table)).tree.getCount();
			if (pos < nodeCount)
			{
				return owner.buildItemUrl(((TocEntry)TocFragment.entries.get(table)).dictionaryName,
					((TocEntry)TocFragment.entries.get(table)).tree, pos);
			}
			else
			{
				pos -= nodeCount;
			}
		}
		return null;
	}

	@Override
	public int getItemViewType(int pos)
	{
		// Types are 2 for a header, 1 for a row with children, 0 for a leaf, and -1 for a position
		// past the end; getViewTypeCount must stay at 3 to cover them.
		for (int table = 0; table < TocFragment.entries.size(); ++table)
		{
			if (hasHeader())
			{
				if (pos == 0)
				{
					return 2;
				}
				else
				{
					--pos;
				}
			}
			int nodeCount = ((TocEntry)TocFragment.entries.get(table)).tree.getCount();
			if (pos < nodeCount)
			{
				if (((TocEntry)TocFragment.entries.get(table)).tree.hasChildren(pos))
				{
					return 1;
				}
				return 0;
			}
			else
			{
				pos -= nodeCount;
			}
		}
		return -1;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View layout = super.getView(position, convertView, parent);

		ImageView iconView = (ImageView)layout.findViewById(R.id.icon);
		TextView textView = (TextView)layout.findViewById(R.id.text);

		String text = null;
		int pos = position;
		for (int table = 0; table < TocFragment.entries.size(); ++table)
		{
			if (hasHeader())
			{
				if (pos == 0)
				{
					// A header shows the dictionary title in bold with a background whose colour
					// depends on the two-pane mode.
					text = ((TocEntry)TocFragment.entries.get(table)).title;
					textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    if (MainActivity.getInstance().isTwoPane()) {
                        layout.setBackgroundColor(Color.rgb(24, 89, 139));
                    } else {
                        layout.setBackgroundColor(Color.argb(48, 0, 0, 0));
                    }
					break;
				}
				else
				{
					--pos;
				}
			}
			int nodeCount = ((TocEntry)TocFragment.entries.get(table)).tree.getCount();
			if (pos < nodeCount)
			{
				// A tree row shows its title and, if it has children, the arrow chosen by the
				// two-pane mode.
				text = ((TocEntry)TocFragment.entries.get(table)).tree.getTitle(pos);
				if (((TocEntry)TocFragment.entries.get(table)).tree.hasChildren(pos)) {

                    ImageView menuImage = (ImageView)layout.findViewById(R.id.menu_icon);

                    if (MainActivity.getInstance().isTwoPane()) {
                        menuImage.setImageResource(R.drawable.arrow_full_right);
                    } else {
                        menuImage.setImageResource(R.drawable.arrow_full_right_black);
                    }

                    menuImage.setVisibility(View.VISIBLE);
                }
				break;
			}
			else
			{
				pos -= nodeCount;
			}
		}
		// A position past the end leaves text null, which is still passed to the formatter.
		textView.setText(TextFormatter.format(text, MSDictApp.getTypeface(owner.getActivity())));

		iconView.setImageResource(android.R.color.transparent);
		return layout;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}
}
