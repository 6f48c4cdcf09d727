package com.zalvidex.happytok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvidex.happytok.plugins.PluginsChannelName;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start command (see README): starts the app, sends the one call given with -Dchannel,
 * -Dmethod (or -Dlisten for an event channel) and -Dargs (a String) or -Dmap (JSON, sent as a
 * Map), and prints each reply or event. -DinitThirdSDK first starts the ad SDK, as the Dart side
 * does. Screens of this app that the call starts are created as Android would; others are printed.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String channel = System.getProperty("channel", "");
        Object arguments = System.getProperty("args");
        if (System.getProperty("map") != null) {
            JSONObject json = new JSONObject(System.getProperty("map"));
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            arguments = map;
        }
        if (messenger.handler(channel) == null) {
            System.out.println("nothing listens on " + channel);
            return;
        }
        if (System.getProperty("initThirdSDK") != null) {
            System.out.println("initThirdSDK: " + call(PluginsChannelName.plugin_base_method_channel, "initThirdSDK", null));
        }
        boolean listen = System.getProperty("listen") != null;
        List<Object> out = listen ? listen(channel, arguments) : send(channel, System.getProperty("method"), arguments);
        int[] printed = {0};
        waitFor(() -> {
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started);
                if (started.getComponent() != null && activity.getPackageName().equals(started.getComponent().getPackageName())) {
                    try {
                        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                                .asSubclass(Activity.class), started).setup();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            while (printed[0] < out.size()) System.out.println((listen ? "event: " : "reply: ") + out.get(printed[0]++));
            return !listen && printed[0] > 0;
        });
        if (printed[0] == 0) System.out.println("no reply");
    }
}
