// Stand-in for the AppBrain SDK (not served here): a blank banner View; when attached it logs its ad request and reports it done.
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AppBrainBanner extends View {

    private static final String TAG = "AppBrainBanner";

    public enum BannerSize {
        STANDARD, LARGE, RESPONSIVE
    }

    private BannerListener bannerListener;
    private AdId adId = AdId.DEFAULT;
    private BannerSize size = BannerSize.STANDARD;
    private int titleIndex;
    private int buttonTextIndex;
    private int design;
    private int colors;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    public void setAdId(AdId adId) {
        this.adId = adId;
    }

    public void setSize(BannerSize size) {
        this.size = size;
    }

    public void setTitleIndex(int index) {
        this.titleIndex = index;
    }

    public void setButtonTextIndex(int index) {
        this.buttonTextIndex = index;
    }

    public void setDesign(int design) {
        this.design = design;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "banner request adId=" + adId + " size=" + size + " title=" + titleIndex
                + " button=" + buttonTextIndex + " design=" + design + " colors=" + colors);
        if (bannerListener != null) {
            // Reports an ad as available as soon as the view is attached, with no request made.
            // The AppBrain banner instead reports the outcome of a real ad request.
            bannerListener.onAdRequestDone(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dp = size == BannerSize.LARGE ? 90 : 50;
        int heightPx = Math.round(dp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(heightPx, heightMeasureSpec));
    }
}
