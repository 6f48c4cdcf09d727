package com.zalvidex.happytok;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start command (see README): starts the app, sends the one call given with -Dchannel,
 * -Dmethod (or -Dlisten for an event channel) and -Dargs (a String) or -Dmap (JSON, sent as a
 * Map), and prints each reply or event.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws JSONException {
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
        boolean listen = System.getProperty("listen") != null;
        List<Object> out = listen ? listen(channel, arguments) : send(channel, System.getProperty("method"), arguments);
        int[] printed = {0};
        waitFor(() -> {
            while (printed[0] < out.size()) System.out.println((listen ? "event: " : "reply: ") + out.get(printed[0]++));
            return !listen && printed[0] > 0;
        });
        if (printed[0] == 0) System.out.println("no reply");
    }
}
