/*
 * Event-channel plugin that opens a separate splash ad screen when Dart starts listening. Argument
 * checks match the rewarded-ad plugin, but events carry state, message and val. loadAd stores a
 * callback in the AdInstance singleton that forwards every message it receives into the current
 * event sink, then starts TTSplashActivity with the ad id and an optional duration.
 */
package com.zalvidex.happytok.plugins.ad;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.EventPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Logger;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

// 穿山甲 开屏广告
public class ADTTSplashPluginImpl extends EventPlugin {

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        mEventSink = eventSink;
        if (arguments == null || TextUtils.isEmpty(arguments.toString())) {
            mEventSink.success(putResult("error", "-1", ""));
            return;
        }
        String s = Common.reqParams(arguments);
        Logger.e("android接收数据:" + s);
        try {
            TTConfig ttConfig = Common.GSON.fromJson(s, TTConfig.class);
            if (ttConfig != null) {
                if (TextUtils.isEmpty(ttConfig.getAdId())) {
                    mEventSink.success(putResult("error", "AdId is null", ""));
                } else {
                    loadAd(ttConfig);
                }
            } else {
                mEventSink.success(putResult("error", "config is null!", ""));
            }
        } catch (JsonSyntaxException e) {
            mEventSink.success(putResult("error", e.getMessage(), ""));
        }
    }

    @Override
    public void onCancel(Object arguments) {

    }

    private void loadAd(TTConfig config) {
        // Replaced on every listen, so only the newest sink receives messages; onCancel leaves it
        // in place.
        AdInstance.getInstance().setTTSplashMethodCallback((state, message, val) -> mEventSink.success(putResult(state, message, val)));
        Intent intent = new Intent(mActivity, TTSplashActivity.class)
                .putExtra("adId", config.getAdId());
        // A payload without a duration parses as 0; the extra is then left out, so the splash
        // screen's default applies.
        if (config.getDuration() != 0) intent.putExtra("duration", config.getDuration());
        mActivity.startActivity(intent);
        // Zero for both animations turns off the transition, so the splash screen appears without
        // animating in.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * e.g. putResult("error", "AdId is null", "") gives state error, message AdId is null and an
     * empty val.
     */
    private String putResult(String state, String message, String val) {
        Map<String, Object> result = new HashMap<>();
        result.put("state", state);
        result.put("message", message);
        result.put("val", val);
        return Common.reqParams(result);
    }

    @Override
    public String getChannelName() {
        return PluginsChannelName.adTTSplash;
    }
}
