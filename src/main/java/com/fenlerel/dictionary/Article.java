package com.fenlerel.dictionary;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.url.QueryBuilder;

/**
 * A loaded article: its headword and its markup.
 */
public class Article {
	final String title;
	final MarkupNode content;

	public Article(String title, MarkupNode content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The article as styled text. A link becomes a URLSpan whose URL is the "?query" suffix that
	 * opens its target word in the same dictionary.
	 */
	public SpannableStringBuilder getText() {
		SpannableStringBuilder text = new SpannableStringBuilder();
		append(text, content);
		return text;
	}

	static void append(SpannableStringBuilder text, MarkupNode node) {
		for (MarkupNode n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			int start = text.length();
			if (n.getType() == MarkupNode.TEXT)
				text.append(n.getAttribute(0));
			else
				append(text, n);
			Object span = null;
			if (n.getType() == MarkupNode.BOLD) {
				span = new StyleSpan(Typeface.BOLD);
			} else if (n.getType() == MarkupNode.ITALIC) {
				span = new StyleSpan(Typeface.ITALIC);
			} else if (n.getType() == MarkupNode.LINK) {
				QueryBuilder builder = new QueryBuilder();
				builder.setAction((byte) 1);
				builder.setWord(n.getAttribute(1));
				span = new URLSpan("?" + builder);
			}
			if (span != null)
				text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * The file of the article's first sound, or null.
	 */
	public String getSound() {
		for (MarkupNode n = content; n != null; n = n.getNextNode()) {
			if (n.getType() == MarkupNode.SOUND)
				return n.getAttribute(1);
		}
		return null;
	}
}
