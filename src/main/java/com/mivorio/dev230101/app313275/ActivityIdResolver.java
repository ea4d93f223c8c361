package com.mivorio.dev230101.app313275;

/**
 * Resolves which of an activity's parent class names is its parent screen.
 */
final class ActivityIdResolver {

	private ActivityIdResolver() {
	}

	/**
	 * Returns the index in getParentClassNamesArray() of the first entry that names an existing
	 * class other than the activity's own, or -1 when there is none.
	 */
	static int resolve(MivorioActivity activity) {
		String[] classNames = activity.getParentClassNamesArray();
		for (int i = 0; classNames != null && i < classNames.length; i++) {
			if (!activity.getClass().getName().equals(classNames[i])) {
				try {
					Class.forName(classNames[i]);
					return i;
				} catch (ClassNotFoundException ignored) {
				}
			}
		}
		return -1;
	}
}
