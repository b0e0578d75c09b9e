package com.fenlerel.msdict.viewer;

import android.support.v4.app.Fragment;

interface BackStackHost {
	/**
	 * Whether Back leads from f to an earlier screen.
	 */
	boolean isNested(Fragment f);
}
