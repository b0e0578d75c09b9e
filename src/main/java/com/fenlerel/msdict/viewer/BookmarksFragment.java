/*
 * Fragment that shows one folder of the bookmark tree, either the root or a nested folder reached
 * through a list of indices. In onCreate it walks that index path from the root store down to the
 * folder, and it keeps the result as the store that the adapter, the menus and the dialogs read
 * from. Locations use the form "//bookmarks/a/b/c": parsePath turns such a string into indices,
 * and buildPath and pathFor build the string back. The toolbar, the search view and the options
 * menu are set up differently for single-pane and two-pane layouts. A preference listener is
 * registered in onResume and removed in onStop.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.msdict.bookmarks.data.Store;
import com.fenlerel.msdict.viewer.text.TextFormatter;

import java.util.ArrayList;

public class BookmarksFragment extends BaseListFragment {
    // the path to the top level, if we're a
    // nested BookmarksFragment
    ArrayList path;
    /**
     * Store for the folder this fragment shows; it is the root store, a nested folder, or an empty
     * placeholder if the path didn't resolve.
     */
    Store bookmarks;
    /**
     * Set while an action mode is open; openBookmark finishes it before it navigates.
     */
    ActionMode actionMode = null;
    BookmarkListAdapter adapter;

    /**
     * A Bundle is always set here so that newInstance and onCreate can rely on getArguments()
     * being non-null.
     */
    public BookmarksFragment() {
        setArguments(new Bundle());
    }

    /**
     * The path list is stored under "path" in the arguments and read back in onCreate.
     */
    static BookmarksFragment newInstance(ArrayList path) {
        BookmarksFragment result = new BookmarksFragment();
        result.getArguments().putIntegerArrayList("path", path);
        return result;
    }

    /**
     * Splits everything after the prefix on '/' into integers; for example "//bookmarks/2/0/5"
     * gives [2, 0, 5]. A string without the prefix throws IllegalArgumentException, while
     * "//bookmarks/" or a part that isn't a number makes parseInt throw NumberFormatException.
     */
    static ArrayList parsePath(String location) {
        if (!location.startsWith("//bookmarks/"))
            throw new IllegalArgumentException();

        location = location.substring("//bookmarks/".length());
        ArrayList result = new ArrayList();
        int slashIndex = -1;
        while ((slashIndex = location.indexOf('/')) >= 0) {
            result.add(Integer.parseInt(location.substring(0, slashIndex)));
            location = location.substring(slashIndex + 1);
        }
        // The text after the last slash is the final index, so at least one number is always
        // needed.
        result.add(Integer.parseInt(location));
        return result;
    }

    final void refreshList() {
        adapter.refresh();
        // The empty-state view is shown only when the adapter has no rows; INVISIBLE is used, so
        // the view keeps its place in the layout.
        getView().findViewById(android.R.id.empty).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void openBookmark(int position) {
        // A pending action mode is closed first so it doesn't stay open over the new location.
        if (actionMode != null) {
            actionMode.finish();
        }

        adapter.setSelectedPosition(position);

        DictionaryPickerHost host = (DictionaryPickerHost) getActivity();

        String name = bookmarks.getLocation(position);
        // A stored location is opened as it is; entries without one are addressed by their place
        // in the tree, for example "//bookmarks/2/0/5".
        host.openLocation(this, name != null ? name : pathFor(position));
    }

    // opens the first entry if it isn't a folder
    @Override
    protected void loadBookmarks() {
        // Does nothing on an empty folder.
        if (bookmarks.size() > 0 && bookmarks.getFolder(0) == null)
            openBookmark(0);
    }

    // shows the title either as the activity title or in the bookmarks toolbar
    void setToolbarTitle(String title, View v) {
        if (!(((MainActivity) getActivity()).isTwoPane())) {
            ((MainActivity) getActivity()).setTitle(title);
            ((MainActivity) getActivity()).showHomeAsUp(true);
        } else {
            if (v != null) {
                TextView toolbarTitle = (TextView) v.findViewById(R.id.bookmarkToolbarTitle);
                toolbarTitle.setText(title);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the list that was long-pressed, whose id the item's group holds, removes its entry.
        if (item.getGroupId() == getId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            if (item.getItemId() == R.id.deleteBookmarksItem) {
                // This is read before the removal, because afterwards info.position would point at
                // the next entry.
                boolean popBack = bookmarks.get(info.position).size() > 0;

                bookmarks.remove(info.position);
                BookmarkManager.save(getActivity());


                // Removing the last entry leaves an empty folder, which also triggers going back.
                if (bookmarks.size() == 0)
                    popBack = true;

                BackStackHost activity = (BackStackHost) getActivity();

                // only go back if the host reports this fragment as nested
                if (popBack && activity.isNested(this)) {
                    ((MainActivity) getActivity()).goBack();
                }

                return true;
            }
        }

        return super.onContextItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built before bookmarks is set; its getCount returns zero while the store
        // is still null.
        adapter = new BookmarkListAdapter(this);

        // Starts at the root and walks path down to the nested folder. A path that no longer leads
        // to a folder, e.g. an index past the end, leaves an empty folder shown as an empty list.
        bookmarks = BookmarkManager.getBookmarks(getActivity());

        // Arguments can carry no "path" entry, for example with the public constructor, and then
        // the root is shown.
        if (getArguments() != null)
            path = getArguments().getIntegerArrayList("path");

        if (path != null) {
            for (Integer i : ((ArrayList<Integer>) path)) {
                // The bound check comes before getFolder so that an index past the end can't reach
                // the store; a non-folder entry also ends the walk.
                if (i >= bookmarks.size() || bookmarks.getFolder(i) == null) {
                    // This is the empty placeholder folder described above, so the fragment still
                    // has a non-null store.
                    bookmarks = new Store("", null, true);
                    break;
                }
                bookmarks = bookmarks.getFolder(i);
            }
        }


        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Typeface tf = MSDictApp.getTypeface(getActivity());
        menu.setHeaderTitle(TextFormatter.format(bookmarks.getTitle(info.position), tf));
        // The item's group is this fragment's id, which onContextItemSelected checks so that only
        // the list that opened the menu acts on it.
        menu.add(getId(), R.id.deleteBookmarksItem, 0, R.string.menu_remove_from_bookmarks);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The null check keeps the bookmarks menu from being inflated twice when another fragment
        // has already added it.
        if (isTopLevel() && menu.findItem(R.id.new_folder) == null)
            inflater.inflate(R.menu.bookmarks, menu);
    }

    void showRenameDialog(int pos) {
        // Rename and move both work on the entry at pos in this folder, and the dialog is shown
        // through this fragment's manager.
        RenameBookmarkDialog dlg = RenameBookmarkDialog.newInstance(bookmarks.get(pos));
        dlg.show(getFragmentManager(), null);
    }

    void showMoveDialog(int pos) {
        MoveBookmarkDialog dlg = MoveBookmarkDialog.newInstance(bookmarks.get(pos));
        dlg.show(getFragmentManager(), null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (!((MainActivity) getActivity())
                .isTwoPane()) {
            // In single-pane mode this fragment replaces whatever the container held.
            container.removeAllViews();
        }

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.bookmarks, container, false);

        // connect to the listview
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        lv.setOnItemClickListener(new BookmarkItemClickListener(this));

        lv.setAdapter(adapter);

        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (!(((MainActivity) actionBarActivity)
                .isTwoPane())) {
            // In single-pane mode the search view is hidden, and the activity's main toolbar takes
            // over the bookmarks menu and its clicks.
            View sv = actionBarActivity.findViewById(R.id.search_view);
            sv.clearFocus();
            sv.setVisibility(View.GONE);

            ((MainActivity) getActivity()).showHomeAsUp(true);
            ((MainActivity) getActivity()).resetToolbar();

            // initialize the toolbar menu
            toolbar.inflateMenu(R.menu.bookmarks);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        } else {
            // In two-pane mode the layout's own bookmark toolbar holds the menu and the title, and
            // the main toolbar is left alone.
            Toolbar bookmarkToolbar = (Toolbar) v.findViewById(R.id.bookmarkToolbar);
            bookmarkToolbar.inflateMenu(R.menu.bookmarks);
            TextView toolbarTitle = (TextView) v.findViewById(R.id.bookmarkToolbarTitle);

            if (toolbarTitle != null) {

                // Caps styling is kept only for the folder whose name equals the favorites label;
                // every other folder name is shown as typed.
                if (!bookmarks.getName().equals(getString(R.string.drawer_favorites)))
                    toolbarTitle.setAllCaps(false);
            }


            bookmarkToolbar.setOnMenuItemClickListener(new BookmarkToolbarMenuListener(this));
        }

        // Runs after the inflation, so that in two-pane mode the title view inside v exists.
        setToolbarTitle(bookmarks.getName(), v);
        return v;
    }

    /**
     * True when this fragment is itself the details pane, or when the details pane holds no
     * BookmarksFragment at all.
     */
    boolean isTopLevel() {
        // true unless another BookmarksFragment occupies the details pane
        return ((getId() == R.id.details_pane) || !BookmarksFragment.class
                .isInstance(getActivity().getSupportFragmentManager().findFragmentById(R.id.details_pane)));
    }

    void confirmClear() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.clear_bookmarks_dialog_title);
        alertDialogBuilder.setMessage(R.string.clear_bookmarks_dialog_description);

        alertDialogBuilder.setCancelable(true);
        // Only OK clears the bookmarks, through ClearBookmarksListener; Cancel, back or a tap
        // outside just dismiss the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new ClearBookmarksListener(this)
        );
        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // if the current effective visible fragment isn't this one, return
        if (!isTopLevel())
            return false;

        if (item.getItemId() == R.id.new_folder) {
            // The new folder is created inside the folder this fragment shows.
            NewFolderDialog.newInstance(bookmarks, null).show(getFragmentManager(),
                    null);
            return true;
        } else if (item.getItemId() == R.id.clear_bookmarks) {
            confirmClear();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isTopLevel()) {
            // The new-folder item is shown only when this fragment is in the details pane or its
            // own container is visible.
            boolean ourFragment = (getId() == R.id.details_pane)
                    || getActivity().findViewById(getId())
                    .getVisibility() == View.VISIBLE;
            menu.findItem(R.id.new_folder).setVisible(ourFragment);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds this folder's location, with no trailing slash; for example path [2, 0] gives
     * "//bookmarks/2/0", and a null path gives "//bookmarks/".
     */
    String buildPath() {
        String result = "//bookmarks/";

        if (path != null) {
            String separator = "";
            for (int i = 0; i < path.size(); ++i) {
                result += separator + path.get(i);
                separator = "/";
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on each resume picks up changes made while the fragment was away, such as
        // renames or moves done in dialogs.
        refreshList();

        if (((MainActivity) getActivity()).isTwoPane()) {
            Toolbar mainToolbar = (Toolbar) getActivity().findViewById(R.id.searchbar);

            if (mainToolbar != null)
                mainToolbar.setVisibility(View.VISIBLE);
            View searchView = getActivity().findViewById(R.id.search_view);

            if (searchView != null)
                searchView.setVisibility(View.VISIBLE);
            // In two-pane mode the search bar is shown again and updated, since the single-pane
            // setup hides it.
            MainActivity.getInstance().updateSearchBar();
        } else {
            View searchView = getActivity().findViewById(R.id.search_view);

            if (searchView != null)
                searchView.setVisibility(View.GONE);
        }

        // This is removed again in onStop, so the listener only gets changes while the fragment is
        // started.
        MSDictApp.getPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(prefListener);

        // Only the details-pane instance reports its folder name and path as the current location.
        if (getId() == R.id.details_pane)
            ((LocationHost) getActivity())
                    .setLocation(bookmarks.getName(), buildPath(), false
                    );
    }

    @Override
    public void onStop() {
        MSDictApp.getPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(prefListener);

        // The main search bar is made visible on the way out, so the next screen doesn't inherit
        // it hidden.
        Toolbar mainToolbar = (Toolbar) getActivity().findViewById(R.id.searchbar);

        if (mainToolbar != null)
            mainToolbar.setVisibility(View.VISIBLE);
        super.onStop();
    }

    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new BookmarksPrefListener(this);

    /**
     * Builds the location of entry i in this folder; for example path [2, 0] and i = 5 give
     * "//bookmarks/2/0/5", which parsePath turns back into [2, 0, 5].
     */
    String pathFor(int i) {
        // add breadcrumbs to the bookmark path
        String result = "//bookmarks/";
        for (int j = 0; path != null && j < path.size(); ++j)
            result += path.get(j) + "/";
        result += i;
        return result;
    }

    @Override
    public TocAdapter getAdapter() {
        return adapter;
    }
}
