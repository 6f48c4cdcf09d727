/*
 * Runs one media object per screen: open parks it in a static field, onCreate takes it, and each
 * life-cycle step and WeChat answer after that is forwarded to it. WeChat's answers arrive through
 * handleIntent on the launch intent and on each new intent, which calls onResp on this screen. A
 * screen created with no parked media finishes at once.
 */
package fz.build.wechatshare.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import fz.build.wechatshare.SDK;
import fz.build.wechatshare.obj.WXMediaObjectImpl;

import java.lang.ref.WeakReference;

/**
 * <h3>分享页</h3>
 * Hosts the media that SDK.openSdk hands it, and receives WeChat's answer (it is also this
 * package's .wxapi.WXEntryActivity).
 */
public class WeChatBase extends Activity implements IWXAPIEventHandler {

    /**
     * Shared hand-off slot; a second open before onCreate replaces the first media.
     */
    private static WXMediaObjectImpl pending;
    private WXMediaObjectImpl media;
    private IWXAPI api;

    public static void open(Activity activity, WXMediaObjectImpl media) {
        pending = media;
        activity.startActivity(new Intent(activity, WeChatBase.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = pending;
        // Cleared so a later creation, such as after recreation, finds no media and finishes
        // instead of reusing it.
        pending = null;
        if (media == null) {
            finish();
            return;
        }
        api = SDK.getApi();
        // Without init, api is null and the media's onCreate receives null.
        if (api != null) api.handleIntent(getIntent(), this);
        media.onCreate(this, api);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent gives the latest intent from WeChat.
        setIntent(intent);
        if (api != null) api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (media != null) media.onResp(this, resp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (media != null) media.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (media != null) media.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (media != null) media.onStop(this);
    }

    @Override
    public void onBackPressed() {
        if (media != null) media.onBackPressed(this);
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (media != null) media.onDestroy();
        // Cleared so any call arriving after destruction is skipped by the null checks.
        media = null;
        super.onDestroy();
    }

    /**
     * A main-looper Handler that holds its target weakly and runs processTask while it lives.
     */
    public abstract static class HandlerHelperAdapter<T> extends Handler {
        /**
         * Weak so queued messages do not keep the target alive; a message delivered after it is
         * collected is dropped.
         */
        private final WeakReference<T> target;

        public HandlerHelperAdapter(T target) {
            super(Looper.getMainLooper());
            this.target = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            T t = target.get();
            if (t != null) processTask(t, msg);
        }

        public abstract void processTask(T t, Message message);
    }
}
