/*
 * Draws an article's plain text onto a canvas with an anti-aliased paint in one colour, wrapped by
 * a StaticLayout as wide as the canvas.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fenlerel.dictionary.Article;

/**
 * Draws an article's text in one colour, wrapped to the canvas's width.
 */
public class PreviewRenderer {
	final Context context;
	final int color;

	protected PreviewRenderer(Context context, int color) {
		this.context = context;
		this.color = color;
	}

	void render(Article article, Canvas canvas) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// This is 16 sp: scaledDensity follows the user's font scale, for example 16 × 2.0 = 32
		// px.
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		// A spacing multiplier of 1 and an extra of 0 keep the font's own line height.
		new StaticLayout(article.getText(), paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false)
				.draw(canvas);
	}
}
