/*
 * Checks WordOfDayFragment, opened from drawer item 2. The same date gives the same word, several
 * dates give more than one word, and a word that RandomWordTask.isWordUsable rejects is replaced.
 * The star and note buttons act on the shown word. Dates are built by day of the month within one
 * fixed month, so the picks repeat across runs.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.fenlerel.msdict.viewer.operations.OperationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WordOfDayTest {
	MainActivity activity = Ui.start();

	WordOfDayFragment open() {
		activity.onDrawerItemClick(2);
		Ui.idle();
		return (WordOfDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
	}

	/**
	 * Only year, month and day are set; the time of day stays the current one.
	 */
	static Calendar day(int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.MARCH, dayOfMonth);
		return calendar;
	}

	@Test
	public void sameDateGivesTheSameWordAndDatesDiffer() {
		WordOfDayFragment first = open();
		String word = first.word;
		assertTrue(Ui.articleText(activity).startsWith(word + " "));
		assertEquals(first.dateFormat.format(Calendar.getInstance().getTime()), first.dateView.getText().toString());
		// Back from another article shows the same word.
		activity.onItemSelected(null, "en-fr?idx=0");
		Ui.idle();
		activity.onBackPressed();
		Ui.idle();
		assertEquals(word, first.word);
		assertEquals(word, open().word);

		Set<String> words = new HashSet<String>();
		// Over ten days, each day's word is compared with a second request for the same day, and
		// more than one distinct word must appear.
		for (int d = 1; d <= 10; d++) {
			WordOfDayFragment fragment = open();
			fragment.requestWord(day(d));
			Ui.idle();
			assertEquals(fragment.dateFormat.format(day(d).getTime()), fragment.dateView.getText().toString());
			WordOfDayFragment again = open();
			again.requestWord(day(d));
			assertEquals(fragment.word, again.word);
			words.add(fragment.word);
		}
		assertTrue(words.size() > 1);
	}

	@Test
	public void anUnusableWordIsPickedAgain() {
		int d = 1;
		RandomWordTask pick;
		// Steps through days, starting from the second, until RandomWordTask, seeded with that
		// day's dayOf value, picks a word that isWordUsable rejects. The loop has no bound, and d
		// then names that day.
		do {
			pick = new RandomWordTask(OperationManager.getInstance(activity).getDictionaries(),
					new Random(WordOfDayFragment.dayOf(day(++d))));
			pick.run();
		} while (RandomWordTask.isWordUsable(pick.word, activity));
		// "good morning" is rejected too.
		assertFalse(RandomWordTask.isWordUsable("good morning", activity));

		WordOfDayFragment fragment = open();
		// For that day, the fragment must still end up with a usable word.
		fragment.requestWord(day(d));
		assertNotNull(fragment.word);
		assertTrue(fragment.word, RandomWordTask.isWordUsable(fragment.word, activity));
	}

	@Test
	public void favoriteAndNote() {
		WordOfDayFragment fragment = open();
		// Added from the word's contents entry, the bookmark shows on the star, which removes it.
		activity.onItemSelected(null, fragment.task.getDictionaryManager().getName() + "?act=1&kt=1&key=" + fragment.word);
		Ui.idle();
		((ArticleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane)).toggleBookmark();
		fragment = open();
		ImageView star = (ImageView) fragment.getView().findViewById(R.id.favorite);
		// fav_white marks the word as bookmarked. One click removes the bookmark and shows
		// fav_white_2; a second click adds it back under the fragment's url.
		assertEquals(R.drawable.fav_white, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals(0, BookmarkManager.getBookmarks(activity).size());
		assertEquals(R.drawable.fav_white_2, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertNotNull(BookmarkManager.getBookmarks(activity).findByUrl(fragment.url));
		assertEquals(R.drawable.fav_white, shadowOf(star.getDrawable()).getCreatedFromResId());

		// The note button opens a dialog titled with the note string.
		fragment.getView().findViewById(R.id.note).performClick();
		assertEquals(activity.getString(R.string.word_day_note_dialog_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
