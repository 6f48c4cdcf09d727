/*
 * Plugin on the qiniu_record channel that ignores each call's method and arguments. It replies
 * with a fixed result: state "unknow", empty output path and thumb, and message "not have sdk".
 * Unlike the ali_record reply, this one has no ratio key.
 */
package com.zalvidex.happytok.plugins.video;

import android.content.Intent;

import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

//七牛云短视频
public class QiNiuRecordVideoPluginImpl extends MethodPlugin {
    boolean isRegister = false;
    QnConfig recordConfig = new QnConfig();
    private MethodChannel.Result mResult;
    /**
     * These are public static and mutable, so a change made anywhere is seen by every instance.
     */
    public static int PREVIEW_SIZE_RATIO_POS = 1,
            PREVIEW_SIZE_LEVEL_POS = 3,
            ENCODING_MODE_LEVEL_POS = 0,
            ENCODING_BITRATE_LEVEL_POS = 6,
            ENCODING_SIZE_LEVEL_POS = 14,
            AUDIO_CHANNEL_NUM_POS = 0;

    public QiNiuRecordVideoPluginImpl() {

    }

    @Override
    public String getChannelName() {
        return PluginsChannelName.qiniu_record;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.success(putResult("unknow", "", "", "not have sdk"));
    }


    /**
     * Parameters come in the order outputPath then thumb, so callers must not swap the two empty
     * strings when adding real values.
     */
    private String putResult(String status, String outputPath, String thumb, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", status);
        map.put("outputPath", outputPath);
        map.put("thumb", thumb);
        map.put("message", message);
        return Common.reqParams(map);
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
    }

    private void start(long nid) {

    }
}
