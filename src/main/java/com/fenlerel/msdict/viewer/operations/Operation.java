package com.fenlerel.msdict.viewer.operations;

import android.content.Context;
import android.util.Log;

import com.fenlerel.markup.MarkupNode;

/**
 * A request for one dictionary URL, run by OperationManager.start. Its callbacks come on the main
 * thread in this order: onItem (the word index where a query falls), onResult (the content),
 * onError, and always onCompleted last.
 */
public class Operation {
	final String url;
	OperationManager manager;
	Context context;
	boolean cancelled;

	public Operation(String url) {
		this.url = url;
	}

	public void onCompleted() {
	}

	public void onItem(int id) {
	}

	public void onSuggestion(String text) {
	}

	public void onResult(String word, MarkupNode content, String text) {
	}

	public void onError(Throwable ex) {
		Log.e("MSDict", "Operation failed: " + url, ex);
	}

	public OperationManager getManager() {
		return manager;
	}

	public Context getContext() {
		return context;
	}
}
