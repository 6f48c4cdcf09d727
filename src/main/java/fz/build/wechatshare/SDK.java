/*
 * Keeps one WeChat OpenSDK IWXAPI in static state: init creates and registers it, getApi hands it
 * to the share screen, and openSdk starts that screen with the media. Before init, getApi gives
 * null.
 */
package fz.build.wechatshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import fz.build.wechatshare.call.WeChatBase;
import fz.build.wechatshare.obj.WXMediaObjectImpl;

/**
 * <h3>微信分享入口</h3>
 */
public final class SDK {

    private static String appId;
    private static String appSecret;
    private static IWXAPI api;

    public static void init(Context context, String appId, String appSecret) {
        SDK.appId = appId;
        SDK.appSecret = appSecret;
        // False turns off the SDK's signature check; each init call replaces the previous api.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * Opens the share screen, which hosts the media.
     */
    public static void openSdk(Activity activity, WXMediaObjectImpl media) {
        WeChatBase.open(activity, media);
    }
}
