// Stand-in for the Google Mobile Ads SDK: there is no ad network here, every load fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
