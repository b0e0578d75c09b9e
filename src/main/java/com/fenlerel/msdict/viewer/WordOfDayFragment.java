package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.bookmarks.data.Store;
import com.fenlerel.msdict.viewer.operations.OperationManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * The word of the day: a date, the article of a word picked for that date, a favorite toggle and a
 * note.
 */
public class WordOfDayFragment extends Fragment {
	TextView dateView;
	DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
	ImageView favoriteIcon;
	Random random;
	long day = -1;
	WordDayTask task;
	String word;
	String url;

	/**
	 * A date as one number, the seed of its picks: the same date gives the same words.
	 */
	static long dayOf(Calendar calendar) {
		return calendar.get(Calendar.YEAR) * 10000L + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.word_of_day, container, false);
		dateView = (TextView) v.findViewById(R.id.date);
		favoriteIcon = (ImageView) v.findViewById(R.id.favorite);
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this, favoriteIcon));
		v.findViewById(R.id.note).setOnClickListener(new WordDayNoteClickListener(this));
		getActivity().setTitle(R.string.drawer_word_of_day);
		day = -1;
		requestWord(Calendar.getInstance());
		return v;
	}

	/**
	 * Picks the word for calendar's date. Asked again for the same date, it goes on with the same
	 * sequence, so a word found unusable is not picked again at once; a new view starts it over.
	 */
	void requestWord(Calendar calendar) {
		if (dayOf(calendar) != day) {
			day = dayOf(calendar);
			random = new Random(day);
		}
		task = new WordDayTask(this, OperationManager.getInstance(getActivity()).getDictionaries(), random,
				getActivity(), calendar);
		task.run();
	}

	void showWord(String word) {
		this.word = word;
		// The URL the article answers with, so that the star finds a bookmark however it was added.
		url = task.getDictionaryManager().getName() + "?idx=" + task.getDictionaryManager().find(word);
		ArticleFragment article = new ArticleFragment();
		article.loadArticle(url);
		getChildFragmentManager().beginTransaction().replace(R.id.word_article, article).commit();
		favoriteIcon.setImageResource(BookmarkManager.getBookmarks(getActivity()).findByUrl(url) != null
				? R.drawable.fav_white : R.drawable.fav_white_2);
	}

	/**
	 * Adds the word to Favorites or takes it out; true when it is a favorite now.
	 */
	boolean toggleFavorite() {
		Store favorites = BookmarkManager.getBookmarks(getActivity());
		Store bookmark = favorites.findByUrl(url);
		if (bookmark != null)
			bookmark.remove();
		else
			favorites.add(word, url);
		BookmarkManager.save(getActivity());
		return bookmark == null;
	}
}
