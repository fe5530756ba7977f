/*
 * Forwards each search from the title-bar search box to the owning fragment's searchCourseware,
 * passing the entered name unchanged.
 */
package com.easemob.xxdd.fragment;

class CourseSearchListener implements CourseSearchFragment.SearchCallback {
	final CourseSearchFragment courseSearchFragment;

	CourseSearchListener(CourseSearchFragment courseSearchFragment) {
		this.courseSearchFragment = courseSearchFragment;
	}

	@Override
	public void onSearch(String name) {
		courseSearchFragment.searchCourseware(name);
	}
}
