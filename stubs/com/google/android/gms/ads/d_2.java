/*
 * Stand-in for the ad service's banner size.
 */
package com.google.android.gms.ads;

public class d_2 {
    /** The standard banner. */
    public static final d_2 a = new d_2();
}
