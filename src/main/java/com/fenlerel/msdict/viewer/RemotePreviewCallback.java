/*
 * Renders a preview for a caller that sent a Messenger, then replies with one Message whose data
 * Bundle holds the RemoteViews. Size and color start from the service's preview dimensions and
 * magenta, and the setters can change them up to the moment a show method runs. Each show method
 * sends exactly one reply and then stops the whole service.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.lookup.Operation;

// Sends the rendered preview back to the requester through a Messenger
// and stops the service afterwards.
class RemotePreviewCallback extends Operation {

	Messenger replyMessenger;
	int previewWidth;
	int previewHeight;
	String word;
	int textColor;
	final ArticlePreviewService service;

	RemotePreviewCallback(ArticlePreviewService service,
			Messenger messenger, String word) {
		super(word);
		this.service = service;
		// Magenta is only the default; setTextColor replaces it before rendering.
		textColor = Color.MAGENTA;
		previewWidth = service.previewWidth;
		previewHeight = service.previewHeight;
		replyMessenger = messenger;
	}

	void sendViews(RemoteViews views) {
		// The message comes from Android's shared pool, and the views are stored in its data
		// Bundle.
		Message m = Message.obtain();
		Bundle b = new Bundle();
		// The receiver must read the views under this exact key string.
		b.putParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS",
				views);
		m.setData(b);
		try {
			replyMessenger.send(m);
		} catch (RemoteException ex) {
			// A failed send is only logged, and the service still stops below.
			ex.printStackTrace();
		}

		// stopSelf() with no start id stops the service even if other start requests are pending.
		service.stopSelf();
	}

	@Override
	public void showNotFound(String text) {
		RemoteViews notfound = new RemoteViews(service.getPackageName(),
				R.layout.article_preview);
		notfound.setViewVisibility(R.id.text,
				View.VISIBLE);
		notfound.setViewVisibility(R.id.image,
				View.GONE);
		notfound.setTextColor(R.id.text,
				textColor);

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

		// The size fields are read here, so the setters below change the result only if called
		// before showArticle.
		Bitmap bm = service.renderPreview(renderer, article, previewWidth, previewHeight);
		view.setImageViewBitmap(R.id.image, bm);
		PendingIntent pendingIntent = service.createArticleIntent(text);
		// Tapping the rendered preview opens the full article for the entry text.
		view.setOnClickPendingIntent(R.id.article_preview, pendingIntent);
		sendViews(view);
	}

	@Override
	public void showError(Throwable e) {
		RemoteViews error = new RemoteViews(service.getPackageName(),
				R.layout.article_preview);
		error.setViewVisibility(R.id.text, View.VISIBLE);
		error.setViewVisibility(R.id.image, View.GONE);
		error.setTextColor(R.id.text, textColor);
		error.setTextViewText(R.id.text,
				service.getResources().getString(
						R.string.label_preview_error));
		// Errors are reported through the same reply path as articles, so the caller always gets a
		// message.
		sendViews(error);
	}

	public void setPreviewWidth(int previewWidth) {
		this.previewWidth = previewWidth;
	}

	public void setPreviewHeight(int previewHeight) {
		this.previewHeight = previewHeight;
	}

	@Override
	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * Applies to text and rendering in any show call made afterwards.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
