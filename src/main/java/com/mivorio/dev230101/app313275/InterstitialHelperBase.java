/*
 * Base for interstitial ad helpers: subclasses supply showing, loading and state reporting, while
 * this class holds one pending Runnable and uses getState to decide whether it runs before
 * showing, after showing, on close, or on failure. Each path that runs the action also notifies
 * AdLoader.onInterstitialFinished. A nested receiver records the paused audio item into shared
 * static fields.
 */
package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	boolean adsEnabled = true;
	static AudioItem lastAudioItem;
	static boolean awaitingAudioResume;
	
	public String getPlacementName()
	{
		return "developer_forgot_about_this_one";
	}
	
	protected abstract boolean showInterstitial(Activity activity);
	protected abstract boolean canShow();
	protected abstract boolean isAdLoaded();
	protected abstract void loadAd();
	
	protected abstract int getState();
	protected abstract boolean isFailed();
	
	/**
	 * On close the action runs for RUN_ON_CLOSE and RUN_ON_CLOSE_OR_FAILURE; AdLoader is notified
	 * in every case.
	 */
	protected final void handleClosed()
	{
		if (getState() == AdConstants.RUN_ON_CLOSE || getState() == AdConstants.RUN_ON_CLOSE_OR_FAILURE)
			runPendingAction();
		AdLoader.onInterstitialFinished();
	}
	
	/**
	 * On failure the action runs only for RUN_ON_CLOSE_OR_FAILURE.
	 */
	protected final void handleFailure()
	{
		if (getState() == AdConstants.RUN_ON_CLOSE_OR_FAILURE)
			runPendingAction();
		AdLoader.onInterstitialFinished();
	}
	
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
//--- Audio playback tracking --------------------------------------------------------------
	
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
	        if (intent != null && "".equals(intent.getAction()))
	        {
	            String event = intent.getStringExtra("");
	            
				// On a Paused event the item is stored only while awaitingAudioResume is set, and
				// the flag is then cleared, so just the first pause after it is set is recorded.
				switch (AudioPlayback.PlaybackEvent.valueOf(event)) {
					case Paused:
						if (awaitingAudioResume) {
							lastAudioItem = intent.getParcelableExtra("");
							awaitingAudioResume = false;
						}
						break;
					default:
						break;
				}
	        }
		}
	}
	
	static AudioServiceReceiver audioReceiver;
	static Context context;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	
	private Runnable pendingAction;
	// --- Action to run when ad completes or is dismissed ---------------------------------
	
	public final boolean showThen(Runnable action)
	{
		pendingAction = action;  // Any previous action is overwritten
		
		// runPendingAction clears the field after running, so even if both branches below fire the
		// action runs at most once.
		if (getState() == AdConstants.RUN_BEFORE_SHOW)
		{
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}

		boolean success = canShow();
		
		if (!success || getState() == AdConstants.RUN_AFTER_SHOW)
		{
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}
		
		return success;
	}
}
