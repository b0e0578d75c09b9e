/*
 * Forwards a tap on the article's banner area to the main activity's banner handler.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final ArticleFragment fragment;

	BannerClickListener(ArticleFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void onClick(View v) {
		MainActivity.getInstance().onBannerClicked();
	}

       
}
