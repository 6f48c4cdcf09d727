/*
 * Shares a web page, an image or text to WeChat from a short-lived activity. onCreate binds a
 * handler to the activity and checks the content. It notifies onStart, and init then picks one
 * kind of share, with URL first, then image, then text, and posts it as a Message. The handler
 * runs processTask, which builds the SendMessageToWX request, attaches a thumbnail and sends it. A
 * response, a return from WeChat seen in onResume, or a failure finishes the activity. onDestroy
 * clears pending messages, the listeners and the content, so an image callback that arrives late
 * returns without sending.
 */
package fz.build.wechatshare.obj.share.defaultshare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import fz.build.wechatshare.call.ShareListener;
import fz.build.wechatshare.call.WeChatBase;
import fz.build.wechatshare.obj.share.DefaultShareBase;

import java.lang.ref.WeakReference;

/**
 * <h3>基本分享：网页、图片或文本</h3>
 */
public final class DefaultShareMedia extends DefaultShareBase {

    private BroadcastReceiver receiver = null;

    /**
     * These three codes travel as Message.what from send to the switch in processTask.
     */
    private final int TEXT = 0;
    private final int IMAGE = 1;
    private final int WEB = 2;
    private DefaultShareContent defaultShareContent;
    private WeakReference<Activity> activity;
    /**
     * Set by onPause or onStop; once true, the next onResume treats the activity as returning from
     * WeChat and finishes it.
     */
    private boolean isJumpWX;

    /**
     * Both constructors set this to true, and only onDestroy clears it; onResume finishes the
     * activity whenever it is false.
     */
    private boolean isAppToHere = false;
    /**
     * Created in onCreate; send dereferences it, so no share can be posted before onCreate has
     * run.
     */
    private WeChatBase.HandlerHelperAdapter<Activity> mHandler;


    /**
     * 基本分享 自定义分享回调
     */
    public DefaultShareMedia(DefaultShareContent defaultShareContent, ShareListener mListener) {
        this.defaultShareContent = defaultShareContent;
        isAppToHere = true;
        this.mListener = mListener;
    }

    /**
     * 基本分享
     */
    public DefaultShareMedia(DefaultShareContent defaultShareContent) {
        this.defaultShareContent = defaultShareContent;
        isAppToHere = true;
    }

    @Override
    public void onCreate(Activity a, IWXAPI iwxapi) {

        // The handler carries the IWXAPI from onCreate through to processTask, which needs it to
        // send.
        mHandler = new WeChatBase.HandlerHelperAdapter<Activity>(a) {
            @Override
            public void processTask(Activity activity, Message message) {
                DefaultShareMedia.this.processTask(activity, message, iwxapi);
            }
        };

        // Empty content closes the activity without calling onStart or onError.
        if (defaultShareContent == null) {
            a.finish();
            return;
        }

        if (mListener != null)
            mListener.onStart(a);

        this.activity = new WeakReference<>(a);

        registerBroadcast(a);

        init(a);
    }

    private void init(Activity a) {
        // Example: with both url and image set, a web page is shared and the image only supplies
        // its thumbnail; with only content set, plain text is shared.
        if (!TextUtils.isEmpty(defaultShareContent.url)) {//分享网页
            // Called before send, because processTask later copies the inherited transaction field
            // into the request.
            buildTransaction("webpage");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = defaultShareContent.url;
            send(WEB, webpage);
        } else if (!TextUtils.isEmpty(defaultShareContent.image)) {        //分享图片
            buildTransaction("image");

            // A bitmap that is already prepared is sent at once. Otherwise the image loader gets
            // the path, together with a flag for whether it is a network URL, and sends when the
            // bitmap arrives.
            if (defaultShareContent.bitmap != null) {
                send(IMAGE, new WXImageObject(defaultShareContent.bitmap));
            } else if (mImageListener != null) {
                mImageListener.onLoadImage(defaultShareContent.image, URLUtil.isNetworkUrl(defaultShareContent.image), bitmap -> {
                    // An image that loads after onDestroy has nothing left to share.
                    if (defaultShareContent == null) return;
                    defaultShareContent.bitmap = bitmap;
                    // Keeping the loaded bitmap lets getShareThumb later scale it into the
                    // thumbnail instead of loading it again.
                    send(IMAGE, new WXImageObject(bitmap));
                });
            } else {
                if (mListener != null)
                    mListener.onError(new Exception("图片地址为空"));
                a.finish();
            }

        } else if (!TextUtils.isEmpty(defaultShareContent.content)) {//分享文本
            buildTransaction("text");
            final WXTextObject textObj = new WXTextObject();
            textObj.text = defaultShareContent.content;
            send(TEXT, textObj);
        } else {
            if (mListener != null) {
                mListener.onError(new Exception("分享参数无效"));
            }
            a.finish();
        }
    }

    /**
     * Runs from the handler, not inline from init. It fills the scene and the optional open ids,
     * then builds the media message for the kind named by msg.what.
     */
    public void processTask(Activity a, Message msg, IWXAPI api) {
        System.out.println("#######handler_processTask======================");
        WXMediaMessage msgMedia = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.scene = defaultShareContent.from;
        if (!TextUtils.isEmpty(defaultShareContent.openId))
            req.openId = defaultShareContent.openId;
        if (!TextUtils.isEmpty(defaultShareContent.userOpenId))
            req.userOpenId = defaultShareContent.userOpenId;
        switch (msg.what) {
            case WEB:
                msgMedia.mediaObject = (WXWebpageObject) msg.obj;
                // Appending "" never yields null: a missing title or content becomes the literal
                // text null.
                msgMedia.title = defaultShareContent.title + "";
                msgMedia.description = defaultShareContent.content + "";
                sendReq(a, api, msgMedia, req);
                break;
            case IMAGE:
                msgMedia.mediaObject = (WXImageObject) msg.obj;
                sendReq(a, api, msgMedia, req);
                break;
            // Text needs no thumbnail, so it skips sendReq and sends at once.
            case TEXT:
                WXTextObject obj = (WXTextObject) msg.obj;
                msgMedia.mediaObject = obj;
                msgMedia.description = obj.text;
                req.message = msgMedia;
                startSend(a, api, req);
                break;
        }
    }

    /**
     * Picks the thumbnail in this order: the explicit thumb, a scaled copy of the share bitmap, an
     * image loaded through the loader, and finally the app logo.
     */
    private void sendReq(Activity a, IWXAPI api, WXMediaMessage msgMedia, SendMessageToWX.Req req) {
        final Bitmap thumbBmp = getShareThumb(defaultShareContent);
        if (thumbBmp != null) {
            msgMedia.setThumbImage(thumbBmp);
            req.message = msgMedia;
            startSend(a, api, req);
        } else if (mImageListener != null) {
            mImageListener.onLoadImage(defaultShareContent.image, URLUtil.isNetworkUrl(defaultShareContent.image), bitmap -> {
                // Once onDestroy has run, the user has left and nothing is sent.
                if (defaultShareContent == null) return;
                msgMedia.setThumbImage(getThumb(bitmap));
                req.message = msgMedia;
                startSend(a, api, req);
            });
        } else {
            // With no bitmap and no loader, the app logo keeps the message from going out without
            // a thumbnail.
            msgMedia.setThumbImage(getAppLogo(a));
            req.message = msgMedia;
            startSend(a, api, req);
        }
    }

    /**
     * Returns thumb as given, or scales bitmap through getThumb; null means neither is set and the
     * caller must find another source.
     */
    private Bitmap getShareThumb(DefaultShareContent defaultShareContent) {
        if (defaultShareContent.thumb != null) {
            return defaultShareContent.thumb;
        } else if (defaultShareContent.bitmap != null) {
            return getThumb(defaultShareContent.bitmap);
        }
        return null;
    }

    /**
     * When sendReq returns false, the error is reported and the activity closes. When it returns
     * true, the outcome arrives later through onResp, or through onResume after a return from
     * WeChat.
     */
    private void startSend(Activity a, IWXAPI api, SendMessageToWX.Req req) {
        boolean respose = api.sendReq(req);
        if (!respose) {
            if (mListener != null)
                mListener.onError(new Exception("分享失败"));
            a.finish();
        }
    }

    @Override
    public void onResume(Activity a) {
        // The listener hears onActivityStop only when the user comes back after the activity was
        // paused or stopped.
        if (isJumpWX && mListener != null)
            mListener.onActivityStop();
        if (isJumpWX) {
            a.finish();
        }
        if(!isAppToHere) a.finish();
    }

    @Override
    public void onPause(Activity activity) {
        // Leaving for WeChat pauses this activity, and that marks it for finishing on return.
        isJumpWX = true;
    }

    @Override
    public void onStop(Activity activity) {
        isJumpWX = true;
    }

    @Override
    public void onResp(Activity a, BaseResp resp) {
        System.out.println("######onResp====:" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (mListener != null)
                    mListener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (mListener != null)
                    mListener.onError(new Exception("发送被拒绝"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mListener != null)
                    mListener.onCancel();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (mListener != null)
                    mListener.onError(new Exception("未知错误"));
                break;
            default:
                if (mListener != null)
                    mListener.onError(new Exception("发送返回"));
                break;
        }
        // Every response closes the activity, whichever callback was chosen above.
        a.finish();
    }

    @Override
    public void onBackPressed(Activity a) {
        a.finish();
    }

    @Override
    public void onDestroy() {
        isJumpWX = false;
        isAppToHere = false;
        // Pending messages are removed first, so processTask never runs against the content
        // cleared just below.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mImageListener = null;
        mListener = null;
        // The pending image callbacks check this field and return early once it is null.
        defaultShareContent = null;
        mHandler = null;
        // unregisterReceiver throws for a receiver that is not registered, so the cleanup is
        // wrapped to keep onDestroy from failing.
        try {
            if (activity!=null && activity.get() != null && receiver != null) {
                System.out.println("-----注销广播-----");
                activity.get().unregisterReceiver(receiver);
            }
            if(activity!=null)activity.clear();
            activity = null;
            receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handing the work to the handler means processTask runs later on the handler's looper;
     * mHandler must already exist.
     */
    private void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private void registerBroadcast(Activity c){
    }


}
