/*
 * Drives MainActivity under Robolectric on a 360 by 800 dp screen, opening articles by passing
 * dictionary URLs to onItemSelected and reading the ArticleFragment that lands in the details
 * pane. The URLs take OperationManager.answer's paths: act=1 with a key looks the word up, and
 * idx=N opens the Nth word directly. Touches are built from the text layout so that ArticleView
 * records a position, which its word and link lookups then read. Each test follows one user path
 * end to end: text size and sharing, selection with copy, open and links, sound, and state kept
 * across recreation.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.views.ArticleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ArticleTest {
	/**
	 * The controller is kept, not just the activity, because tests recreate the activity through
	 * it and must then read the field again.
	 */
	ActivityController<MainActivity> controller = Ui.launch();
	MainActivity activity = controller.get();

	/**
	 * Passes null as the first argument of onItemSelected, so only the URL decides what opens; it
	 * idles before reading the pane so the fragment found is the one this URL opened.
	 */
	ArticleFragment open(String url) {
		activity.onItemSelected(null, url);
		Ui.idle();
		return (ArticleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
	}

	static String title(ArticleFragment article) {
		return ((TextView) article.toolbar.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Touches the view on the character at offset, as a finger does before a long press or a tap.
	 */
	static void touch(ArticleView view, int offset) {
		// Layout coordinates leave out padding, so the total padding is added; x is the
		// character's left edge plus 2 px so it falls inside the character, and y is the middle of
		// its line, which getOffsetForPosition maps back to the same offset.
		Layout layout = view.getLayout();
		int line = layout.getLineForOffset(offset);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2,
				view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f, 0));
	}

	@Test
	public void readsTwoArticlesChangesTextSizeAndShares() {
		// With act=1 and no idx, answer looks the key up with find and opens that index, so the
		// headword is "cat".
		ArticleFragment article = open("en-fr?act=1&kt=1&key=cat");
		assertEquals("cat noun le chat. See also dog.", Ui.articleText(activity));
		assertEquals("cat", title(article));

		article.toolbar.findViewById(R.id.icon_menu).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		SeekBar bar = (SeekBar) popup.getContentView().findViewById(R.id.fontSizeBar);
		// Progress 3 is step 3, 18 sp in ArticleView.TEXT_SIZES.
		assertEquals(3, bar.getProgress());
		bar.setProgress(6);
		// Step 6 is TEXT_SIZES[6], 30 sp; getTextSize gives pixels, so dividing by scaledDensity
		// brings it back to sp, with 0.01 allowed for float rounding.
		assertEquals(30, article.articleView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
		// The preference is checked only after onStopTrackingTouch, the call that ends a real
		// drag, and holds the step as the string "6", the form ArticleView.setTextSize(String)
		// parses.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("6", PreferenceManager.getDefaultSharedPreferences(activity).getString("TextSize", null));

		popup.getContentView().findViewById(R.id.share).performClick();
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so it is
		// unwrapped before action, subject and text are checked.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("cat", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("cat noun le chat. See also dog.", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// Touching the thumb without moving it keeps the size.
		article.toolbar.findViewById(R.id.icon_menu).performClick();
		bar = (SeekBar) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fontSizeBar);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("6", PreferenceManager.getDefaultSharedPreferences(activity).getString("TextSize", null));

		// idx=4 skips the key lookup: answer opens word 4 of the French–English dictionary
		// directly, here "chat".
		article = open("fr-en?idx=4");
		assertEquals("chat", title(article));
		// The size set in the popup holds for the next article.
		assertEquals(30, article.articleView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
	}

	@Test
	public void selectsOpensCopiesAndFollowsLinks() {
		ArticleFragment article = open("en-fr?act=1&kt=1&key=cat");
		ArticleView view = article.articleView;
		// In "cat noun le chat. See also dog." the word "chat" starts at 12, so the touch lands on
		// the h at 13; getSelectedText widens over letters and digits back to 12 and forward to
		// the full stop at 16, giving "chat".
		touch(view, Ui.articleText(activity).indexOf("chat") + 1);
		// The long press starts an action mode, whose Open item must be enabled for the touched
		// word.
		assertTrue(view.performLongClick());
		assertNotNull(article.actionMode);
		assertTrue(article.actionMode.getMenu().findItem(R.id.open).isEnabled());

		assertTrue(article.handleMenuItem(R.id.copy));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("chat", clipboard.getText().toString());
		// copy_all puts the whole article text on the clipboard, not only the touched word.
		assertTrue(article.handleMenuItem(R.id.copy_all));
		assertEquals("cat noun le chat. See also dog.", clipboard.getText().toString());

		// "chat" is French: Open finds it in the French dictionary.
		assertTrue(article.handleMenuItem(R.id.open));
		Ui.idle();
		ArticleFragment chat = (ArticleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_pane);
		assertEquals("chat", title(chat));
		assertEquals("chat nom m cat. Voir aussi chien.", Ui.articleText(activity));

		// Links are URLSpans in the article's spanned text; the first covers "chien", and calling
		// its onClick stands in for a tap on it.
		Spanned text = (Spanned) chat.articleView.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals("chien", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(chat.articleView);
		Ui.idle();
		assertEquals("chien nom m dog. Voir aussi chat.", Ui.articleText(activity));

		// chat had no view when the state was saved: Back after recreation still shows it.
		activity = controller.recreate().get();
		Ui.idle();
		activity.onBackPressed();
		Ui.idle();
		assertEquals("chat nom m cat. Voir aussi chien.", Ui.articleText(activity));
	}

	@Test
	public void playsTheSoundUntilTheArticleIsTouched() {
		// MediaInfo(200, 0) gives every source a 200 ms duration and no preparation delay, so the
		// player can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ArticleFragment article = open("en-fr?act=1&kt=1&key=cat");
		View audio = activity.findViewById(R.id.icon_audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		audio.performClick();
		MediaPlayer player = article.controller.player;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// Touching the article stops the sound: the controller drops its player and the shadow
		// shows it released, in state END.
		touch(article.articleView, 0);
		assertNull(article.controller.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// The dog article has no sound, so the audio icon is hidden while keeping its place
		// (INVISIBLE, not GONE).
		open("en-fr?act=1&kt=1&key=dog");
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.icon_audio).getVisibility());
	}

	@Test
	public void unknownWordShowsNotFoundAndArticleSurvivesRecreation() {
		// Without kt, find gives no index for "zebra", so answer sends no article and the pane
		// shows the not-found text.
		open("en-fr?act=1&key=zebra");
		assertEquals("\"zebra\" is not in the dictionary", Ui.articleText(activity));

		open("en-fr?act=1&kt=1&key=house");
		// The recreated activity must bring back the last article, "house", not the earlier
		// not-found page.
		activity = controller.recreate().get();
		Ui.idle();
		assertEquals("house noun la maison", Ui.articleText(activity));
	}
}
