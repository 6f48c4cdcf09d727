package fz.build.wechatshare.obj.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import fz.build.wechatshare.call.ShareListener;
import fz.build.wechatshare.obj.WXMediaObjectImpl;

import java.util.UUID;

/**
 * <h3>分享的基类</h3>
 * Holds the listener, the image loader and the request's transaction id.
 */
public abstract class DefaultShareBase extends WXMediaObjectImpl {

    /**
     * WeChat refuses thumbnails over 64 KB; a JPEG of this size stays well under.
     */
    private static final int THUMB_SIZE = 150;

    protected ShareListener mListener;
    protected LoadImageListener mImageListener;
    protected String transaction;

    public void setLoadImageListener(LoadImageListener listener) {
        mImageListener = listener;
    }

    protected void buildTransaction(String type) {
        transaction = type + UUID.randomUUID();
    }

    protected Bitmap getThumb(Bitmap bitmap) {
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    protected Bitmap getAppLogo(Activity activity) {
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return getThumb(bitmap);
    }

    /**
     * Loads the share image (a URL when isHttp, else Base64) and hands the bitmap to loadCall.
     */
    public interface LoadImageListener {
        void onLoadImage(String image, boolean isHttp, LoadCall loadCall);
    }

    public interface LoadCall {
        void onBitmap(Bitmap bitmap);
    }
}
