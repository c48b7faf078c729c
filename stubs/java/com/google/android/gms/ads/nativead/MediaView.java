// Stand-in for Google Mobile Ads (not served here): only the members this app calls; interstitial and rewarded ads fill and 'show' by closing at once (the reward is granted); native, banner and app-open ads get no fill.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public final class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) { this.mediaContent = mediaContent; }

    public void setImageScaleType(ImageView.ScaleType scaleType) { this.imageScaleType = scaleType; }
}
