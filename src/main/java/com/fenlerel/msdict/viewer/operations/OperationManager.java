package com.fenlerel.msdict.viewer.operations;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.url.DictionaryUrl;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.viewer.DictionaryManager;
import com.fenlerel.msdict.viewer.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Opens the dictionaries in assets/dictionaries and answers operations on their URLs, one at a
 * time on the main thread's queue, after the caller's own code has returned. It also reads the
 * app's configuration from resources (res/values/config.xml).
 */
public class OperationManager {
	static OperationManager instance;

	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	DictionaryManager[] dictionaries;
	DictionaryManager current;

	/**
	 * One manager for each application: a new application (a restart) opens the files again.
	 */
	public static synchronized OperationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new OperationManager(context.getApplicationContext());
		return instance;
	}

	OperationManager(Context context) {
		this.context = context;
		try {
			String[] files = context.getAssets().list("dictionaries");
			dictionaries = new DictionaryManager[files.length];
			for (int i = 0; i < files.length; i++) {
				InputStream in = context.getAssets().open("dictionaries/" + files[i]);
				dictionaries[i] = new DictionaryManager(context, files[i].replace(".xml", ""), in);
				in.close();
			}
		} catch (Exception e) {
			Log.e("MSDict", "Cannot open the dictionaries", e);
			dictionaries = new DictionaryManager[0];
		}
		if (dictionaries.length > 0)
			current = dictionaries[0];
	}

	public DictionaryManager[] getDictionaries() {
		return dictionaries;
	}

	/**
	 * The dictionary named name, in any case, or null.
	 */
	public DictionaryManager getDictionary(String name) {
		for (DictionaryManager d : dictionaries) {
			if (d.getName().equalsIgnoreCase(name))
				return d;
		}
		return null;
	}

	/**
	 * The dictionary that holds word, those in language first; else the first in language; else
	 * the first.
	 */
	public DictionaryManager findDictionary(String word, String language) {
		DictionaryManager result = null;
		int best = -1;
		for (DictionaryManager d : dictionaries) {
			int score = (d.find(word) >= 0 ? 2 : 0) + (d.getLanguage().equals(language) ? 1 : 0);
			if (score > best) {
				best = score;
				result = d;
			}
		}
		return result;
	}

	public void start(final Operation op) {
		op.manager = this;
		op.context = context;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!op.cancelled)
					answer(op);
			}
		});
	}

	public void cancel(Operation op) {
		if (op != null)
			op.cancelled = true;
	}

	/**
	 * Answers "special&locate&idx=0" with the contents; "idx=N" and action 1 with an article;
	 * action 3 (search) with the index where the key falls and the exact match as a list; action 0
	 * (locate) with that index and suggestions: the words whose article holds the key.
	 */
	void answer(Operation op) {
		DictionaryUrl url = DictionaryUrl.parse(op.url);
		DictionaryManager found = getDictionary(url.getDictionaryName());
		if (found == null) {
			op.onError(new FileNotFoundException(url.getDictionaryName()));
		} else {
			current = found;
			EntryRef ref = EntryRef.parse(url.getQuery());
			String key = ref.getKey();
			int index = ref.getIndex();
			if (ref.has("special")) {
				op.onResult(current.getTitle(), current.getContents(), null);
				index = -1;
			} else if (index < 0 && ref.getAction() == 1) {
				index = current.find(key);
			} else if (index < 0) {
				op.onItem(current.lowerBound(key));
				MarkupNode document = new MarkupNode(MarkupNode.DOCUMENT);
				if (ref.getAction() == 3) {
					MarkupNode list = document.add(new MarkupNode(MarkupNode.LIST));
					int i = current.find(key);
					if (i >= 0)
						list.add(new MarkupNode(MarkupNode.ENTRY, current.getWord(i))).add(new MarkupNode(MarkupNode.LINK, null, "?idx=" + i));
				} else {
					String lower = key.toLowerCase(Locale.ROOT);
					for (int i = 0, n = 0; i < current.getWordCount() && n < 5; i++) {
						if (current.mentions(i, lower)) {
							document.add(new MarkupNode(MarkupNode.SUGGESTION, current.getWord(i), "?idx=" + i));
							n++;
						}
					}
				}
				op.onResult(key, document, null);
			}
			if (index >= 0 && index < current.getWordCount())
				op.onResult(current.getWord(index), current.getArticle(index), current.getName() + "?idx=" + index);
		}
		op.onCompleted();
	}

	/**
	 * The dictionary whose operation is being answered, else the last one answered.
	 */
	public DictionaryManager getDictionary() {
		return current;
	}

	public String getDictionaryName() {
		return current.getName();
	}

	public String getDictionaryTitle() {
		return current.getTitle();
	}

	public int getWordCount() {
		return current.getWordCount();
	}

	public String getWord(int i) {
		return current.getWord(i);
	}

	Resources res() {
		return context.getResources();
	}

	/**
	 * Empty: no key is kept in this build.
	 */
	public String getBillingKey() {
		return res().getString(R.string.billing_key);
	}

	public String getBillingSku() {
		return optional(R.string.billing_sku);
	}

	public boolean hasAdGracePeriod() {
		return res().getBoolean(R.bool.has_ad_grace_period);
	}

	/**
	 * The first install time, in milliseconds, from which the grace period applies.
	 */
	public long getGracePeriodStart() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(res().getString(R.string.ad_grace_period_start)).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * In days.
	 */
	public int getGracePeriodLength() {
		return res().getInteger(R.integer.ad_grace_period_length);
	}

	public boolean isOpenDisabled() {
		return res().getBoolean(R.bool.open_disabled);
	}

	public String getAdProvider() {
		return optional(R.string.ad_provider);
	}

	public boolean isPremiumOfferAvailable() {
		return res().getBoolean(R.bool.premium_offer);
	}

	String optional(int id) {
		String value = res().getString(id);
		return value.length() == 0 ? null : value;
	}
}
