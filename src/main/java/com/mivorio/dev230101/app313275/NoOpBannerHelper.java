/*
 * Supplies a BannerHelperBase subclass whose overrides all do nothing: no banner is ever attached
 * or ready, and its height is always zero.
 */
package com.mivorio.dev230101.app313275;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase {
    @Override
    protected final boolean attachBanner(Activity activity, View bannerView) {
        return false;
    }

    @Override
    protected final boolean isBannerReady() {
        return false;
    }

    @Override
    protected final int getBannerHeight() {
        return 0;
    }

    /**
     * Ignores the owner and height and reports that nothing was attached.
     */
    @Override
    public final boolean attachBannerTo(Activity activity, ViewGroup owner, int height) {
        return false;
    }
}
