/*
 * Checks search in MainActivity. Typing into the search view fills the results list, and intents
 * with ACTION_SEARCH or the locate action show the box with focus. The searcher also follows the
 * dictionary of the last article shown. Each query is set through type, which idles the main
 * looper so the searcher's results land before the list is read.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SearchTest {
	/**
	 * Each test gets a fresh activity, so results is always that activity's list.
	 */
	MainActivity activity = Ui.start();
	ListView results = (ListView) activity.findViewById(R.id.search_results);

	void type(String query) {
		((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
		Ui.idle();
	}

	@Test
	public void typingListsMatchesLookupFindsMoreAndATapOpensTheArticle() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.search));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());

		type("cat");
		// The exact word first, then the words that start with the query, then those the lookup
		// finds with it inside.
		assertEquals(Arrays.asList("cat", "catch", "category", "bobcat"), Ui.texts(results));
		// One pinned row: the exact match "cat" held at the top.
		assertEquals(1, activity.searcher.getPinnedCount());

		// No headword starts with "chien": the lookup finds the article that holds it.
		type("chien");
		assertEquals(Collections.singletonList("dog"), Ui.texts(results));

		// An empty query empties the list and hides it.
		type("");
		assertEquals(0, results.getCount());
		assertEquals(View.GONE, results.getVisibility());

		type("hou");
		// Tapping a result hides the list and opens that article.
		Ui.tap(activity, R.id.search_results, "house");
		assertEquals(View.GONE, results.getVisibility());
		assertEquals("house noun la maison", Ui.articleText(activity));
	}

	/**
	 * Asserts that the search box is visible, has focus and holds query, then returns it.
	 */
	static SearchView shownBox(MainActivity activity, String query) {
		SearchView box = (SearchView) activity.findViewById(R.id.search_view);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertTrue(box.hasFocus());
		assertEquals(query, box.getQuery().toString());
		return box;
	}

	@Test
	public void searchAndLocateIntentsShowTheBoxAtStartAndWhenRunning() {
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "oiseau");
		Intent locate = new Intent("com.fenlerel.msdict.intent.action.LOCATE");
		MainActivity started = Ui.start(search).get();
		shownBox(started, "oiseau");
		assertEquals(Collections.singletonList("bird"), Ui.texts(started.findViewById(R.id.search_results)));
		// The locate intent shows the box with an empty query.
		shownBox(Ui.start(locate).get(), "");

		ActivityController<MainActivity> running = Ui.launch();
		// A running activity receives new intents between pause and resume.
		running.pause().newIntent(search).resume();
		Ui.idle();
		shownBox(running.get(), "oiseau");
		// After the box is hidden, the locate intent shows it again and keeps the earlier query
		// "oiseau".
		running.get().setSearchVisible(false);
		running.pause().newIntent(locate).resume();
		Ui.idle();
		shownBox(running.get(), "oiseau");
	}

	@Test
	public void searchRunsInTheDictionaryOfTheLastArticleAndANewQueryCancelsTheOld() {
		// Opening an fr-en article makes French–English the search dictionary, which the query
		// hint shows.
		activity.onItemSelected(null, "fr-en?idx=0");
		Ui.idle();
		assertEquals("French–English", ((SearchView) activity.findViewById(R.id.search_view)).getQueryHint().toString());
		activity.setSearchVisible(true);
		type("CATE");
		// French ignores accents and case.
		assertEquals(Collections.singletonList("catégorie"), Ui.texts(results));

		// Starting "mai" right after "ch" cancels the first search. After idling, only the maison
		// result remains and nothing is still searching.
		activity.searcher.startSearch("ch");
		activity.searcher.startSearch("mai");
		Ui.idle();
		assertEquals(Collections.singletonList("maison"), Ui.texts(results));
		assertTrue(!activity.searcher.isSearching());
	}
}
