package com.mivorio.dev230101.app313275;

/**
 * Ad settings of the app.
 */
public final class AdConfig {

	/** Where a banner is placed. */
	public enum Placement {
		CONTENT
	}

	private AdConfig() {
	}
}
