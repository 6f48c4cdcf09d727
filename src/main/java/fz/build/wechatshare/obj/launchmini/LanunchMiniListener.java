/*
 * Callbacks for opening a mini program, with onMiniResponse carrying an extraData string.
 */
package fz.build.wechatshare.obj.launchmini;

import android.app.Activity;

/**
 * <h3>拉起小程序回调</h3>
 */
public interface LanunchMiniListener {
    void onStart(Activity activity);

    void onMiniResponse(String extraData);

    void onError(Exception e);

    void onCancel();
}
