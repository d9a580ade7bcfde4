// Stand-in for Google Mobile Ads' listener: no ad loads, so the stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
