/*
 * Exercises Favorites end to end under Robolectric: bookmarks added from articles by toggle, popup
 * and options item; folders made, moved, renamed, opened, deleted and cleared from the list; rows
 * removed by long press. restart drops the cached bookmarks and starts a new activity, so each
 * check after it reads only what was saved. Helpers reach into fragments for the dialog input and
 * row menus instead of tapping popups, and each idles after its step before the test reads the
 * screen. The last test repeats list and details checks in a two-pane layout.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.fenlerel.msdict.bookmarks.data.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BookmarksTest {
	MainActivity activity = Ui.start();

	/**
	 * A new start of the app: the bookmarks are read again from where they are kept.
	 */
	void restart() {
		BookmarkManager.bookmarks = null;
		activity = Ui.start();
	}

	Fragment details() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
	}

	ArticleFragment open(String url) {
		activity.onItemSelected(null, url);
		Ui.idle();
		return (ArticleFragment) details();
	}

	void showFavorites() {
		activity.onDrawerItemClick(1);
		Ui.idle();
	}

	void clickToolbarItem(int id) {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		Ui.idle();
	}

	/**
	 * Types text into the open bookmark dialog and presses OK.
	 */
	void answer(String text) {
		Ui.idle();
		// Every BookmarkDialog among the activity's fragments gets the text and its OK pressed, so
		// this expects one dialog open at a time.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof BookmarkDialog) {
				((BookmarkDialog) f).input.setText(text);
				((AlertDialog) ((BookmarkDialog) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		Ui.idle();
	}

	void rowMenu(String title, int item) {
		BookmarksFragment list = (BookmarksFragment) details();
		// Matches rows by title and calls BookmarkMenuClickListener directly with a RoboMenuItem,
		// skipping the popup; a title found on several rows acts on each.
		for (int i = 0; i < list.bookmarks.size(); i++) {
			if (list.bookmarks.getTitle(i).equals(title))
				new BookmarkMenuClickListener(list.adapter, i).onMenuItemClick(new RoboMenuItem(item));
		}
		Ui.idle();
	}

	/**
	 * Long-presses the row titled title in the pane's list and picks Remove from favorites.
	 */
	void removeWithContextMenu(int paneId, String title) {
		ListView list = Ui.list(activity, paneId);
		list.getChildAt(Ui.texts(list).indexOf(title)).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Ui.idle();
	}

	@Test
	public void articleAddsAndRemovesBookmarksKeptAcrossStarts() {
		// One bookmark for an article, however it was opened.
		open("fr-en?act=1&kt=1&key=chien").toggleBookmark();
		// The key lookup and idx=5 meet on one bookmark because answer builds the article's URL
		// from the dictionary name, "?idx=" and the index, which is 5 either way.
		assertTrue(open("fr-en?idx=5").isBookmarked());
		// Toggling from a third way of opening removes that same bookmark and returns false,
		// leaving none.
		assertFalse(open("fr-en?act=1&key=chien").toggleBookmark());
		assertEquals(0, BookmarkManager.getBookmarks(activity).size());

		ArticleFragment cat = open("en-fr?act=1&kt=1&key=cat");
		cat.toolbar.findViewById(R.id.icon_menu).performClick();
		// The popup adds the bookmark titled with the dictionary, "cat (English–French)", while
		// the options item below adds "dog" with the word alone, as the list after restart shows.
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_bookmark).performClick();
		ArticleFragment dog = open("en-fr?act=1&kt=1&key=dog");
		assertTrue(dog.onOptionsItemSelected(new RoboMenuItem(R.id.add_bookmark)));

		restart();
		showFavorites();
		assertEquals(Arrays.asList("cat (English–French)", "dog"), Ui.texts(Ui.list(activity, R.id.details_pane)));

		// The popup's row now removes the bookmark.
		cat = open("en-fr?act=1&kt=1&key=cat");
		cat.toolbar.findViewById(R.id.icon_menu).performClick();
		// Once bookmarked, the popup row reads "Remove from favorites" in place of the add item.
		assertTrue(Ui.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).contains("Remove from favorites"));
		assertTrue(cat.isBookmarked());
		cat.toggleBookmark();
		// Without a loaded article the options item asks for a title.
		ArticleFragment unknown = open("en-fr?act=1&key=zebra");
		unknown.onOptionsItemSelected(new RoboMenuItem(R.id.add_bookmark));
		answer("zebra?");

		restart();
		showFavorites();
		// cat is gone after its toggle, and the zebra bookmark is kept under the title typed into
		// the dialog.
		assertEquals(Arrays.asList("dog", "zebra?"), Ui.texts(Ui.list(activity, R.id.details_pane)));
		removeWithContextMenu(R.id.details_pane, "dog");
		restart();
		showFavorites();
		assertEquals(Arrays.asList("zebra?"), Ui.texts(Ui.list(activity, R.id.details_pane)));
	}

	@Test
	public void listMakesFoldersMovesRenamesOpensDeletesAndClears() {
		open("en-fr?act=1&kt=1&key=cat").toggleBookmark();
		open("fr-en?act=1&kt=1&key=chien").toggleBookmark();
		showFavorites();
		// new_folder goes through the toolbar menu, handled by the bookmarks fragment while it is
		// added.
		clickToolbarItem(R.id.new_folder);
		answer("Pets");
		rowMenu("chien (French–English)", R.id.moveBookmarksItem);
		// Position 1 of the move dialog is picked; after the rename, chien is found inside that
		// folder.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Ui.idle();
		rowMenu("Pets", R.id.renameBookmarksItem);
		answer("Animals");

		restart();
		showFavorites();
		assertEquals(Arrays.asList("cat (English–French)", "Animals"), Ui.texts(Ui.list(activity, R.id.details_pane)));
		// Tapping a bookmark row opens its article; Back returns to the list.
		Ui.tap(activity, R.id.details_pane, "cat (English–French)");
		assertEquals("cat noun le chat. See also dog.", Ui.articleText(activity));
		activity.onBackPressed();
		Ui.idle();
		Ui.tap(activity, R.id.details_pane, "Animals");
		// A folder row opens the folder and sets the activity's title to the folder's name.
		assertEquals("Animals", activity.getTitle());
		Ui.tap(activity, R.id.details_pane, "chien (French–English)");
		assertEquals("chien nom m dog. Voir aussi chat.", Ui.articleText(activity));

		restart();
		showFavorites();
		// The row menu's delete takes cat out at once, while Clear below waits for the dialog's
		// OK.
		rowMenu("cat (English–French)", R.id.deleteBookmarksItem);
		assertEquals(Collections.singletonList("Animals"), Ui.texts(Ui.list(activity, R.id.details_pane)));
		clickToolbarItem(R.id.clear_bookmarks);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		restart();
		showFavorites();
		System.out.println("DBG " + activity.getSupportFragmentManager().getFragments() + " " + Ui.texts(activity, R.id.details_pane) + activity.isTwoPane());
		// After Clear and a restart the saved list has no rows.
		assertEquals(0, Ui.list(activity, R.id.details_pane).getCount());

		// Back on the contents, the toolbar's Search is the activity's again.
		activity.onDrawerItemClick(0);
		Ui.idle();
		// ToolbarMenuListener hands items to activity.onMenuItemSelected once its fragment is no
		// longer added; the visible search view shows that path was taken.
		clickToolbarItem(R.id.search);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void twoPanesOpenTheFirstBookmarkBesideTheListAndRemoveFromTheListLongPressed() {
		open("en-fr?act=1&kt=1&key=house").toggleBookmark();
		open("en-fr?act=1&kt=1&key=dog").toggleBookmark();
		Store favorites = BookmarkManager.getBookmarks(activity);
		// Builds the folder through Store directly: dog, at index 1, goes into a new folder
		// "Pets".
		favorites.addFolder("Pets").add(favorites.get(1));
		showFavorites();
		// In two panes, showing Favorites also opens the first bookmark, house, beside the list.
		assertEquals("house noun la maison", Ui.articleText(activity));
		Ui.tap(activity, R.id.list_pane, "Pets");
		removeWithContextMenu(R.id.list_pane, "house (English–French)");
		assertEquals(Collections.singletonList("Pets"), Ui.texts(Ui.list(activity, R.id.list_pane)));
		activity.recreate();
		Ui.idle();
		// activity.recreate() builds a new activity, so the field is taken again from
		// MainActivity.getInstance().
		activity = MainActivity.getInstance();
		// After recreation the details pane has no rows until a folder is tapped.
		assertEquals(0, Ui.list(activity, R.id.details_pane).getCount());
		Ui.tap(activity, R.id.list_pane, "Pets");
		// The folder's rows now sit in the details pane, so the long-press removal is made there.
		removeWithContextMenu(R.id.details_pane, "dog (English–French)");
		// favorites is the Store got before recreation, and the removal made through the new
		// activity shows in it: the folder is empty and only Pets is left in the list.
		assertEquals(0, favorites.getFolder(0).size());
		assertEquals(Collections.singletonList("Pets"), Ui.texts(Ui.list(activity, R.id.list_pane)));
	}
}
