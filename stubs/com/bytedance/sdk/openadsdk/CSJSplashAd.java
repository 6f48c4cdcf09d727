// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
// A splash ad is a plain coloured view: shown, it reports its show; a click on it reports a click;
// it closes when its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 3000;
    public static final int CLOSE_TYPE_COUNTDOWN_OVER = 2;
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        view.postDelayed(() -> {
            if (listener != null) listener.onSplashAdClose(this, CLOSE_TYPE_COUNTDOWN_OVER);
        }, COUNTDOWN_MS);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
