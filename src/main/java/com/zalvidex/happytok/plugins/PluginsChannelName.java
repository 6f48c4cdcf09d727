package com.zalvidex.happytok.plugins;

/**
 * Channel names that the Dart side must use exactly. For example, prefix + "share" gives
 * "zalvidex.opensky.plugin/share".
 */
public interface PluginsChannelName {
    // 前缀
    String prefix = "zalvidex.opensky.plugin/";

    //分享
    String share = prefix + "share";

    //图片选择
    String imagePicker = prefix + "ImagePicker";

    //保存图片
    String saveImage = prefix + "SaveImage";

    //插件使用的基本方法
    String plugin_base_method_channel = prefix + "baseMethodChannel";

    //阿里录制
    String ali_record = prefix + "AliRecordVideo";

    //七牛录制
    String qiniu_record = prefix + "QiNiuRecordVideo";

    //穿山甲广告
    String adTT = prefix + "AdTT";

    //穿山甲开屏广告
    String adTTSplash = prefix + "AdTTSplash";

}
