package com.fenlerel.msdict.viewer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the list adapters: rows with an icon, a text and a menu icon (hidden unless a subclass
 * shows it; a tap on it calls showContextMenu), and one selected row.
 */
public class TocAdapter extends BaseAdapter {
	static final int SELECTED_COLOR = Color.argb(96, 100, 181, 246);

	int selectedPosition = -1;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_item, parent, false);
		row.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
		((TextView) row.findViewById(R.id.text)).setTypeface(null, Typeface.NORMAL);
		View menu = row.findViewById(R.id.menu_icon);
		menu.setVisibility(View.GONE);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContextMenu(position, v);
			}
		});
		return row;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void showContextMenu(int position, View toplevel) {
	}
}
