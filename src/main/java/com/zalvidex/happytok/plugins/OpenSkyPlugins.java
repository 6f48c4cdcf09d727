/*
 * Holds the fixed list of plugin instances that MainActivity adds to the Flutter engine. Each is
 * created once when the class loads and shared for the life of the process. Adding an entry here
 * is what exposes its channel to Dart, and each entry's getChannelName should be distinct so one
 * handler does not replace another.
 */
package com.zalvidex.happytok.plugins;

import com.zalvidex.happytok.plugins.ad.ADTTPluginImpl;
import com.zalvidex.happytok.plugins.ad.ADTTSplashPluginImpl;
import com.zalvidex.happytok.plugins.base.BaseMethodChannel;
import com.zalvidex.happytok.plugins.photopicker.PhotoPickerImpl;
import com.zalvidex.happytok.plugins.saveimage.SaveImagePluginImpl;
import com.zalvidex.happytok.plugins.share.SharePluginImpl;
import com.zalvidex.happytok.plugins.video.AliRecordVideoPluginImpl;
import com.zalvidex.happytok.plugins.video.QiNiuRecordVideoPluginImpl;

public class OpenSkyPlugins {

    public static Plugins[] plugins = new Plugins[]{
            new SharePluginImpl(),
            new PhotoPickerImpl(),
            new SaveImagePluginImpl(),
            new BaseMethodChannel(),
            new AliRecordVideoPluginImpl(),
            new QiNiuRecordVideoPluginImpl(),
            new ADTTPluginImpl(),
            new ADTTSplashPluginImpl(),
    };

}
