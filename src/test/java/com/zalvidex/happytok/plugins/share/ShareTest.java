/*
 * Drives the share channel and follows each share through the share screen, WeChatBase, which the
 * call starts. share builds that screen from the started intent, then takes what the screen
 * started in turn: a WeChat SDK request or a native send intent. An SDK share is settled by
 * handing onResp a response. A native share is settled by comeBack, which runs the screen through
 * a return from the other app. Each share must end in exactly one JSON reply with the screen
 * finishing. The last two tests use the share SDK directly, with their own listeners.
 */
package com.zalvidex.happytok.plugins.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import fz.build.wechatshare.SDK;
import fz.build.wechatshare.call.WeChatBase;
import fz.build.wechatshare.obj.launchmini.LanunchMiniListener;
import fz.build.wechatshare.obj.launchmini.LaunchMiniMedia;
import fz.build.wechatshare.obj.share.DefaultShareBase;
import fz.build.wechatshare.obj.share.defaultshare.DefaultShareContent;
import fz.build.wechatshare.obj.share.defaultshare.DefaultShareMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTest extends AppTest {
    private static final String CHANNEL = PluginsChannelName.share;
    /**
     * The 300 by 200 size is wider than the 150 px thumbnail limit, so the thumbnail's width shows
     * the scaling.
     */
    private static final String BASE64 = Base64.encodeToString(png(300, 200), Base64.NO_WRAP);

    /**
     * Each share replaces this list, so a reply always belongs to the latest share.
     */
    private List<Object> replies;
    /**
     * The latest share screen, kept so that onResp and the lifecycle steps can be run on it.
     */
    private ActivityController<WeChatBase> screen;

    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Shares, then creates the share screen the call opened as Android would; gives what it started. */
    private Intent share(String method, String content) {
        replies = send(CHANNEL, method, content);
        // The first wait polls until the call has queued the share screen's intent. The second
        // wait does the same for whatever that screen starts during setup.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(WeChatBase.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(WeChatBase.class, intent).setup();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** What the share screen sent WeChat. */
    private WXMediaMessage sentToWeChat(String method, String content) {
        Intent wechat = share(method, content);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // The SDK request is rebuilt from the intent's extras to read the message the screen put
        // into it.
        return new SendMessageToWX.Req(wechat.getExtras()).message;
    }

    private Map<?, ?> reply() {
        waitFor(() -> !replies.isEmpty());
        // A second reply from the same share would fail here. Calling reply twice is harmless,
        // because the list is only read.
        assertEquals(1, replies.size());
        return json(replies.get(0));
    }

    /** The user comes back from the app that was started. */
    private void comeBack() {
        // pause, stop, restart, start, resume is the order Android runs when the user leaves for
        // another app and comes back. onStop sets isStop on the media object, and the screen must
        // be finishing after the return.
        screen.pause().stop().restart().start().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void sdkTextAnswersAsWeChatDoes() {
        // ERR_OK gives "success", ERR_USER_CANCEL gives "cancel" and ERR_AUTH_DENIED gives
        // "error". ret is true for the first two only, which is what i < 2 checks.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        String[] states = {"success", "cancel", "error"};
        for (int i = 0; i < codes.length; i++) {
            // Each round shares anew, so replies and screen belong to that round alone.
            WXMediaMessage message = sentToWeChat("SdkText", "{\"initAppId\":\"wx1\",\"content\":\"hello\"}");
            assertEquals("hello", ((WXTextObject) message.mediaObject).text);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            screen.get().onResp(resp);
            assertEquals(states[i], reply().get("state"));
            assertEquals(i < 2, reply().get("ret"));
            assertTrue(screen.get().isFinishing());
        }
    }

    @Test
    public void sdkImageFromBase64AndHttp() throws IOException {
        // The same share runs once with the Base64 image and once with a served URL, so both ways
        // of loading an image are covered.
        for (String image : new String[]{BASE64, serve(png(300, 200))}) {
            WXMediaMessage message = sentToWeChat("SdkImage", "{\"initAppId\":\"wx1\",\"image\":\"" + image + "\"}");
            byte[] data = ((WXImageObject) message.mediaObject).imageData;
            assertEquals(300, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
            // The full image keeps its 300 px width. getThumb scales it by min(1, 150 / 300) =
            // 0.5, giving 150 by 100.
            assertEquals(150, BitmapFactory.decodeByteArray(message.thumbData, 0, message.thumbData.length).getWidth());
        }
    }

    @Test
    public void sdkWebAndComingBackFromWeChat() {
        WXMediaMessage message = sentToWeChat("SdkWeb", "{\"initAppId\":\"wx1\",\"url\":\"https://example.com/p\","
                + "\"title\":\"T\",\"content\":\"D\",\"image\":\"" + BASE64 + "\",\"wxAppId\":\"wx2\",\"wxAppPkg\":\"com.example.wx\"}");
        assertEquals("https://example.com/p", ((WXWebpageObject) message.mediaObject).webpageUrl);
        assertEquals("T", message.title);
        assertEquals("D", message.description);
        assertNotNull(message.thumbData);
        // This share is settled by returning from WeChat rather than by onResp, and it replies
        // with state "activityStop".
        comeBack();
        assertEquals("activityStop", reply().get("state"));
    }

    @Test
    public void nativeTextToWeChatOrTheChooser() {
        // from 0 goes straight to WeChat's ShareImgUI, from 1 (below) goes to ShareToTimeLineUI,
        // and from 4 goes to the system chooser around a text/plain send.
        Intent sent = share("NativeText", "{\"content\":\"hi\",\"from\":0}");
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        comeBack();
        // After the user comes back, a native share replies success, with its type and an empty
        // message.
        assertEquals(Map.of("ret", true, "state", "success", "type", "NativeText", "message", ""), reply());

        Intent chooser = share("NativeText", "{\"content\":\"hi\",\"from\":4}");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void nativeImageFromBase64AndHttp() throws IOException {
        for (String image : new String[]{BASE64, serve(png(300, 200))}) {
            Intent sent = share("NativeImage", "{\"content\":\"hi\",\"from\":1,\"image\":\"" + image + "\"}");
            assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
            assertEquals("image/*", sent.getType());
            assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
            // The image is passed as a content uri that the test can read back through the
            // resolver, and it decodes at the full 300 px width.
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            try (InputStream shared = activity.getContentResolver().openInputStream(uri)) {
                assertEquals(300, BitmapFactory.decodeStream(shared).getWidth());
            }
            comeBack();
            assertEquals("success", reply().get("state"));
        }
    }

    @Test
    public void errors() {
        // Missing content or a missing image is named in the message. Video and mail shares answer
        // "No such sharing" with ret false, and text that is not JSON ends in state "error".
        assertEquals("content is null", json(call(CHANNEL, "NativeText", "{\"from\":0}")).get("message"));
        assertEquals("image is null", json(call(CHANNEL, "NativeImage", "{\"content\":\"hi\"}")).get("message"));
        for (String method : new String[]{"SdkVideo", "NativeVideo", "Mail"}) {
            assertEquals(Map.of("ret", false, "state", "error", "type", method, "message", "No such sharing"),
                    json(call(CHANNEL, method, "{\"initAppId\":\"wx1\"}")));
        }
        assertEquals("error", json(call(CHANNEL, "SdkText", "not json")).get("state"));
    }

    @Test
    public void anImageThatLoadsAfterTheShareScreenClosesIsDropped() {
        SDK.init(activity, "wx1", "secret");
        // The image itself, then a web page's thumbnail.
        for (String url : new String[]{null, "https://example.com/p"}) {
            List<DefaultShareBase.LoadCall> loads = new ArrayList<>();
            DefaultShareMedia media = new DefaultShareMedia(new DefaultShareContent(null, null, "https://example.com/a.png", url));
            // The listener keeps the LoadCall instead of answering, so the bitmap can be handed in
            // after the screen is gone.
            media.setLoadImageListener((image, isHttp, load) -> loads.add(load));
            SDK.openSdk(activity, media);
            // The screen is set up and then paused, stopped and destroyed before its image
            // arrives.
            Robolectric.buildActivity(WeChatBase.class, nextStarted()).setup().pause().stop().destroy();
            loads.get(0).onBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
            // The late bitmap must start nothing: no WeChat request comes from a destroyed screen.
            assertNull(nextStarted());
        }
    }

    @Test
    public void launchMiniProgram() {
        // WeChat, installed with a launcher screen, answers the SDK's query of its provider.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // The launcher filter lets the SDK find WeChat's LauncherUI. The cursor set on the
        // provider uri records the selection args of each query made on it.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        List<String> asked = new ArrayList<>();
        shadowOf(activity.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
                    @Override
                    public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) {
                        asked.addAll(List.of(args));
                    }

                    @Override
                    public void close() {
                    }
                });

        // SDK.init sets wx1, which comes back as the first arg of the provider query.
        SDK.init(activity, "wx1", "secret");
        List<String> heard = new ArrayList<>();
        // ERR_OK reaches onMiniResponse with the response's extMsg, ERR_USER_CANCEL reaches
        // onCancel, and onStart is heard before each.
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            LaunchMiniMedia media = new LaunchMiniMedia("gh_1", "pages/index?a=1");
            media.setListener(new LanunchMiniListener() {
                @Override
                public void onStart(Activity screen) {
                    heard.add("start");
                }

                @Override
                public void onMiniResponse(String extraData) {
                    heard.add("response " + extraData);
                }

                @Override
                public void onError(Exception e) {
                    heard.add("error " + e.getMessage());
                }

                @Override
                public void onCancel() {
                    heard.add("cancel");
                }
            });
            SDK.openSdk(activity, media);
            screen = Robolectric.buildActivity(WeChatBase.class, nextStarted()).setup();
            // While it is set up, the share screen starts WeChat's launcher activity itself.
            assertEquals(wechat, nextStarted().getComponent());
            // asked grows with every round, but only its first four entries are checked, which the
            // first round filled: wx1, the id and path given to LaunchMiniMedia, and "0".
            assertEquals(List.of("wx1", "gh_1", "pages/index?a=1", "0"), asked.subList(0, 4));
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.errCode = code;
            resp.extMsg = "a=1";
            screen.get().onResp(resp);
            assertTrue(screen.get().isFinishing());
        }
        // Each round adds one start and one outcome, in the order the codes were sent.
        assertEquals(List.of("start", "response a=1", "start", "cancel"), heard);
    }
}
