package com.fenlerel.msdict.viewer;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.fenlerel.dictionary.Article;
import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.url.DictionaryUrl;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.viewer.operations.Operation;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import java.io.IOException;

/**
 * Loads the article of a dictionary URL for an ArticleFragment, keeps its URL across re-creation,
 * follows its links and plays its sound. Subclasses show what it loads.
 */
public class ArticleController {
	final ArticleFragment fragment;
	final ArticleHelper helper;
	String url;
	Article article;
	/**
	 * The title of the article's dictionary.
	 */
	String subtitle;
	Operation operation;
	MediaPlayer player;

	ArticleController(ArticleFragment fragment, ArticleHelper helper) {
		this.fragment = fragment;
		this.helper = helper;
	}

	/**
	 * Loads the article saved by saveState, if any.
	 */
	void restore(Bundle savedState) {
		if (savedState != null && savedState.getString("article-url") != null)
			loadUrl(savedState.getString("article-url"));
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return article == null ? null : article.getTitle();
	}

	public boolean hasArticle() {
		return article != null;
	}

	public void loadUrl(final String url) {
		stop();
		this.url = url;
		article = null;
		subtitle = null;
		operation = new Operation(url) {
			boolean failed;

			@Override
			public void onResult(String word, MarkupNode content, String text) {
				article = new Article(word, content);
				// The article's own URL, however it was reached, so that it has one bookmark.
				ArticleController.this.url = text;
				subtitle = getManager().getDictionaryTitle();
				show(article, getManager().getDictionary().getLanguage());
			}

			@Override
			public void onError(Throwable ex) {
				super.onError(ex);
				failed = true;
				showMessage(fragment.getString(R.string.label_preview_error));
			}

			@Override
			public void onCompleted() {
				if (article == null && !failed) {
					String key = EntryRef.parse(DictionaryUrl.parse(url).getQuery()).getKey();
					showMessage(fragment.getString(R.string.word_not_found, "\"" + (key != null ? key : url) + "\""));
				}
			}
		};
		OperationManager.getInstance(fragment.getActivity()).start(operation);
	}

	void show(Article article, String language) {
	}

	void showMessage(String message) {
	}

	public void stop() {
		if (operation != null)
			OperationManager.getInstance(fragment.getActivity()).cancel(operation);
		stopAudio();
	}

	public void saveState(Bundle outState) {
		outState.putString("article-url", url);
	}

	/**
	 * Plays a "sound:" link; opens any other link, a "?query" one in this article's dictionary.
	 */
	public void openLink(String link) {
		if (link.startsWith("sound:")) {
			play(link.substring("sound:".length()));
			return;
		}
		if (link.startsWith("?"))
			link = DictionaryUrl.parse(url).getDictionaryName() + link;
		((DictionaryPickerHost) fragment.getActivity()).onItemSelected(fragment, link);
	}

	/**
	 * Opens text in the dictionary that has it, one in language first.
	 */
	public void openWord(String text, String language) {
		if (text != null)
			openLink(OperationManager.getInstance(fragment.getActivity()).findDictionary(text, language).urlFor(text));
	}

	void play(String file) {
		stopAudio();
		try {
			AssetFileDescriptor fd = fragment.getActivity().getAssets().openFd("sounds/" + file);
			player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e("MSDict", "Cannot play " + file, e);
		}
	}

	public void stopAudio() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
