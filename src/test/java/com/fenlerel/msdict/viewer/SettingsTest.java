/*
 * Opens SettingsFragment from drawer item 3 and checks that its preferences act. The text size
 * value reaches the next article, get_full asks the billing service for a purchase, and done
 * closes the settings. In two panes, settings put SettingsLeftFragment in the list pane and back
 * restores TocFragment. TestResultsDialogFragment shows its counts, and its OK button finishes the
 * activity.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;

import com.android.vending.billing.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	MainActivity activity = Ui.start();

	SettingsFragment openSettings() {
		// Settings sit in the platform fragment manager, not the support one that holds the list
		// pane and articles.
		activity.onDrawerItemClick(3);
		Ui.idle();
		return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.details_pane);
	}

	static void click(Preference preference) {
		// Calls the listener directly rather than through a tap, then idles so the work it posts
		// runs.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		Ui.idle();
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void textSizeReachesArticlesAndTheWiredItemsWork() {
		// Clears any purchase recorded by an earlier test.
		StoreBillingService.reset();
		SettingsFragment settings = openSettings();
		((ListPreference) settings.findPreference("TextSize")).setValue("5");
		// The "5" set just above is expected to give articles 26 sp text. The check at the end
		// divides the pixel size by scaledDensity to get sp, within 0.01.
		click(settings.findPreference("get_full"));
		assertEquals("com.fenlerel.msdict.full", StoreBillingService.getLastPurchaseSku());
		click(settings.findPreference("done"));
		// done removes the settings fragment, so the contents show again.
		assertNull(activity.getFragmentManager().findFragmentById(R.id.details_pane));
		assertTrue(Ui.texts(Ui.list(activity, R.id.details_pane)).contains("Animals"));

		Ui.tap(activity, R.id.details_pane, "house");
		ArticleFragment article = (ArticleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
		assertEquals(26, article.articleView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void twoPanesShowTheLeftPaneBesideTheSettings() {
		openSettings();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.list_pane) instanceof SettingsLeftFragment);
		activity.onBackPressed();
		Ui.idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.list_pane) instanceof TocFragment);
	}

	@Test
	public void testResultsShowTheirLinesAndOkFinishesTheActivity() {
		// 10 questions with 6 correct and 3 incorrect gives 10 − 6 − 3 = 1 skipped and an accuracy
		// of 6 of 10, or 60%.
		TestResultsDialogFragment.newInstance("Quiz", 10, 6, 3).show(activity.getSupportFragmentManager(), null);
		Ui.idle();
		// The dialog fragment is the last one added to the support manager.
		AlertDialog dialog = (AlertDialog) ((TestResultsDialogFragment) activity.getSupportFragmentManager().getFragments()
				.get(activity.getSupportFragmentManager().getFragments().size() - 1)).getDialog();
		assertEquals("Quiz", shadowOf(dialog).getTitle().toString());
		assertEquals(Arrays.asList("Correct: 6 of 10", "Incorrect: 3 of 10", "Skipped: 1 of 10", "Accuracy: 60%"),
				Ui.texts(dialog.findViewById(R.id.answers_correct_lbl).getRootView().findViewById(android.R.id.custom)));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertTrue(activity.isFinishing());
	}
}
