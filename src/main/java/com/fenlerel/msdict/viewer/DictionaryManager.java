package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.util.Xml;

import com.fenlerel.dictionary.Article;
import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.WordMatcher;
import com.fenlerel.msdict.engine.core.url.QueryBuilder;
import com.fenlerel.msdict.viewer.lookup.Operation;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * An opened dictionary, read from its XML file: a root element "dictionary" (title, language,
 * compare flags) holding "contents" (nested "entry" elements with title and href) and "article"
 * elements (word) whose markup is text, "b", "i", "a" (href, a headword) and "sound" (href, a file
 * under assets/sounds). Headwords are kept sorted by their folded form.
 */
public class DictionaryManager {
	static final String[] TAGS = {"article", "text", "b", "i", "a", "sound", "entry"};

	final Context context;
	final String name;
	String title;
	String language;
	int flags;
	Collator collator;
	MarkupNode contents;
	final ArrayList<MarkupNode> articles = new ArrayList<MarkupNode>();
	String[] keys;
	String[] texts;

	public DictionaryManager(Context context, String name, InputStream in)
			throws XmlPullParserException, IOException {
		this.context = context;
		this.name = name;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		parser.nextTag();
		title = parser.getAttributeValue(null, "title");
		language = parser.getAttributeValue(null, "language");
		flags = Integer.parseInt(parser.getAttributeValue(null, "compare"));
		collator = Collator.getInstance(new Locale(language));
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (parser.getName().equals("contents"))
				contents = read(parser);
			else
				articles.add(read(parser));
		}
		Collections.sort(articles, new Comparator<MarkupNode>() {
			@Override
			public int compare(MarkupNode a, MarkupNode b) {
				return collator.compare(WordMatcher.fold(a.getAttribute(0), flags), WordMatcher.fold(b.getAttribute(0), flags));
			}
		});
		keys = new String[articles.size()];
		texts = new String[articles.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = WordMatcher.fold(getWord(i), flags);
			texts[i] = articles.get(i).getText().toLowerCase(Locale.ROOT);
		}
	}

	/**
	 * Reads the element the parser is on, with its content, into a node.
	 */
	static MarkupNode read(XmlPullParser parser) throws XmlPullParserException, IOException {
		String first = parser.getAttributeValue(null, "word");
		MarkupNode node = new MarkupNode(Math.max(0, Arrays.asList(TAGS).indexOf(parser.getName())),
				first != null ? first : parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "href"));
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				node.add(read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT
					&& !(parser.isWhitespace() && parser.getText().contains("\n"))) {
				// Blank text with a line break only indents the file.
				node.add(new MarkupNode(MarkupNode.TEXT, parser.getText().replaceAll("\\s+", " ")));
			}
		}
		return node;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getLanguage() {
		return language;
	}

	public Context getContext() {
		return context;
	}

	public int getWordCount() {
		return articles.size();
	}

	/**
	 * The headword at index i, or null past the end.
	 */
	public String getWord(int i) {
		return i >= 0 && i < articles.size() ? articles.get(i).getAttribute(0) : null;
	}

	public Collator getCollator() {
		return collator;
	}

	public int getCompareFlags() {
		return flags;
	}

	public MarkupNode getContents() {
		return contents;
	}

	public MarkupNode getArticle(int i) {
		return articles.get(i);
	}

	/**
	 * The index of the first headword that does not sort before query.
	 */
	public int lowerBound(String query) {
		String key = WordMatcher.fold(query, flags);
		int low = 0, high = keys.length;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (collator.compare(keys[mid], key) < 0)
				low = mid + 1;
			else
				high = mid;
		}
		return low;
	}

	/**
	 * The index of the headword word, or -1.
	 */
	public int find(String word) {
		int i = lowerBound(word);
		return i < keys.length && collator.compare(keys[i], WordMatcher.fold(word, flags)) == 0 ? i : -1;
	}

	/**
	 * Whether the text of article i holds query, given in lower case.
	 */
	public boolean mentions(int i, String query) {
		return texts[i].contains(query);
	}

	/**
	 * The URL that opens word's article here.
	 */
	public String urlFor(String word) {
		QueryBuilder builder = new QueryBuilder();
		builder.setAction((byte) 1);
		builder.setWord(word);
		return name + "?" + builder;
	}

	/**
	 * Looks up op's word here through the OperationManager and tells op how it ended.
	 */
	public void run(final Operation op) {
		op.setWord(op.getQuery());
		op.showLoading();
		OperationManager.getInstance(context).start(new com.fenlerel.msdict.viewer.operations.Operation(urlFor(op.getQuery())) {
			boolean shown;

			@Override
			public void onResult(String word, MarkupNode content, String text) {
				shown = true;
				op.setWord(word);
				op.showArticle(text, new Article(word, content), word);
			}

			@Override
			public void onError(Throwable ex) {
				shown = true;
				op.showError(ex);
			}

			@Override
			public void onCompleted() {
				if (!shown)
					op.showNotFound(op.getQuery());
				op.finish();
			}
		});
	}
}
