// Stand-in for Google Mobile Ads (not served here): only the members this app calls; interstitial and rewarded ads fill and 'show' by closing at once (the reward is granted); native, banner and app-open ads get no fill.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
