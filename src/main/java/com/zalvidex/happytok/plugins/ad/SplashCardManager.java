package com.zalvidex.happytok.plugins.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Keeps one splash ad as a card: when the user comes back to the splash screen, its view stays on
 * screen as the card once, and a tap on it closes it.
 */
public class SplashCardManager {

    private static final SplashCardManager INSTANCE = new SplashCardManager();

    private View splashView;
    private Callback callback;

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, CSJSplashAd splashAd, View splashView, Callback callback) {
        this.splashView = splashView;
        this.callback = callback;
    }

    /**
     * Shows the card, once, and answers true; false when there is no card left to show.
     */
    public boolean canShowInnerActivityCard() {
        if (splashView == null || callback == null) {
            return false;
        }
        final Callback card = callback;
        splashView.setOnClickListener(v -> card.onClose());
        splashView = null;
        callback = null;
        card.onStart();
        return true;
    }

    public interface Callback {
        void onStart();

        void onClose();
    }
}
