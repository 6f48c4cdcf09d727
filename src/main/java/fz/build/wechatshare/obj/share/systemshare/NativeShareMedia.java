/*
 * Builds and starts the send intent when the share screen creates it, then waits: once the screen
 * has stopped and comes back to the front, it reports success and finishes. Any exception while
 * building or starting reports onError and finishes instead.
 */
package fz.build.wechatshare.obj.share.systemshare;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import fz.build.wechatshare.call.ShareListener;
import fz.build.wechatshare.obj.WXMediaObjectImpl;

import java.io.File;

/**
 * <h3>系统分享：文本或图片</h3>
 * Starts an ACTION_SEND intent, aimed at a WeChat activity when from is set, or through the
 * chooser. Coming back from the share counts as success.
 */
public final class NativeShareMedia extends WXMediaObjectImpl {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The WeChat activity class to share to; null leaves the choice to the system.
     */
    public String from;
    public String text;
    public File imageFile;
    private final boolean chooser;
    private ShareListener listener;

    public NativeShareMedia(boolean chooser) {
        this.chooser = chooser;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Activity activity, IWXAPI api) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            if (imageFile != null) {
                intent.setType("image/*");
                // The authority must match the app's provider declaration and imageFile must lie
                // under its roots, or getUriForFile throws and the catch reports onError.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", imageFile));
                // Lets the receiving app read the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (!TextUtils.isEmpty(from)) {
                intent.setClassName(WECHAT_PACKAGE, from);
            }
            // Sent before startActivity, so a failing start gives onStart followed by onError.
            if (listener != null) listener.onStart(activity);
            activity.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
            activity.finish();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The first resume after onCreate finds isStop false and does nothing; only a resume after
        // a stop counts.
        if (isStop) {
            isStop = false;
            if (listener != null) listener.onSuccess();
            activity.finish();
        }
    }
}
