/*
 * Adapter for the bookmark list in a BookmarksFragment; it reads entries straight from the owner's
 * current Store, so the rows always reflect the folder the fragment walked to. Each row shows a
 * formatted title and a folder icon for folders only. A popup menu is offered per row, and its
 * clicks go to a BookmarkMenuClickListener bound to that row's position.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.text.TextFormatter;

class BookmarkListAdapter extends TocAdapter {
	final BookmarksFragment owner;
	
	BookmarkListAdapter(BookmarksFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void showContextMenu(int pos, View toplevel) {
		// The popup is anchored to the row view that was pressed, and it uses the owner's activity
		// as its context.
		PopupMenu popup = new PopupMenu(owner.getActivity(), toplevel);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.bookmarks_context, popup.getMenu());
        // Folders can't be moved, so the move item is hidden when the entry at pos is a folder.
        if (owner.bookmarks.getFolder(pos) != null)
        	popup.getMenu().findItem(R.id.moveBookmarksItem).setVisible(false);
        
        popup.setOnMenuItemClickListener(new BookmarkMenuClickListener(this, pos));
        popup.show();
	}

	@Override
	public int getCount() {
		// Returns zero until the owner has loaded its bookmarks, because the adapter is created in
		// onCreate before the store is assigned.
		return owner.bookmarks == null ? 0 : owner.bookmarks.size();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = super.getView(position, convertView, parent);
		
		TextView tv = (TextView) res.findViewById(R.id.text);
		
		Typeface tf = MSDictApp.getTypeface(owner.getActivity());
		// The title goes through TextFormatter with the app typeface, the same formatting the
		// context-menu header uses.
		tv.setText(TextFormatter.format(owner.bookmarks.getTitle(position), tf));
		
		int iconRes = R.drawable.ic_document;
		
		ImageView iv = (ImageView) res.findViewById(R.id.icon);
		
		// Only folders get an icon bitmap; plain bookmarks get a transparent image, so a recycled
		// row never keeps a folder icon.
		if (owner.bookmarks.getFolder(position) != null) {
			iconRes = R.drawable.ic_folder;
			iv.setImageBitmap(BitmapFactory.decodeResource(owner.getResources(), iconRes));
		} else
			iv.setImageResource(android.R.color.transparent);
			
		
		View iconView = res.findViewById(R.id.menu_icon);
		// The overflow icon is forced visible on every row, since the base view may come back with
		// it hidden.
		iconView.setVisibility(View.VISIBLE);
		
		
		return res;
	}
	
}
