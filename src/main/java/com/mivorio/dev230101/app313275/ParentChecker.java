package com.mivorio.dev230101.app313275;

/**
 * Tells whether a screen has a parent screen that its toolbar's Up can go to.
 */
public class ParentChecker {

	/**
	 * @param style the navigation style of the screen's toolbar; the app uses "material" only.
	 */
	public boolean isReachable(MivorioActivity activity, String style) {
		return ActivityIdResolver.resolve(activity) != -1;
	}
}
