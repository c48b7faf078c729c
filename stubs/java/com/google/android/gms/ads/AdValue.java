// Stand-in for Google Mobile Ads (not served here): only the members this app calls; interstitial and rewarded ads fill and 'show' by closing at once (the reward is granted); native, banner and app-open ads get no fill.
package com.google.android.gms.ads;

/** A paid-event value; the stand-in serves no paid impressions, so none is ever made. */
public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    private AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() { return valueMicros; }

    public String getCurrencyCode() { return currencyCode; }
}
