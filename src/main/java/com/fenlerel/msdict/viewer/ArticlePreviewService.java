package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.fenlerel.dictionary.Article;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import java.util.Calendar;
import java.util.Random;

/**
 * Renders articles as images for other apps and for the home-screen widget.
 * <ul>
 * <li>Bound: a Message whose data holds "word" (and "color"), with arg1 and arg2 the width and
 * height, is answered through its replyTo Messenger.</li>
 * <li>Started with "pendingIntent", "extraKey" and "word" (and "width", "height", "color"): the
 * views are sent through the PendingIntent under extraKey.</li>
 * <li>Started with RANDOM_WORD or WORD_OF_THE_DAY: a word's article goes to the widget.</li>
 * </ul>
 */
public class ArticlePreviewService extends Service {
	static final String RANDOM_WORD = "com.fenlerel.msdict.RANDOM_WORD";
	static final String WORD_OF_THE_DAY = "com.fenlerel.msdict.WORD_OF_THE_DAY";

	/**
	 * The widget's size, and a request's when it gives none.
	 */
	int previewWidth = 480;
	int previewHeight = 240;
	Random random = new Random();

	final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String word = msg.getData().getString("word");
			RemotePreviewCallback callback = new RemotePreviewCallback(ArticlePreviewService.this, msg.replyTo, word);
			callback.setPreviewWidth(msg.arg1);
			callback.setPreviewHeight(msg.arg2);
			if (msg.getData().containsKey("color"))
				callback.setTextColor(msg.getData().getInt("color"));
			dictionaryFor(word).run(callback);
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (RANDOM_WORD.equals(action) || WORD_OF_THE_DAY.equals(action)) {
			random = RANDOM_WORD.equals(action) ? new Random()
					: new Random(WordOfDayFragment.dayOf(Calendar.getInstance()));
			requestAnotherWord(startId);
		} else if (intent != null && intent.hasExtra("pendingIntent")) {
			String word = intent.getStringExtra("word");
			PendingPreviewCallback callback = new PendingPreviewCallback(this, startId,
					(PendingIntent) intent.getParcelableExtra("pendingIntent"), intent.getStringExtra("extraKey"),
					intent.getExtras(), word, intent.getIntExtra("color", Color.BLACK));
			callback.previewWidth = intent.getIntExtra("width", previewWidth);
			callback.previewHeight = intent.getIntExtra("height", previewHeight);
			dictionaryFor(word).run(callback);
		} else {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	DictionaryManager dictionaryFor(String word) {
		return OperationManager.getInstance(this).findDictionary(word, null);
	}

	/**
	 * Picks a word for the widget, going on with the last request's sequence.
	 */
	void requestAnotherWord(int startId) {
		new ArticlePreviewTask(this, startId, OperationManager.getInstance(this).getDictionaries(), random).run();
	}

	Bitmap renderPreview(PreviewRenderer renderer, Article article, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		renderer.render(article, new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Opens text's article in MainActivity; null only opens the app.
	 */
	PendingIntent createArticleIntent(String text) {
		Intent intent = new Intent(this, MainActivity.class);
		if (text != null) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(dictionaryFor(text).urlFor(text)));
		}
		return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
