/*
 * Turns Flutter share calls into share requests and reports each outcome back on the same result.
 * The arguments are parsed as JSON into DefaultShareContent, and the method name's prefix picks
 * the route. "Sdk" calls set up SDK, and their image is loaded on demand by Glide or base64
 * decoding. "Native" calls build a NativeShareMedia whose text or image file is ready before
 * SDK.openSdk is called. Every reply, errors included, goes through result.success as a RetResult
 * serialized by Common.reqParams. isActivityStop is shared between onMethodCall and the listener
 * so that an activity stop can count as success.
 */
package com.zalvidex.happytok.plugins.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Base64ImageUtils;
import com.zalvidex.happytok.utils.Logger;
import com.zalvidex.happytok.utils.ShareImageUtil;
import com.zalvidex.happytok.wxapi.ShareListenerImpl;
import com.tencent.mm.opensdk.utils.WXExternal;

import fz.build.wechatshare.SDK;
import fz.build.wechatshare.obj.share.defaultshare.DefaultShareContent;
import fz.build.wechatshare.obj.share.defaultshare.DefaultShareMedia;
import fz.build.wechatshare.obj.share.systemshare.NativeShareMedia;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class SharePluginImpl extends MethodPlugin {
    /**
     * Method names are matched exactly, so a name like "SdkVideo" still runs SDK.init through the
     * prefix check and then gets the "No such sharing" error.
     */
    private final String sdkText = "SdkText";//文本分享
    private final String sdkImage = "SdkImage";//图片分享
    private final String sdkWeb = "SdkWeb";//网页分享

    private final String nativeText = "NativeText";//系统文本分享
    private final String nativeImage = "NativeImage";//系统图片分享

    /**
     * Instance state shared with the listener: set only when both wx id and package are given, and
     * cleared on every new call and after its first use.
     */
    boolean isActivityStop = false;//true 表示拉微信app分享结束后通过runBack重新进app的，通过这个状态来调用成功回调


    @Override
    public String getChannelName() {
        return PluginsChannelName.share;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Resets here so a flag left by an earlier call cannot report success for this one.
        isActivityStop = false;
        final String method = call.method;
        Logger.e("分享结果:" + call.arguments.toString());
        try {
            // A JSON parse failure throws into the catch below and is reported with the exception
            // message.
            final DefaultShareContent shareContent = Common.GSON.fromJson(call.arguments.toString(), DefaultShareContent.class);
            // Cancel is reported as a success with state "cancel", not as an error, so the Flutter
            // side must check state as well as ret.
            final ShareListenerImpl listener = new ShareListenerImpl() {

                @Override
                public void onSuccess() {
                    callSuccess(result, method, "success");
                }

                @Override
                public void onError(Exception e) {
                    callError(result, method, e.getMessage());
                }

                @Override
                public void onCancel() {
                    callSuccess(result, method, "cancel");
                }

                @Override
                public void onActivityStop() {
                    // Reports "activityStop" as success only once per call, because the flag is
                    // cleared before replying.
                    if (method.startsWith("Sdk") && isActivityStop) {//对于三方分享，特殊处理
                        isActivityStop = false;
                        callSuccess(result, method, "activityStop");
                    }
                }
            };

            if (method.startsWith("Sdk")) {
                // Runs on every Sdk call, before any media is built or opened.
                SDK.init(mContext, shareContent.getInitAppId(), shareContent.getInitAppSecret());
                // Both values must be non-empty; otherwise the flag stays false and activity stops
                // are ignored.
                if (!TextUtils.isEmpty(shareContent.getWxAppId()) && !TextUtils.isEmpty(shareContent.getWxAppPkg())) {
                    isActivityStop = true;
                    WXExternal.getInstance(mContext)
                            .authorization(true)
                            .putWxId(shareContent.getWxAppId())
                            .putWxPkg(shareContent.getWxAppPkg());
                }
                if (method.equals(sdkText) || method.equals(sdkImage) || method.equals(sdkWeb)) {
                    final DefaultShareMedia shareMedia = new DefaultShareMedia(shareContent, listener);
                    // The loader hands a Bitmap to loadCall in both cases, asynchronously for http
                    // images through Glide and synchronously for base64.
                    shareMedia.setLoadImageListener((image, isHttp, loadCall) -> {
                        if (isHttp) {//网络图片
                            Glide.with(mActivity)
                                    .asBitmap()
                                    .load(shareContent.image)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            loadCall.onBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            // A failed download replies with an error, and
                                            // loadCall is never given a bitmap.
                                            callError(result, method, "image load failed");

                                        }
                                    });
                        } else {
                            // Any image string that isHttp rejects is decoded as base64 with
                            // DEFAULT flags.
                            byte[] dataBytes = Base64.decode(shareContent.image, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
                            loadCall.onBitmap(bitmap);
                        }
                    });
                    SDK.openSdk(mActivity, shareMedia);
                } else {
                    callError(result, method);
                }
            } else if (method.startsWith("Native")) {
                // from == 4 only sets the constructor flag; from 0 and 1 also pick a target
                // component, and other values leave from unset.
                final NativeShareMedia shareMedia = new NativeShareMedia(shareContent.from == 4);
                shareMedia.setListener(listener);
                if (shareContent.from == 0) {
                    shareMedia.from = "com.tencent.mm.ui.tools.ShareImgUI";
                }
                if (shareContent.from == 1) {
                    shareMedia.from = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                }
                if (method.equals(nativeText)) {
                    // Null or empty content is rejected before anything is opened.
                    if (TextUtils.isEmpty(shareContent.content)) {
                        callError(result, method, "content is null");
                        return;
                    }
                    shareMedia.text = shareContent.content;
                    SDK.openSdk(mActivity, shareMedia);
                } else if (method.equals(nativeImage)) {
                    if (TextUtils.isEmpty(shareContent.image)) {
                        callError(result, method, "image is null");
                        return;
                    }
                    // Caption text travels with the image only when from == 1.
                    if (!TextUtils.isEmpty(shareContent.content) && shareContent.from == 1) {
                        shareMedia.text = shareContent.content;
                    }
                    // The download, the write to ShareImageUtil.getImagePath() and openSdk all
                    // happen in the Glide callback, so onMethodCall returns before sharing starts.
                    if (shareContent.imageIsHttp()) {
                        Glide.with(mActivity)
                                .asBitmap()
                                .load(shareContent.image)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        File file = ShareImageUtil.bitmap2File(new File(ShareImageUtil.getImagePath()), resource);
                                        shareMedia.imageFile = file;
                                        SDK.openSdk(mActivity, shareMedia);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        callError(result, method, "image load failed");
                                    }
                                });
                    } else {
                        String filePath = ShareImageUtil.getImagePath();
                        // The base64 image is written to the same path used for downloads, and
                        // openSdk runs only if the write succeeded.
                        boolean isSave = Base64ImageUtils.base64ToFile(shareContent.image, filePath);
                        Logger.e("saveBase64:" + isSave);
                        if (isSave) {
                            shareMedia.imageFile = new File(filePath);
                            SDK.openSdk(mActivity, shareMedia);
                        } else {
                            callError(result, method, "save base64 error");
                        }
                    }
                } else {
                    callError(result, method);
                }
            } else {
                callError(result, method);
            }
        } catch (Exception e) {
            callError(result, method, e.getMessage());
        }
    }


    /**
     * Success reply: ret true, state as given, type set to the method name and an empty message.
     */
    private void callSuccess(MethodChannel.Result result, String type, String state) {
        Logger.e("success_回调给flutter:" + state);
        RetResult callBean = new RetResult(true,
                state,
                type,
                "");
        result.success(Common.reqParams(callBean));
    }

    /**
     * Passes null so the default "No such sharing" message is used.
     */
    private void callError(MethodChannel.Result result, String type) {
        callError(result, type, null);
    }

    final void callError(MethodChannel.Result result, String type, String message) {
        Logger.e("error_回调给flutter:" + message);
        // For example, "NativeVideo" arrives with no message and replies with ret false, state
        // "error", type "NativeVideo" and message "No such sharing".
        if (TextUtils.isEmpty(message)) {
            message = "No such sharing";
        }
        RetResult callBean = new RetResult(false,
                "error",
                type,
                message);
        result.success(Common.reqParams(callBean));
    }

    /**
     * Immutable payload for every reply; Common.reqParams turns it into the string passed to
     * result.success.
     */
    private static class RetResult {
        private final boolean ret;
        private final String state;
        private final String type;
        private final String message;

        public RetResult(boolean ret, String state, String type, String message) {
            this.ret = ret;
            this.state = state;
            this.type = type;
            this.message = message;
        }

    }
}
