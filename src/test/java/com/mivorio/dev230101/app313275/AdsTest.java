/*
 * Tests showThen of interstitial helpers against each AdConstants state, the screens' ad slots
 * after the delayed ad load, and how the audio receiver handles playing and paused events. Helper
 * reports a fixed state and gives the same canShow answer when asked to show, whether it can show
 * and whether it is loaded; runs() counts how often the action runs after an optional close and
 * failure. The receiver keeps its state in static fields of InterstitialHelperBase, so the audio
 * test sets them before sending events.
 */
package com.mivorio.dev230101.app313275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J9 ads, J10 the audio pause receiver. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** An interstitial helper in a given state, as an ad network's helper would be. */
	static final class Helper extends InterstitialHelperBase {
		final int state;
		final boolean canShow;
		/**
		 * Counts loadAd calls.
		 */
		int loads;

		Helper(int state, boolean canShow) {
			this.state = state;
			this.canShow = canShow;
		}

		@Override protected boolean showInterstitial(Activity activity) { return canShow; }
		@Override protected boolean canShow() { return canShow; }
		@Override protected boolean isAdLoaded() { return canShow; }
		@Override protected void loadAd() { loads++; }
		@Override protected int getState() { return state; }
		@Override protected boolean isFailed() { return false; }
	}

	/**
	 * Static so the lambda in runs() may change it; runs() resets it on each call.
	 */
	private static int runs;

	/**
	 * Close comes before failure, and the count covers showThen and both handlers, so an action
	 * that ran twice would show up as 2.
	 */
	private static int runs(InterstitialHelperBase helper, boolean close, boolean fail) {
		runs = 0;
		helper.showThen(() -> runs++);
		if (close) helper.handleClosed();
		if (fail) helper.handleFailure();
		return runs;
	}

	@Test
	public void adSlotsStayEmptyAlsoAfterTheDelayedLoad() {
		for (Activity screen : WallpaperTest.screens()) {
			// Moving the main clock on by DELAYED_AD_LOAD_MS runs the pending onDelayedAdLoad
			// calls before the slot's children are counted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MivorioActivity.DELAYED_AD_LOAD_MS));
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.contentAdLayout)).getChildCount());
		}
	}

	@Test
	public void showThenRunsTheActionOnceAsTheStateSays() {
		// With canShow true, RUN_ON_CLOSE runs on close but not on a failure alone,
		// RUN_ON_CLOSE_OR_FAILURE runs on the failure, and INTERSTITIAL never runs; with canShow
		// false, RUN_ON_CLOSE still runs exactly once.
		assertEquals(1, runs(new NoOpInterstitialHelper(), true, true));
		assertEquals(1, runs(new Helper(AdConstants.RUN_BEFORE_SHOW, true), true, true));
		assertEquals(1, runs(new Helper(AdConstants.RUN_AFTER_SHOW, true), true, true));
		assertEquals(0, runs(new Helper(AdConstants.INTERSTITIAL, true), true, true));
		assertEquals(1, runs(new Helper(AdConstants.RUN_ON_CLOSE, true), true, false));
		assertEquals(0, runs(new Helper(AdConstants.RUN_ON_CLOSE, true), false, true));
		assertEquals(1, runs(new Helper(AdConstants.RUN_ON_CLOSE_OR_FAILURE, true), false, true));
		assertEquals(1, runs(new Helper(AdConstants.RUN_ON_CLOSE, false), true, true));
	}

	@Test
	public void audioReceiverKeepsTheItemOfTheFirstPauseWhileAwaitingResume() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = new AudioItem();
		InterstitialHelperBase.lastAudioItem = null;
		InterstitialHelperBase.awaitingAudioResume = true;

		// A Playing event changes neither field.
		receiver.onReceive(RuntimeEnvironment.getApplication(), event("Playing", first));
		assertNull(InterstitialHelperBase.lastAudioItem);
		assertTrue(InterstitialHelperBase.awaitingAudioResume);

		// The first Paused event stores its item and ends the wait; the second, with another item,
		// must leave the stored one in place.
		receiver.onReceive(RuntimeEnvironment.getApplication(), event("Paused", first));
		receiver.onReceive(RuntimeEnvironment.getApplication(), event("Paused", new AudioItem()));
		assertSame(first, InterstitialHelperBase.lastAudioItem);
		assertFalse(InterstitialHelperBase.awaitingAudioResume);
	}

	/**
	 * The first commit reads the action, the event and the item under empty names, so no plain
	 * Intent carries both; this one answers each read as the audio service's intent would.
	 */
	private static Intent event(final String event, final AudioItem item) {
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return event;
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}
}
