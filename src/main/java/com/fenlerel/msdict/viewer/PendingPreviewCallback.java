/*
 * Builds a RemoteViews for the article preview, for a not-found message or for an error, and
 * delivers it by firing the caller's PendingIntent with the views under extraKey. The preview size
 * is copied from the service when the callback is made, and finishing stops the service for this
 * request's start id.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.lookup.Operation;

// Sends the rendered preview through a PendingIntent, with the views
// stored under the given extra key.
class PendingPreviewCallback extends Operation {

	/**
	 * The caller's extra name; the receiver reads the RemoteViews from this key.
	 */
	final String extraKey;
	PendingIntent pendingIntent;
	Bundle extras;
	String word;
	boolean ready = false;
	int startId;
	int textColor;
	int previewWidth;
	int previewHeight;
	final ArticlePreviewService service;

	PendingPreviewCallback(ArticlePreviewService service, int startId,
			PendingIntent pendingIntent, String extraKey, Bundle extras,
			String word, int color) {
		// The word shown in the not-found text comes from setWord, not from this argument.
		super(word);
		this.service = service;
		this.startId = startId;
		// The size is copied here, so later changes to the service's fields don't affect this
		// preview.
		previewWidth = service.previewWidth;
		previewHeight = service.previewHeight;
		this.pendingIntent = pendingIntent;
		this.extraKey = extraKey;
		this.extras = extras;
		this.textColor = color;
	}

	@Override
	public void finish() {
		super.finish();
		// stopSelf(startId) stops the service only if startId is its most recent start request, so
		// a newer request keeps it running.
		service.stopSelf(this.startId);
	}

	void sendViews(RemoteViews views) {
		try {
			Intent in = new Intent();
			in.putExtra(extraKey, views);
			// Fires with result code 0; a cancelled intent is only logged and the views are
			// dropped.
			pendingIntent.send(service, 0, in);
		} catch (PendingIntent.CanceledException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void showNotFound(String text) {
		RemoteViews notfound = new RemoteViews(service.getPackageName(),
				R.layout.article_preview);
		// The text and image views are toggled so that only the message shows.
		notfound.setViewVisibility(R.id.text, View.VISIBLE);
		notfound.setViewVisibility(R.id.image, View.GONE);
		notfound.setTextColor(R.id.text, textColor);

		String msg = service.getResources().getString(
				R.string.word_not_found, "\"" + word + "\"");
		notfound.setTextViewText(R.id.text, msg);
		sendViews(notfound);
	}

	@Override
	public void showArticle(String point, com.fenlerel.dictionary.Article article,
			String text) {
		RemoteViews view = new RemoteViews(service.getPackageName(),
				R.layout.article_preview);
		view.setViewVisibility(R.id.text, View.GONE);
		view.setViewVisibility(R.id.image, View.VISIBLE);

		PreviewRenderer renderer = new PreviewRenderer(service, textColor);

		// The article is drawn into a bitmap at the size captured in the constructor, using the
		// caller's text color.
		Bitmap bm = service.renderPreview(renderer, article, previewWidth, previewHeight);
		view.setImageViewBitmap(R.id.image, bm);
		PendingIntent pendingIntent = service.createArticleIntent(text);
		// Tapping the preview opens the full article for the entry text.
		view.setOnClickPendingIntent(R.id.article_preview, pendingIntent);
		sendViews(view);
	}

	@Override
	public void showError(Throwable e) {
		RemoteViews error = new RemoteViews(service.getPackageName(),
				R.layout.article_preview);
		error.setViewVisibility(R.id.text, View.VISIBLE);
		error.setViewVisibility(R.id.image, View.GONE);
		// The error text uses the same color as the other text results.
		error.setTextColor(R.id.text, textColor);
		error.setTextViewText(R.id.text,
				service.getResources().getString(
						R.string.label_preview_error));
		sendViews(error);
	}

	@Override
	public void setWord(String word) {
		this.word = word;
	}
}
