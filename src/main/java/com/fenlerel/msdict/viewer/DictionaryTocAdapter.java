/*
 * Lists the children of one node in a dictionary's table of contents. The constructor splits the
 * given URL into a dictionary name and the key of the node to show. refresh then finds that
 * dictionary among the shared TocFragment.entries and walks its tree down to the node with that
 * key. Until that lookup succeeds the adapter reports no rows, so it only fills once the entries
 * have loaded; getItem turns a row into a URL through the owning fragment.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.engine.core.TocTree;
import com.fenlerel.msdict.engine.core.url.DictionaryUrl;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.viewer.text.TextFormatter;

class DictionaryTocAdapter extends TocAdapter
{
	final TocFragment owner;
	TocTree tree;
	String dictionaryName;
	String rootKey;

	DictionaryTocAdapter(TocFragment owner, String url)
	{
		super();
		this.owner = owner;
		// The URL's query part is itself parsed as an entry reference, and only its key is kept to
		// locate the subtree later.
		DictionaryUrl desc = DictionaryUrl.parse(url);
		this.dictionaryName = desc.getDictionaryName();
		EntryRef node = EntryRef.parse(desc.getQuery());
		rootKey = node.getKey();
	}

	@Override
	public void refresh()
	{
		// The search runs only while tree is still null, so a found node is kept; if the
		// dictionary or key isn't loaded yet, a later refresh tries again.
		if (tree == null)
		{
			for (int i = 0; i < TocFragment.entries.size(); ++i)
			{
				TocEntry entry = (TocEntry)TocFragment.entries.get(i);
				// Names match case-insensitively and the first matching entry ends the loop, even
				// if findNode returns null for it.
				if (entry.dictionaryName.equalsIgnoreCase(dictionaryName))
				{
					tree = TocFragment.findNode(entry.tree, rootKey);
					break;
				}
			}
		}
		super.refresh();
	}

	@Override
	public int getCount()
	{
		return (tree == null) ? 0 : tree.getCount();
	}

	@Override
	public boolean isEmpty()
	{
		return ((tree == null) || (tree.getCount() == 0));
	}

	@Override
	public Object getItem(int pos)
	{
		return owner.buildItemUrl(dictionaryName, tree, pos);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View layout = super.getView(position, convertView, parent);

		ImageView iconView = (ImageView)layout.findViewById(R.id.icon);
		TextView textView = (TextView)layout.findViewById(R.id.text);
		CharSequence text = TextFormatter.format(tree.getTitle(position), MSDictApp.getTypeface(owner.getActivity()));

		textView.setText(text);

		// Only rows with children show the arrow, and which drawable is used depends on whether
		// the activity is in two-pane mode.
		if (tree.hasChildren(position)) {

			ImageView menuImage = (ImageView)layout.findViewById(R.id.menu_icon);

			if (MainActivity.getInstance().isTwoPane()) {
				menuImage.setImageResource(R.drawable.arrow_full_right);
			} else {
				menuImage.setImageResource(R.drawable.arrow_full_right_black);
			}

			menuImage.setVisibility(View.VISIBLE);
		}
		
		iconView.setImageBitmap(BitmapFactory.decodeResource(owner.getResources(), android.R.color.transparent));
		return layout;
	}
}
