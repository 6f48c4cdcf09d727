/*
 * Application class that keeps a static reference to itself for getInstance and, at startup,
 * installs multidex and turns on scoped storage for the permission library. The ad SDK is not
 * started from onCreate; that happens only when initThirdSDK is called.
 */
package com.zalvidex.happytok.base;

import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.build.permission.XXPermissions;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvidex.happytok.R;
import com.zalvidex.happytok.utils.Logger;

public class BaseApp extends MultiDexApplication {

    private static BaseApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned at the start of startup, so getInstance is non-null once onCreate has begun.
        app = this;
        MultiDex.install(this);
        XXPermissions.setScopedStorage(true);
    }

    /**
     * Entry point for third-party SDK setup, which here only runs initCSJ.
     */
    public void initThirdSDK() {
        Logger.e("初始化第三方sdk");
        initCSJ();
    }

    /**
     * Builds the ad config from the app name resource and a fixed app id, then starts the SDK
     * asynchronously; the result is only logged, so callers get no success or failure signal.
     */
    public void initCSJ() {
        //穿山甲
        final TTAdConfig config = new TTAdConfig.Builder().appId("5379742")
                .appName(getResources().getString(R.string.app_name))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4, 6, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
        //初始化sdk
        TTAdSdk.init(this, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.e("tt", "穿山甲广告success");
            }

            @Override
            public void fail(int i, String s) {
                Log.e("tt", "穿山甲广告fail:" + i + ",s:" + s);
            }
        });
    }

    private void setSdkDebugParams() {
    }

    public void initQiNiu() {
    }

    private void initDownLoader() {
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static BaseApp getInstance() {
        return app;
    }

}
