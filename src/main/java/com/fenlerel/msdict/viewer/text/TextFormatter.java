package com.fenlerel.msdict.viewer.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

public class TextFormatter {
	/**
	 * text set in typeface, or in the view's own typeface for null; null text gives empty text.
	 */
	public static CharSequence format(String text, Typeface typeface) {
		SpannableString result = new SpannableString(text == null ? "" : text);
		if (typeface != null)
			result.setSpan(new TypefaceSpan(typeface), 0, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return result;
	}
}
