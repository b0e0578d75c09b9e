/*
 * Exercises the engine without the screens. Query strings built by QueryBuilder are parsed back
 * through DictionaryUrl and EntryRef, and WordMatcher is checked against its compare flags.
 * Operations started on the shared OperationManager must report only once the main looper runs. A
 * DictionaryLookup is driven through batches, a pause and a cancel. The recording operation and
 * the lookup listener append one line per callback to a list, so each test asserts the order of
 * callbacks as a single joined string.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.WordMatcher;
import com.fenlerel.msdict.engine.core.url.DictionaryUrl;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.engine.core.url.QueryBuilder;
import com.fenlerel.msdict.viewer.operations.Operation;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * The lookup test also reads its dictionary from this instance, taking the first entry of
	 * getDictionaries().
	 */
	OperationManager manager = OperationManager.getInstance(RuntimeEnvironment.getApplication());
	List<String> events = new ArrayList<String>();

	/**
	 * Builds an operation that appends one line per callback to events. onCompleted reads the
	 * dictionary name from getManager(), so each completion line shows which dictionary answered.
	 */
	Operation recording(String url) {
		return new Operation(url) {
			@Override
			public void onItem(int id) {
				events.add("item " + id);
			}

			@Override
			public void onResult(String word, MarkupNode content, String text) {
				events.add("result " + word + " " + text);
			}

			@Override
			public void onError(Throwable ex) {
				events.add("error " + ex.getMessage());
			}

			@Override
			public void onCompleted() {
				events.add("completed " + getManager().getDictionaryName());
			}
		};
	}

	@Test
	public void queriesRoundTripThroughEntryRef() {
		QueryBuilder builder = new QueryBuilder();
		builder.setAction((byte) 1);
		builder.setKeyType((byte) 1);
		builder.setWord("good morning & é=1");
		// The word holds a space, an ampersand, an equals sign and an accented letter. The round
		// trip asserts that the builder's output keeps them apart from the query syntax, so
		// EntryRef.parse returns the key unchanged.
		DictionaryUrl url = DictionaryUrl.parse("en-fr?" + builder);
		EntryRef ref = EntryRef.parse(url.getQuery());
		assertEquals("en-fr", url.getDictionaryName());
		assertEquals("good morning & é=1", ref.getKey());
		assertEquals(1, ref.getAction());
		assertEquals(1, ref.getKeyType());
		// With no idx in the query, getIndex reports -1.
		assertEquals(-1, ref.getIndex());
		assertEquals(12, EntryRef.parse("idx=12").getIndex());
		// A parameter with no value, such as special here, still counts for has.
		assertTrue(EntryRef.parse("special&locate&idx=0").has("special"));
	}

	@Test
	public void matchingFollowsTheCompareFlags() {
		Collator collator = Collator.getInstance(Locale.FRENCH);
		// With flags 0, "cat" does not match "Catégorie". IGNORE_CASE alone lets "cat" match, but
		// "CATE" still fails because the word's fourth letter is é; it matches only once
		// IGNORE_ACCENTS is added. A query longer than the word ("cats" against "cat") does not
		// match.
		assertFalse(WordMatcher.matches("Catégorie", "cat", collator, 0));
		assertTrue(WordMatcher.matches("Catégorie", "cat", collator, WordMatcher.IGNORE_CASE));
		assertFalse(WordMatcher.matches("Catégorie", "CATE", collator, WordMatcher.IGNORE_CASE));
		assertTrue(WordMatcher.matches("Catégorie", "CATE", collator, WordMatcher.IGNORE_CASE | WordMatcher.IGNORE_ACCENTS));
		assertFalse(WordMatcher.matches("cat", "cats", collator, WordMatcher.IGNORE_CASE));
	}

	@Test
	public void operationsAnswerOneAtATimeAfterTheCaller() {
		// Starting and cancelling add nothing to events, as the empty check before Ui.idle shows.
		// After idling, the expected string lists the fr-en answer first (item 6, a result and its
		// completion), then the en-fr completion for zebra with no result, then an error whose
		// message is de-en. The cancelled operation contributes no line of its own.
		manager.start(recording("fr-en?act=3&key=maison"));
		manager.start(recording("en-fr?act=1&key=zebra"));
		Operation cancelled = recording("en-fr?idx=0");
		manager.start(cancelled);
		manager.cancel(cancelled);
		manager.start(recording("de-en?idx=0"));
		assertTrue(events.isEmpty());
		Ui.idle();
		assertEquals("[item 6, result maison null, completed fr-en, completed en-fr, error de-en, completed en-fr]",
				events.toString());
	}

	@Test
	public void lookupFetchesInBatchesPausesAndCancels() {
		final List<String> calls = new ArrayList<String>();
		DictionaryManager english = manager.getDictionaries()[0];
		final DictionaryLookup[] lookup = new DictionaryLookup[1];
		// lookup is a one-element array so the anonymous listener can reach the lookup, which is
		// assigned only after the listener exists.
		lookup[0] = new DictionaryLookup(english, new LookupListener() {
			@Override
			public void onLoadComplete() {
				calls.add("complete " + lookup[0].getResultCount());
			}

			@Override
			public void onLoadCancelled() {
				calls.add("cancelled");
			}
		}, 2);
		// Pausing right after start means idling delivers no callback. fetchMore(1) then yields
		// one match and a completion with a count of 1.
		lookup[0].start("O");
		lookup[0].pause();
		Ui.idle();
		assertTrue(calls.isEmpty());
		lookup[0].fetchMore(1);
		Ui.idle();
		// "bobcat" holds "o" after its first letter.
		assertEquals("[complete 1]", calls.toString());
		assertEquals("bobcat", english.getWord(lookup[0].getResult(0)));
		// category, dog, good morning, goodbye, hello, house; then nothing is left to fetch.
		lookup[0].fetchMore(100);
		Ui.idle();
		lookup[0].fetchMore(100);
		Ui.idle();
		assertFalse(lookup[0].isRunning());
		lookup[0].cancel();
		assertEquals("[complete 1, complete 7, cancelled]", calls.toString());
	}
}
