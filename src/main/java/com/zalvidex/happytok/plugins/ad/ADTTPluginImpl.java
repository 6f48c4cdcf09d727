/*
 * Event-channel plugin that loads and immediately shows a rewarded video ad when Dart starts
 * listening. onListen parses the listen arguments as a TTConfig, loadAd requests the ad for its ad
 * id, and the load callback stores the ad and calls showAd, which attaches the interaction
 * listener and presents it on the attached activity. Every outcome, errors included, is sent as a
 * success event carrying a JSON string with state and message keys, so Dart must inspect state
 * rather than rely on the error path. One sink field and one ad field are shared, so each new
 * listen replaces the previous ones.
 */
package com.zalvidex.happytok.plugins.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonSyntaxException;
import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.EventPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Logger;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

// 穿山甲
public class ADTTPluginImpl extends EventPlugin {


    /**
     * The most recently loaded ad; set in the load callback and cleared when Dart cancels.
     */
    private TTRewardVideoAd ad;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        mEventSink = eventSink;
        // Rejects null and any argument whose toString is empty, reporting state error with
        // message -1.
        if (arguments == null || TextUtils.isEmpty(arguments.toString())) {
            mEventSink.success(putResult("error", "-1"));
            return;
        }
        // A String argument passes through unchanged while a map or other object is turned into
        // JSON first, so both forms reach the parser below.
        String s = Common.reqParams(arguments);
        Logger.e("android接收数据:" + s);
        try {
            // Gson returns null for an empty JSON document and throws JsonSyntaxException for
            // malformed input; both become error events.
            TTConfig ttConfig = Common.GSON.fromJson(s, TTConfig.class);
            if (ttConfig != null) {
                if (TextUtils.isEmpty(ttConfig.getAdId())) {
                    mEventSink.success(putResult("error", "AdId is null"));
                } else {
                    loadAd(ttConfig);
                }
            } else {
                mEventSink.success(putResult("error", "config is null!"));
            }
        } catch (JsonSyntaxException e) {
            mEventSink.success(putResult("error", e.getMessage()));
        }
    }

    @Override
    public void onCancel(Object arguments) {
        ad = null;
    }

    private void loadAd(TTConfig config) {

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // Load failures arrive as onError with message code,text, e.g. i=5 and s="x" give "5,x".
        adNative.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(config.getAdId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                mEventSink.success(putResult("onError", i + "," + s));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Sent before showAd runs, so Dart sees onRewardVideoAdLoad ahead of any show
                // events.
                mEventSink.success(putResult("onRewardVideoAdLoad", ""));
                ad = ttRewardVideoAd;
                showAd();
            }

            @Override
            public void onRewardVideoCached() {
                mEventSink.success(putResult("onRewardVideoCached", ""));
            }

            // Both cached overloads send the same event, so Dart cannot tell which one fired.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                mEventSink.success(putResult("onRewardVideoCached", ""));

            }
        });
    }

    private void showAd() {
        // Covers an ad cleared by onCancel or never set; reported as onError like load failures.
        if (ad == null) {
            mEventSink.success(putResult("onError", "ad is null"));
            return;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                mEventSink.success(putResult("onAdShow", ""));
            }

            @Override
            public void onAdVideoBarClick() {
                mEventSink.success(putResult("onAdVideoBarClick", ""));
            }

            @Override
            public void onAdClose() {
                mEventSink.success(putResult("onAdClose", ""));
            }

            @Override
            public void onVideoComplete() {
                mEventSink.success(putResult("onVideoComplete", ""));
            }

            @Override
            public void onVideoError() {
                mEventSink.success(putResult("onVideoError", ""));
            }

            // Nothing is sent here; reward results reach Dart only through onRewardArrived.
            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                // The bundle plus the boolean and int arguments are packed into one model and sent
                // as a JSON string inside message, so message holds JSON nested in the outer JSON.
                TTRewardBundleModel ttRewardBundleModel = new TTRewardBundleModel(bundle);
                ttRewardBundleModel.setBool(b);
                ttRewardBundleModel.setCode(i);
                mEventSink.success(putResult("onRewardArrived", Common.reqParams(ttRewardBundleModel)));
            }

            @Override
            public void onSkippedVideo() {
                Log.e("tt", "onSkippedVideo");
                mEventSink.success(putResult("onSkippedVideo", ""));
            }
        });

        // Presented on the activity attached to this plugin.
        ad.showRewardVideoAd(mActivity);
    }

    /**
     * Builds the event payload, e.g. putResult("onAdShow", "") gives
     * {"state":"onAdShow","message":""}; key order follows the HashMap and may vary.
     */
    private String putResult(String state, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("state", state);
        result.put("message", message);
        return Common.reqParams(result);
    }

    @Override
    public String getChannelName() {
        return PluginsChannelName.adTT;
    }
}
