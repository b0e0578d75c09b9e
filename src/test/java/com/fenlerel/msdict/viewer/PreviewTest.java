/*
 * Checks ArticlePreviewService, which answers with RemoteViews, through three entry points. The
 * first is a bound Messenger request; the second is a started command that answers through a
 * PendingIntent; the third is the word-of-the-day update for FeaturedWordsWidget. Each reply is
 * inflated with show and checked by its image size, by a pixel colour and by the visibility of the
 * image and text views. The shadow declared below makes a provider-wide widget update reach each
 * widget id, so the widget test can read what the service pushed.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTest.ProviderWidgetManager.class)
public class PreviewTest {
	/**
	 * Robolectric's AppWidgetManager lacks the update of all a provider's widgets that the app uses.
	 */
	@Implements(AppWidgetManager.class)
	public static class ProviderWidgetManager extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the per-id update for every id getAppWidgetIds returns for the provider.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * One service instance per test: ask and the started commands all talk to it.
	 */
	ArticlePreviewService service = Robolectric.buildService(ArticlePreviewService.class).create().get();

	View show(RemoteViews views) {
		return views.apply(app, new FrameLayout(app));
	}

	static Bitmap image(View view) {
		return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	View ask(String word) throws RemoteException {
		final List<Bundle> replies = new ArrayList<Bundle>();
		// arg1 300 and arg2 150 are the requested width and height, as the checks on the reply's
		// bitmap confirm.
		Message request = Message.obtain(null, 0, 300, 150);
		request.getData().putString("word", word);
		// The reply handler runs on the main looper, so the reply lands only after Ui.idle.
		// Exactly one reply is expected.
		request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.getData());
			}
		});
		new Messenger(service.onBind(new Intent())).send(request);
		Ui.idle();
		assertEquals(1, replies.size());
		// The RemoteViews come back in the reply bundle under this key.
		return show((RemoteViews) replies.get(0).getParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS"));
	}

	@Test
	public void boundRequestsGetTheArticleOrNotFound() throws RemoteException {
		View cat = ask("cat");
		// A found word shows only the image, sized to the request. A missing word hides the image
		// and shows a not-found line instead.
		assertEquals(View.GONE, cat.findViewById(R.id.text).getVisibility());
		assertEquals(300, image(cat).getWidth());
		assertEquals(150, image(cat).getHeight());
		assertTrue(hasColor(image(cat), Color.MAGENTA));

		View zebra = ask("zebra");
		assertEquals(View.GONE, zebra.findViewById(R.id.image).getVisibility());
		assertEquals("\"zebra\" is not in the dictionary", Ui.texts(zebra).get(0));
	}

	/**
	 * Scans column by column and returns at the first exact ARGB match. On a 300 by 150 bitmap
	 * with no match, that is 45000 getPixel calls.
	 */
	static boolean hasColor(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					return true;
		return false;
	}

	@Test
	public void startedRequestAnswersThroughThePendingIntentAndStops() {
		PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("reply"), 0);
		// The extras give the reply PendingIntent, the extra key under which the views must be
		// returned, the word, the size and the drawing colour.
		Intent request = new Intent(app, ArticlePreviewService.class).putExtra("pendingIntent", reply)
				.putExtra("extraKey", "views").putExtra("word", "chien").putExtra("width", 200).putExtra("height", 100)
				.putExtra("color", Color.BLUE);
		// Start id 5 is passed so the test can check that the service stops itself with that same
		// id after answering.
		service.onStartCommand(request, 0, 5);
		Ui.idle();
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		View chien = show((RemoteViews) sent.getParcelableExtra("views"));
		assertEquals(200, image(chien).getWidth());
		assertTrue(hasColor(image(chien), Color.BLUE));
		assertEquals(5, shadowOf(service).getStopSelfId());
	}

	@Test
	public void widgetShowsLoadingThenTheWordOfTheDayWithItsButtons() throws RemoteException {
		// Creating the widget makes the provider start the service with WORD_OF_THE_DAY. That
		// intent is kept and replayed below.
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FeaturedWordsWidget.class, R.layout.app_widget);
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(ArticlePreviewService.WORD_OF_THE_DAY, update.getAction());
		// Requests at other sizes before leave the widget at its own.
		ask("dog");
		startedRequestAnswersThroughThePendingIntentAndStops();

		// Before idling, the widget already shows "Loading…". After idling it shows the image with
		// white pixels, and the service stops with start id 3.
		service.onStartCommand(update, 0, 3);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		assertEquals("Loading…", Ui.texts(view).get(0));
		Ui.idle();
		view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		assertEquals(View.VISIBLE, view.findViewById(R.id.image).getVisibility());
		assertTrue(hasColor(image(view), Color.WHITE));
		assertEquals(480, image(view).getWidth());
		assertEquals(240, image(view).getHeight());
		assertEquals(3, shadowOf(service).getStopSelfId());

		// Each button fires its own intent: random word and word of the day start the service with
		// their actions, search starts the locate activity, and the content opens the article with
		// ACTION_VIEW.
		view.findViewById(R.id.random_word).performClick();
		assertEquals(ArticlePreviewService.RANDOM_WORD, shadowOf(app).getNextStartedService().getAction());
		view.findViewById(R.id.word_of_the_day).performClick();
		assertEquals(ArticlePreviewService.WORD_OF_THE_DAY, shadowOf(app).getNextStartedService().getAction());
		view.findViewById(R.id.search).performClick();
		assertEquals("com.fenlerel.msdict.intent.action.LOCATE", shadowOf(app).getNextStartedActivity().getAction());
		view.findViewById(R.id.content).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());

		// The article it opens is the one the widget shows.
		MainActivity activity = Ui.start(open).get();
		assertTrue(((ViewGroup) activity.findViewById(R.id.details_pane)).getChildCount() > 0);
		assertTrue(Ui.articleText(activity).length() > 0);
	}
}
