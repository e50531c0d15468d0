// Stand-in for the ads SDK's interstitial ad: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped, whereas the SDK keeps it and needs it set before loadAd.
     */
    public final void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty, unlike the SDK, which starts fetching an ad here.
     */
    public final void loadAd() {
    }

    /** Whether an ad has loaded: never, here. */
    public final boolean a() {
        return false;
    }

    /** Would show the loaded ad. */
    public final void b() {
    }
}
