package com.fenlerel.msdict.viewer;

import android.support.v4.app.Fragment;

interface ActivityHost {
	/**
	 * Whether f is the list beside the details pane.
	 */
	boolean isActiveFragment(Fragment f);
}
