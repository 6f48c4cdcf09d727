/*
 * Builds a WeChat request that opens a mini program from a username, a page path and a program
 * type, and sends it through the IWXAPI when the hosting activity is created. The response goes to
 * an optional listener, and then the activity is finished. onCreate calls the listener's onStart
 * before sending. onResp maps each error code to one listener callback. onResume uses the
 * inherited isStop flag to run the back-press handling once when the user returns after the
 * activity was stopped.
 */
package fz.build.wechatshare.obj.launchmini;

import android.app.Activity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import fz.build.wechatshare.obj.WXMediaObjectImpl;

/**
 * <h3>拉起小程序的媒体对象</h3>
 */
public final class LaunchMiniMedia extends WXMediaObjectImpl {

    private final String miniUserName;              //拉起的小程序的username
    private final String miniPath;                  //拉起小程序页面的可带参路径
    /**
     * Passed unchanged into the request; the two-argument constructor fixes it at 0.
     */
    private final int miniprogramType;              //拉起小程序的类型
    private LanunchMiniListener listener;

    /**
     * @param miniUserName  拉起的小程序的username
     * @param miniPath      拉起小程序页面的可带参路径
     * @param type          拉起小程序的类型
     */
    public LaunchMiniMedia(String miniUserName, String miniPath, int type) {
        this.miniUserName = miniUserName;
        this.miniPath = miniPath;
        miniprogramType = type;
    }

    /**
     * 拉起小程序
     * @param miniUserName  拉起的小程序的username
     * @param miniPath      拉起小程序页面的可带参路径
     */
    public LaunchMiniMedia(String miniUserName, String miniPath) {
        this.miniUserName = miniUserName;
        this.miniPath = miniPath;
        miniprogramType = 0;
    }

    /**
     * Set this before onCreate, or the onStart notification is missed; with no listener every
     * callback is skipped.
     */
    public void setListener(LanunchMiniListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Activity activity, IWXAPI api) {

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = this.miniUserName;
        req.path = this.miniPath;                  //拉起小程序页面的可带参路径
        req.miniprogramType = this.miniprogramType;//拉起小程序的类型
        // The boolean from sendReq is ignored, so a request that never leaves produces no listener
        // callback here.
        if(this.listener != null) listener.onStart(activity);
        api.sendReq(req);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Clearing the flag after handling it keeps later resumes from repeating the back-press
        // path.
        if(isStop){
            onBackPressed(activity);
            isStop = false;
        }
    }

    @Override
    public void onResp(Activity activity, BaseResp resp) {
        System.out.println("######onResp====:" + resp.errCode+",type:"+resp.getType());
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                // Only responses of the launch-mini-program type are cast and read for extMsg; an
                // ERR_OK of any other type reaches no callback.
                if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){    //拉起小程序
                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp)resp;
                    String extraData =launchMiniProResp.extMsg;
                    System.out.println("拉起小程序返回到App的数据:"+extraData);
                    if(this.listener != null)listener.onMiniResponse(extraData);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if(this.listener != null)listener.onError(new Exception("发送被拒绝"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(this.listener != null)listener.onCancel();
                break;
            // An unsupported request is reported as a generic error rather than a distinct
            // callback.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if(this.listener != null)listener.onError(new Exception("未知错误"));
                break;
            default:
                if(this.listener != null)listener.onError(new Exception("发送返回"));
                break;
        }
        // Runs after every branch, so each response closes the activity whatever its error code.
        activity.finish();
    }
}
