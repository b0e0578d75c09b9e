package com.fenlerel.msdict.viewer;

/**
 * What an ArticleController asks of the screen that shows its article.
 */
public interface ArticleHelper {
	/**
	 * Shows the audio button for audioUrl, or hides it for null.
	 */
	void showAudioButton(String audioUrl);
}
