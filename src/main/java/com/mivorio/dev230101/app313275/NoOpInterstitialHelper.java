/*
 * Supplies an InterstitialHelperBase subclass that never loads or shows an ad: loadAd is empty and
 * every boolean check returns false.
 */
package com.mivorio.dev230101.app313275;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected final void loadAd() {
        // NO OP
    }

    /**
     * Returns AdConstants.INTERSTITIAL on every call, as the class keeps no state.
     */
    @Override
    protected final int getState() {
        return AdConstants.INTERSTITIAL;
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final boolean canShow() {
        return false;
    }

    @Override
    protected final boolean isFailed() {
        return false;
    }

    @Override
    protected final boolean isAdLoaded() {
        return false;
    }
}
