package com.fenlerel.msdict.viewer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget: on each update the preview service puts the word of the day in it.
 */
public class FeaturedWordsWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		context.startService(new Intent(ArticlePreviewService.WORD_OF_THE_DAY, null, context, ArticlePreviewService.class));
	}
}
