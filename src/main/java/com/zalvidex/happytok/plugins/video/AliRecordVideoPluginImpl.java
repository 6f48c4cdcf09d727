/*
 * Plugin on the ali_record channel that replies the same fixed result to every call, whatever its
 * method or arguments. That result has state "unknow", an empty thumb and output path, ratio -1
 * and the message "not have sdk".
 */
package com.zalvidex.happytok.plugins.video;

import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

//阿里云短视频
public class AliRecordVideoPluginImpl extends MethodPlugin {
    boolean isRegister = false;
    private MethodChannel.Result mResult;

    @Override
    public String getChannelName() {
        return PluginsChannelName.ali_record;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.success(putResult("unknow", "", "", -1, "not have sdk"));
    }

    /**
     * Builds a map with the keys state, thumb, outputPath, ratio and message, and returns it
     * serialized as a string by Common.reqParams.
     */
    private String putResult(String status, String thumb, String outputPath, float ratio, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", status);
        map.put("thumb", thumb);
        map.put("outputPath", outputPath);
        map.put("ratio", ratio);
        map.put("message", message);
        return Common.reqParams(map);
    }

    private void saveWaterMark(String outputPath) {

    }


}
