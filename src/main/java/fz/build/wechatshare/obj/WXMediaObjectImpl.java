package fz.build.wechatshare.obj;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * <h3>分享页承载的媒体对象</h3>
 * The share screen passes its life cycle and WeChat's answer on to it.
 */
public abstract class WXMediaObjectImpl {

    /**
     * Set when the share screen has stopped, e.g. while WeChat is in front.
     */
    protected boolean isStop;

    public abstract void onCreate(Activity activity, IWXAPI api);

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        isStop = true;
    }

    public void onResp(Activity activity, BaseResp resp) {
    }

    public void onBackPressed(Activity activity) {
        activity.finish();
    }

    public void onDestroy() {
    }
}
