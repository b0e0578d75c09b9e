package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

/**
 * Shows an article's text, scrolls it and opens its links on a tap. The word or link under the
 * last touch is the selection; pinching zooms when zoom is enabled.
 */
public class ArticleView extends TextView {
	/**
	 * Text sizes in sp for the size setting "0" to "6"; "normal" is "3".
	 */
	static final int[] TEXT_SIZES = {12, 14, 16, 18, 22, 26, 30};

	float touchX = -1;
	float touchY = -1;
	boolean zoomEnabled;
	String language;
	final ScaleGestureDetector zoom = new ScaleGestureDetector(getContext(),
			new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * detector.getScaleFactor());
					return true;
				}
			});

	public ArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		if (zoomEnabled)
			zoom.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	int getTouchedOffset() {
		return touchX < 0 || getLayout() == null ? -1 : getOffsetForPosition(touchX, touchY);
	}

	/**
	 * The selected text, else the word under the last touch, else null.
	 */
	public String getSelectedText() {
		CharSequence text = getText();
		if (hasSelection())
			return text.subSequence(getSelectionStart(), getSelectionEnd()).toString();
		int start = getTouchedOffset();
		if (start < 0)
			return null;
		int end = start;
		while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
			start--;
		while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)))
			end++;
		return start < end ? text.subSequence(start, end).toString() : null;
	}

	/**
	 * The URL of the link under the last touch, or null.
	 */
	public String getSelectedLink() {
		int offset = getTouchedOffset();
		if (offset < 0 || !(getText() instanceof Spanned))
			return null;
		URLSpan[] links = ((Spanned) getText()).getSpans(offset, offset, URLSpan.class);
		return links.length > 0 ? links[0].getURL() : null;
	}

	public String getSelectedLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getDocumnetLength() {
		return getText().length();
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	/**
	 * size is "normal" or a step from "0" to "6"; anything else reads as "normal".
	 */
	public void setTextSize(String size) {
		int step = 3;
		try {
			step = Math.max(0, Math.min(TEXT_SIZES.length - 1, Integer.parseInt(size)));
		} catch (NumberFormatException e) {
		}
		setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[step]);
	}
}
