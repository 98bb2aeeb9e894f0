/*
 * Stand-in for the ad service's interstitial: loaded once it has been given a request; showing it
 * only records that it was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private boolean loaded = false;
    public boolean shown = false;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        shown = true;
    }
}
