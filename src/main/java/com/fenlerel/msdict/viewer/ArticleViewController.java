/*
 * Shows an ArticleController's results in an ArticleView, making links clickable through openLink
 * and keeping the fragment title and audio button in step.
 */
package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;

import com.fenlerel.dictionary.Article;
import com.fenlerel.msdict.viewer.views.ArticleView;

/**
 * Shows the controller's article in an ArticleView, with its title, its links and its audio button.
 */
class ArticleViewController extends ArticleController {
	final ArticleView view;

	ArticleViewController(ArticleFragment fragment, ArticleView view, ArticleHelper helper, Bundle savedState) {
		super(fragment, helper);
		this.view = view;
		restore(savedState);
	}

	@Override
	void show(Article article, String language) {
		// Ignores a result once the fragment uses another controller.
		if (fragment.controller != this)
			return;
		SpannableStringBuilder text = article.getText();
		// Swaps each URLSpan for one with the same range and flags whose click calls openLink, so
		// "?query" links open in this dictionary.
		for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
			text.setSpan(new URLSpan(link.getURL()) {
				@Override
				public void onClick(View widget) {
					openLink(getURL());
				}
			}, text.getSpanStart(link), text.getSpanEnd(link), text.getSpanFlags(link));
			text.removeSpan(link);
		}
		view.setText(text);
		view.setLanguage(language);
		fragment.setTitle(article.getTitle());
		// A sound file f gives "sound:f", which openLink plays.
		helper.showAudioButton(article.getSound() == null ? null : "sound:" + article.getSound());
	}

	@Override
	void showMessage(String message) {
		if (fragment.controller != this)
			return;
		view.setText(message);
		fragment.setTitle(null);
		helper.showAudioButton(null);
	}
}
