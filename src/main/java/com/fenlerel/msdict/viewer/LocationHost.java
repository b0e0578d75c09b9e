package com.fenlerel.msdict.viewer;

interface LocationHost {
	/**
	 * Shows name as the title of the location path; homeAsUp shows the Up button.
	 */
	void setLocation(String name, String path, boolean homeAsUp);
}
