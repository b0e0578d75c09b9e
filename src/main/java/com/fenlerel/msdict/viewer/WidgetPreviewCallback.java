/*
 * Shows a word's article in every instance of the featured-words home-screen widget. Each result,
 * whether loading, article or error, is built as an app_widget RemoteViews. updateWidget then
 * attaches the random-word, search, word-of-the-day and content tap actions and pushes the views
 * to the widget provider. Finishing stops the service with this request's start id.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.lookup.Operation;
import com.fenlerel.msdict.viewer.views.WidgetRenderer;

class WidgetPreviewCallback extends Operation {
	final ArticlePreviewService service;
	// start id the service is stopped with when the operation finishes
	int startId;

	WidgetPreviewCallback(ArticlePreviewService service,
			int startId, String word) {
		super(word);
		this.service = service;
		this.startId = startId;
	}

	@Override
	public void finish() {
		super.finish();
		// stopSelf(startId) stops the service only if this is its most recent start request.
		service.stopSelf(startId);
	}

	/**
	 * Called for each state, so every pushed layout has all its buttons wired; text is the entry
	 * the content tap opens.
	 */
	void updateWidget(RemoteViews views, String text) {
		// random word button
		Intent randomWordIntent = new Intent(
				"com.fenlerel.msdict.RANDOM_WORD", null,
				service.getApplicationContext(), ArticlePreviewService.class);
		// All these PendingIntents use request code 0, but they stay distinct because their
		// Intents differ in action and target.
		PendingIntent pendingIntent = PendingIntent.getService(service
				.getApplicationContext(), 0, randomWordIntent, 0);
		views.setOnClickPendingIntent(R.id.random_word,
				pendingIntent);

		Intent startDictionarySearchIntent = new Intent(
				"com.fenlerel.msdict.intent.action.LOCATE", null,
				service.getApplicationContext(), MainActivity.class);
		pendingIntent = PendingIntent.getActivity(service
				.getApplicationContext(), 0, startDictionarySearchIntent, 0);
		views.setOnClickPendingIntent(R.id.search,
				pendingIntent);

		// word of the day button
		Intent getTodaysWordIntent = new Intent(
				"com.fenlerel.msdict.WORD_OF_THE_DAY",
				null, service.getApplicationContext(),
				ArticlePreviewService.class);
		pendingIntent = PendingIntent.getService(service
				.getApplicationContext(), 0, getTodaysWordIntent, 0);
		views.setOnClickPendingIntent(
				R.id.word_of_the_day,
				pendingIntent);

		// opens the article when the content is tapped
		pendingIntent = service.createArticleIntent(text);
		// The content area opens the article for text; the loading and error states pass null
		// here.
		views.setOnClickPendingIntent(R.id.content,
				pendingIntent);

		ComponentName name = new ComponentName(service
				.getApplicationContext(), FeaturedWordsWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(service
				.getApplicationContext());
		// Updating by ComponentName replaces the views of every instance of FeaturedWordsWidget at
		// once.
		manager.updateAppWidget(name, views);

	}

	@Override
	public void showArticle(String point, com.fenlerel.dictionary.Article article,
			String text) {
		RemoteViews view = new RemoteViews(service.getPackageName(),
				R.layout.app_widget);
		WidgetRenderer renderer = new WidgetRenderer(service);
		// The service's current preview size is read here at render time rather than copied
		// earlier.
		Bitmap bm = service.renderPreview(renderer, article, service.previewWidth,
				service.previewHeight);
		view.setViewVisibility(R.id.text, View.GONE);
		view.setViewVisibility(R.id.image, View.VISIBLE);
		view.setImageViewBitmap(R.id.image, bm);
		// Article mode hides the text view and shows the rendered bitmap.
		updateWidget(view, text);
	}

	@Override
	public void showError(Throwable e) {
		RemoteViews error = new RemoteViews(service.getPackageName(),
				R.layout.app_widget);
		error.setViewVisibility(R.id.text, View.VISIBLE);
		error.setViewVisibility(R.id.image, View.GONE);
		error.setTextViewText(R.id.text,
				service.getResources()
						.getString(R.string.label_preview_error));
		// No article text exists for an error, so null is passed for the content tap.
		updateWidget(error, null);
	}

	@Override
	public void showLoading() {
		// The superclass runs first, then the widget shows the loading label until a result
		// replaces it.
		super.showLoading();
		RemoteViews loading = new RemoteViews(service.getPackageName(),
				R.layout.app_widget);
		loading.setViewVisibility(R.id.text, View.VISIBLE);
		loading.setViewVisibility(R.id.image, View.GONE);
		loading.setTextViewText(R.id.text,
				service.getResources().getString(R.string.label_loading));
		updateWidget(loading, null);
	}
}
