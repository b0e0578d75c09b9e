package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.graphics.Color;

import com.fenlerel.msdict.viewer.PreviewRenderer;

/**
 * Renders for the widget: white text on its dark background.
 */
public class WidgetRenderer extends PreviewRenderer {
	public WidgetRenderer(Context context) {
		super(context, Color.WHITE);
	}
}
