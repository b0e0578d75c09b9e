/*
 * Toggles the word of the day's favorite state through its fragment and swaps the icon to match
 * the new state.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.ImageView;

class FavoriteClickListener implements View.OnClickListener {
	final WordOfDayFragment host;
	final ImageView favoriteIcon;
	
	FavoriteClickListener(WordOfDayFragment host, ImageView favoriteIcon) {
		this.host = host;
		this.favoriteIcon = favoriteIcon;
	}
	
	@Override
	public void onClick(View v) {
		// toggleFavorite returns the state after the toggle, and true selects the fav_white image.
		if (host.toggleFavorite())
			favoriteIcon.setImageResource(R.drawable.fav_white);
		else
			favoriteIcon.setImageResource(R.drawable.fav_white_2);
	}
}
