package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request. Nothing reads it: the ad stand-ins never load an ad.
 */
public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
