package fz.build.wechatshare.call;

import android.app.Activity;

/**
 * <h3>分享回调</h3>
 */
public interface ShareListener {
    void onStart(Activity activity);

    void onSuccess();

    void onError(Exception e);

    void onCancel();

    /**
     * The share screen came back to the front after the user left it for WeChat.
     */
    void onActivityStop();
}
