/*
 * Drives the ad channels as the Dart side would, first starting the ad SDK through initThirdSDK or
 * setting it back to its uninitialised state. Event channels report JSON events whose state field
 * the tests compare in order; the splash tests also create the splash screen the channel starts
 * and play its click, leave and return. Loading with the uninitialised SDK must give error events
 * instead.
 */
package com.zalvidex.happytok.plugins.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.R;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdTest extends AppTest {

    private void initThirdSDK() {
        assertEquals("success", call(PluginsChannelName.plugin_base_method_channel, "initThirdSDK", null));
    }

    /** The ad SDK as it is before a successful init. */
    private static void uninitialised() {
        // A null context and an empty appId leave the SDK not initialised; the callbacks are empty
        // because only that state matters.
        TTAdSdk.init(null, new TTAdConfig.Builder().appId("").build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    /** The states of the events, once the channel has sent count of them. */
    private static List<Object> states(List<Object> events, int count) {
        // waitFor gives up after 10 s, so fewer events than count may come back and the caller's
        // list comparison then fails.
        waitFor(() -> events.size() >= count);
        List<Object> states = new ArrayList<>();
        for (Object event : events) states.add(json(event).get("state"));
        return states;
    }

    @Test
    public void initThirdSdkStartsTheAdSdk() {
        uninitialised();
        initThirdSDK();
        assertTrue(TTAdSdk.isInitSuccess());
        // The first log line under tag tt must be the success message.
        assertEquals("穿山甲广告success", ShadowLog.getLogsForTag("tt").get(0).msg);
    }

    @Test
    public void rewardVideo() {
        initThirdSDK();
        List<Object> events = listen(PluginsChannelName.adTT, Map.of("adId", "901"));
        assertEquals(List.of("onRewardVideoAdLoad", "onRewardVideoCached", "onAdShow", "onVideoComplete",
                "onRewardArrived", "onAdClose"), states(events, 6));
        // The fifth event is onRewardArrived; its message is a JSON string too, so it is parsed a
        // second time.
        Map<?, ?> reward = json(json(events.get(4)).get("message"));
        assertEquals(true, reward.get("bool"));
        assertEquals(1.0, reward.get("mRewardAmount"));
    }

    @Test
    public void rewardVideoErrors() {
        String[] arguments = {"", "{}", " ", "not json"};
        // Three messages for four arguments: the empty string expects -1, {} expects AdId is null
        // and a blank expects config is null!, while not json is checked only for its error state.
        String[] messages = {"-1", "AdId is null", "config is null!"};
        for (int i = 0; i < arguments.length; i++) {
            Map<?, ?> event = json(listen(PluginsChannelName.adTT, arguments[i]).get(0));
            assertEquals("error", event.get("state"));
            if (i < messages.length) assertEquals(messages[i], event.get("message"));
        }
        uninitialised();
        // A valid adId still fails with onError once the SDK is uninitialised.
        List<Object> events = listen(PluginsChannelName.adTT, "{\"adId\":\"901\"}");
        assertEquals(List.of("onError"), states(events, 1));
    }

    /** Listens on the splash channel; creates the splash screen it opened as Android would. */
    private ActivityController<TTSplashActivity> splash() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTSplashActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 3000, so this passes both when the call sent 3000 and when it
        // sent no duration.
        assertEquals(3000, intent.getIntExtra("duration", 3000));
        return Robolectric.buildActivity(TTSplashActivity.class, intent).setup();
    }

    @Test
    public void splashAdShowsAndCloses() {
        initThirdSDK();
        List<Object> events = listen(PluginsChannelName.adTTSplash, Map.of("adId", "887", "duration", 3000));
        ActivityController<TTSplashActivity> screen = splash();
        assertEquals(List.of("onSplashLoadSuccess", "onSplashRenderSuccess", "onSplashAdShow"), states(events, 3));
        // The ad's view is the first child of the screen's container.
        View ad = ((FrameLayout) screen.get().findViewById(R.id.containerFl)).getChildAt(0);
        ad.performClick();
        assertEquals("onSplashAdClick", states(events, 4).get(3));
        waitFor(() -> events.size() >= 5);
        // The fifth event must match this map exactly, with every value a string.
        assertEquals(Map.of("state", "onSplashAdClose", "message", "", "val", "2"), json(events.get(4)));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void splashAdStaysAsACardWhenTheUserComesBack() {
        initThirdSDK();
        List<Object> events = listen(PluginsChannelName.adTTSplash, "{\"adId\":\"887\",\"duration\":3000}");
        ActivityController<TTSplashActivity> screen = splash();
        // Captured before leaving, so the click after coming back hits the same view.
        View ad = screen.get().<FrameLayout>findViewById(R.id.containerFl).getChildAt(0);
        // Leaves the screen and returns to it, which must turn the ad into a card instead of
        // closing the screen.
        screen.pause().stop().restart().start().resume();
        assertEquals("SplashCardStart", states(events, 4).get(3));
        assertFalse(screen.get().isFinishing());
        ad.performClick();
        assertEquals("SplashCardClose", states(events, 5).get(4));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void splashAdLoadFails() {
        uninitialised();
        List<Object> events = listen(PluginsChannelName.adTTSplash, Map.of("adId", "887"));
        ActivityController<TTSplashActivity> screen = splash();
        assertEquals(List.of("onSplashLoadFail"), states(events, 1));
        assertTrue(screen.get().isFinishing());
        assertEquals("AdId is null", json(listen(PluginsChannelName.adTTSplash, "{}").get(0)).get("message"));
    }
}
