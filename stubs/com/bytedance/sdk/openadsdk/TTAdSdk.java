// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
// init succeeds for a non-empty app id and fails otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        if (TextUtils.isEmpty(adConfig.appId)) {
            config = null;
            callback.fail(4000, "appId is empty");
        } else {
            config = adConfig;
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
