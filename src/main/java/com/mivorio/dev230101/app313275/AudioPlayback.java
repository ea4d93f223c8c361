package com.mivorio.dev230101.app313275;

/**
 * Audio playback as the app's receivers hear of it.
 */
public final class AudioPlayback {

	/** What happened to the playback. */
	public enum PlaybackEvent {
		Playing,
		Paused
	}

	private AudioPlayback() {
	}
}
