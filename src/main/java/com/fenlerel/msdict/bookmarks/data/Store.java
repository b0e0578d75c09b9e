package com.fenlerel.msdict.bookmarks.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the bookmark tree: a folder, with entries, or a bookmark, with a location (a URL).
 */
public class Store {
	String name;
	final String url;
	final ArrayList<Store> items;
	Store parent;

	public Store(String name, String url, boolean folder) {
		this.name = name;
		this.url = url;
		items = folder ? new ArrayList<Store>() : null;
	}

	/**
	 * The number of entries; 0 for a bookmark.
	 */
	public int size() {
		return items == null ? 0 : items.size();
	}

	public Store get(int i) {
		return items.get(i);
	}

	/**
	 * Entry i if it is a folder, else null.
	 */
	public Store getFolder(int i) {
		return items.get(i).items != null ? items.get(i) : null;
	}

	public String getTitle(int i) {
		return items.get(i).name;
	}

	public String getLocation(int i) {
		return items.get(i).url;
	}

	public void remove(int i) {
		items.remove(i).parent = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The bookmark for url here or in a folder below, or null.
	 */
	public Store findByUrl(String url) {
		for (int i = 0; i < size(); i++) {
			Store found = url.equals(getLocation(i)) ? get(i) : get(i).findByUrl(url);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Takes this entry out of its folder.
	 */
	public void remove() {
		parent.items.remove(this);
		parent = null;
	}

	public Store add(String title, String url) {
		return add(new Store(title, url, false));
	}

	public Store addFolder(String name) {
		return add(new Store(name, null, true));
	}

	/**
	 * Appends entry, taken out of its former folder.
	 */
	public Store add(Store entry) {
		if (entry.parent != null)
			entry.remove();
		entry.parent = this;
		items.add(entry);
		return entry;
	}

	/**
	 * This folder and the folders below it, in tree order.
	 */
	public List<Store> getFolders() {
		List<Store> result = new ArrayList<Store>();
		result.add(this);
		for (int i = 0; i < size(); i++) {
			if (getFolder(i) != null)
				result.addAll(getFolder(i).getFolders());
		}
		return result;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject().put("name", name).putOpt("url", url);
		if (items != null) {
			JSONArray array = new JSONArray();
			for (Store item : items)
				array.put(item.toJson());
			json.put("items", array);
		}
		return json;
	}

	public static Store fromJson(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("items");
		Store store = new Store(json.getString("name"), json.optString("url", null), array != null);
		for (int i = 0; array != null && i < array.length(); i++)
			store.add(fromJson(array.getJSONObject(i)));
		return store;
	}
}
