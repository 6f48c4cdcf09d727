// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
// init succeeds for a non-empty app id and fails otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = !TextUtils.isEmpty(config.appId);
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(4000, "appId is empty");
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
