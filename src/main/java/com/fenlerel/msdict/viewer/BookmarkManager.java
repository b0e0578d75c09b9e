package com.fenlerel.msdict.viewer;

import android.content.Context;

import com.fenlerel.msdict.bookmarks.data.Store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the bookmark tree in the app's preferences, under "bookmarks". Its root is the Favorites
 * folder. Saving changes the preference, which tells every registered listener.
 */
public class BookmarkManager {
	static Store bookmarks;
	static Context owner;

	public static Store getBookmarks(Context context) {
		if (bookmarks == null || owner != context.getApplicationContext()) {
			owner = context.getApplicationContext();
			String saved = MSDictApp.getPreferences(context).getString("bookmarks", null);
			try {
				bookmarks = saved == null ? null : Store.fromJson(new JSONObject(saved));
			} catch (JSONException e) {
				bookmarks = null;
			}
			if (bookmarks == null)
				bookmarks = new Store(context.getString(R.string.drawer_favorites), null, true);
		}
		return bookmarks;
	}

	public static void save(Context context) {
		try {
			MSDictApp.getPreferences(context).edit()
					.putString("bookmarks", getBookmarks(context).toJson().toString()).commit();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
