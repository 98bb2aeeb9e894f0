/*
 * Stand-in for the ad service's banner: a plain view whose visibility the game sets. No ad is
 * fetched, so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
    public e(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request; there is no network, so nothing comes. */
    public void a(c_2 request) {
    }
}
