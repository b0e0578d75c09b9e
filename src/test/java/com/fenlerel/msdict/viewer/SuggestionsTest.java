/*
 * Queries SearchSugguestionsProvider as the system search would, checks its rows for a query with
 * matches and one without, then opens one suggestion's URL in MainActivity.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
	/**
	 * Asks the provider from a worker thread, as the system does, while the main thread runs.
	 */
	static List<String> suggest(String query) throws InterruptedException {
		// Registers the provider on each call before the resolver queries it.
		Robolectric.setupContentProvider(SearchSugguestionsProvider.class);
		final List<String> rows = new ArrayList<String>();
		final Uri uri = Uri.parse("content://com.fenlerel.msdict.viewer.suggestions/search_suggest_query/" + query);
		// The query runs on a worker thread while this thread idles the main looper every 10 ms.
		// That way, work the provider hands to the main looper can run while the worker waits for
		// it.
		Thread worker = new Thread() {
			@Override
			public void run() {
				Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
				// Columns 1 to 3 are read as the word, the dictionary name and the article URL, as
				// the expected rows show.
				for (int i = 0; cursor.moveToPosition(i); i++)
					rows.add(cursor.getString(1) + " | " + cursor.getString(2) + " | " + cursor.getString(3));
			}
		};
		worker.start();
		while (worker.isAlive()) {
			Ui.idle();
			worker.join(10);
		}
		return rows;
	}

	@Test
	public void suggestsWordsOfBothDictionariesAndOpensThem() throws InterruptedException {
		// "chat" finds rows in both dictionaries; "xyz" finds none.
		assertEquals(Arrays.asList(
				"cat | English–French | en-fr?idx=2",
				"chat | French–English | fr-en?idx=4",
				"chien | French–English | fr-en?idx=5"), suggest("chat"));
		assertEquals(0, suggest("xyz").size());

		// Opening the suggested URL fr-en?idx=4 shows the chat article.
		MainActivity activity = Ui.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fr-en?idx=4"))).get();
		assertEquals("chat nom m cat. Voir aussi chien.", Ui.articleText(activity));
	}
}
