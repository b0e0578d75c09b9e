package com.fenlerel.msdict.viewer;

interface LocationHost {
	/**
	 * Shows name, the title of the location path; homeAsUp shows the Up button.
	 */
	void setLocation(String name, String path, boolean homeAsUp);
}
