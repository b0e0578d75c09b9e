package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.bookmarks.data.Store;

/**
 * Makes a folder in parent, its name given or typed.
 */
public class NewFolderDialog extends BookmarkDialog {
	public static NewFolderDialog newInstance(Store parent, String name) {
		return init(new NewFolderDialog(), parent, null, name == null ? "" : name);
	}

	@Override
	int getTitle() {
		return R.string.menu_new_folder;
	}

	@Override
	void apply(String name) {
		store.addFolder(name);
	}
}
