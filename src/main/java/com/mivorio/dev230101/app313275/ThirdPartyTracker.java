package com.mivorio.dev230101.app313275;

/**
 * The third-party tracker, created on first use of Holder.instance.
 */
public final class ThirdPartyTracker {

	private ThirdPartyTracker() {
	}

	/** The JVM initialises Holder on first access, so the instance is created once, lazily. */
	static final class Holder {
		static final ThirdPartyTracker instance = new ThirdPartyTracker();
	}
}
