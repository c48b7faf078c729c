// Stand-in for Google Mobile Ads (not served here): only the members this app calls; interstitial and rewarded ads fill and 'show' by closing at once (the reward is granted); native, banner and app-open ads get no fill.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /** Null here: no ad network answered. */
    public ResponseInfo getResponseInfo() { return responseInfo; }

    @Override
    public String toString() {
        return super.toString() + " ResponseInfo: " + responseInfo;
    }
}
