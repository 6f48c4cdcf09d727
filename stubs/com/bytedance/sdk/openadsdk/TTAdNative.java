// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
// Loading before a successful init, or with an empty code id, fails through the listener; otherwise
// the ad loads on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Null when the slot can be loaded, else why not. */
    private CSJAdError check(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) return new CSJAdError(4001, "sdk not initialised");
        if (TextUtils.isEmpty(slot.codeId)) return new CSJAdError(40006, "code id is empty");
        return null;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        CSJAdError error = check(slot);
        main.post(() -> {
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        CSJAdError error = check(slot);
        main.post(() -> {
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd(context));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
