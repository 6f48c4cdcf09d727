/*
 * Boots the app through AppTest and checks that each channel's handler is the plugin bound to the
 * activity, that both video recorders reply with a no-SDK answer, and that a local broadcast
 * reaches a registered plugin only until it detaches.
 */
package com.zalvidex.happytok.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.plugins.video.QiNiuRecordVideoPluginImpl;
import com.zalvidex.happytok.receive.SendRecvHelper;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStartTest extends AppTest {

    @Test
    public void everyChannelHasItsPluginBoundToTheActivity() {
        String[] channels = {PluginsChannelName.share, PluginsChannelName.imagePicker, PluginsChannelName.saveImage,
                PluginsChannelName.plugin_base_method_channel, PluginsChannelName.ali_record,
                PluginsChannelName.qiniu_record, PluginsChannelName.adTT, PluginsChannelName.adTTSplash};
        // Pairs channels[i] with OpenSkyPlugins.plugins[i], so both must list the plugins in the
        // same order.
        for (int i = 0; i < channels.length; i++) {
            Plugins plugin = OpenSkyPlugins.plugins[i];
            assertSame(channels[i], plugin, messenger.handler(channels[i]));
            // Each plugin must be a MethodPlugin or an EventPlugin; anything else fails the cast.
            assertSame(channels[i], activity, plugin instanceof MethodPlugin
                    ? ((MethodPlugin) plugin).mActivity : ((EventPlugin) plugin).mActivity);
        }
    }

    @Test
    public void videoRecordersAnswerThatNoSdkIsInThisBuild() {
        Map<String, Object> reply = Map.of("state", "unknow", "thumb", "", "outputPath", "", "message", "not have sdk");
        assertEquals(reply, json(call(PluginsChannelName.qiniu_record, "startRecord", null)));
        Map<String, Object> ali = new HashMap<>(reply);
        // The Ali reply adds ratio; json turns its number into a Double, so -1.0.
        ali.put("ratio", -1.0);
        assertEquals(ali, json(call(PluginsChannelName.ali_record, "startRecord", null)));
    }

    @Test
    public void localBroadcastReachesThePlugin() {
        List<String> received = new ArrayList<>();
        MethodPlugin plugin = new QiNiuRecordVideoPluginImpl() {
            @Override
            public void onSafeReceive(Intent intent, String action) {
                received.add(action);
            }
        };
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        plugin.regBroadcastRecv("happytok.test");
        // Sent first with another action, so the single recorded action shows that the receiver
        // filters by action.
        SendRecvHelper.send(activity, "happytok.other");
        SendRecvHelper.send(activity, "happytok.test");
        waitFor(() -> !received.isEmpty());
        assertEquals(List.of("happytok.test"), received);

        plugin.onDetachedFromActivity();
        SendRecvHelper.send(activity, "happytok.test");
        // Runs all pending main-looper work, so a delivery after detaching would show before the
        // size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
