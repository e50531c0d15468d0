// Stand-in for the ads SDK's banner: an empty view, since there is no ad service here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Empty, so no ad is ever requested, whereas the SDK's loadAd takes an AdRequest and fetches
     * an ad.
     */
    public final void loadAd() {
    }
}
