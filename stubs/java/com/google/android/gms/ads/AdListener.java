package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener. The ad stand-ins call none of it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
