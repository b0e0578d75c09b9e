/*
 * Drives MainActivity through Ui at two screen sizes. On a narrow phone screen, the details pane
 * holds the contents list: a branch row opens its children, a leaf row opens its article, and back
 * steps up one level at a time. On a large landscape screen, the contents stay in the list pane
 * while the details pane shows the selected branch, a tapped article or the word of the day.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void phoneShowsContentsOpensBranchAndLeafAndGoesBack() {
		MainActivity activity = Ui.start();
		// The top level lists each dictionary followed by its branches and leaves, so the rows of
		// both dictionaries appear together.
		assertEquals(Arrays.asList("English–French", "Animals", "Greetings", "house", "French–English", "Animaux",
				"Salutations", "maison"), Ui.texts(Ui.list(activity, R.id.details_pane)));

		Ui.tap(activity, R.id.details_pane, "Animals");
		assertEquals(Arrays.asList("bird", "cat", "dog"), Ui.texts(Ui.list(activity, R.id.details_pane)));

		Ui.tap(activity, R.id.details_pane, "dog");
		assertTrue(Ui.articleText(activity), Ui.articleText(activity).startsWith("dog noun le chien"));

		// The first back returns to the Animals children; the second returns to the full contents.
		activity.onBackPressed();
		Ui.idle();
		assertEquals(Arrays.asList("bird", "cat", "dog"), Ui.texts(Ui.list(activity, R.id.details_pane)));
		activity.onBackPressed();
		Ui.idle();
		assertTrue(Ui.texts(Ui.list(activity, R.id.details_pane)).contains("Salutations"));
	}

	@Test
	@Config(qualifiers = "large-land")
	public void twoPanesShowContentsBesideTheFirstEntry() {
		MainActivity activity = Ui.start();
		assertTrue(activity.isTwoPane());
		// Position 1 is the Animals branch, the row right after the English–French heading.
		assertEquals(1, ((TocAdapter) Ui.list(activity, R.id.list_pane).getAdapter()).selectedPosition);
		assertTrue(Ui.texts(Ui.list(activity, R.id.list_pane)).contains("Animaux"));
		// The first entry, the branch Animals, is selected and open beside the list.
		assertEquals(Arrays.asList("bird", "cat", "dog"), Ui.texts(Ui.list(activity, R.id.details_pane)));

		Ui.tap(activity, R.id.list_pane, "maison");
		assertTrue(Ui.articleText(activity).startsWith("maison nom f house"));
		assertTrue(Ui.texts(Ui.list(activity, R.id.list_pane)).contains("Animaux"));

		// Drawer item 2 opens the word of the day. The shown article starts with that fragment's
		// word followed by a space, and the contents stay in the list pane.
		activity.onDrawerItemClick(2);
		Ui.idle();
		WordOfDayFragment word = (WordOfDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
		assertTrue(Ui.articleText(activity).startsWith(word.word + " "));
		assertTrue(Ui.texts(Ui.list(activity, R.id.list_pane)).contains("Animaux"));
	}
}
