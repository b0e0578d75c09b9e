/*
 * Helpers the tests share for driving MainActivity through Robolectric. Starting an activity idles
 * the main looper, so posted work has run before the caller reads the screen. Reading text walks
 * the view tree depth-first, and tap finds a row by its text among the list's child views, then
 * clicks it through the list.
 */
package com.fenlerel.msdict.viewer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would: starts it, reads what shows, taps rows.
 */
class Ui {
	static ActivityController<MainActivity> launch() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static ActivityController<MainActivity> start(Intent intent) {
		// setup takes the activity through create, start and resume; idle then runs what those
		// steps posted.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	static MainActivity start() {
		return launch().get();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The texts of the shown text views below view, in order.
	 */
	static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		// An invisible or gone view adds nothing, and neither do its children.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				result.add(((TextView) view).getText().toString());
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return result;
	}

	static List<String> texts(MainActivity activity, int paneId) {
		return texts(activity.findViewById(paneId));
	}

	static ListView list(MainActivity activity, int paneId) {
		View pane = activity.findViewById(paneId);
		// A pane may be the ListView itself or a container that holds one under android.R.id.list.
		return (ListView) (pane instanceof ListView ? pane : pane.findViewById(android.R.id.list));
	}

	/**
	 * Taps the row whose text is text in the list of the pane.
	 */
	static void tap(MainActivity activity, int paneId, String text) {
		ListView list = list(activity, paneId);
		// Only rows that currently have a view are searched. Child i sits at adapter position i
		// plus the first visible position: for example, child 2 with first visible 5 is position
		// 7.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = i + list.getFirstVisiblePosition();
				list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
				idle();
				return;
			}
		}
		// The failure names the text and the texts of the rows that were seen.
		throw new AssertionError(text + " not in " + texts(list));
	}

	static String articleText(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.article)).getText().toString();
	}
}
