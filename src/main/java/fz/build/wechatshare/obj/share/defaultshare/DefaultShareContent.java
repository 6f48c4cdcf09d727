/*
 * Carries everything one WeChat share needs: the target scene, the title, text, image path and
 * page URL, optional ready-made bitmaps, and open ids. Getters turn the private app fields from
 * null or empty into "".
 */
package fz.build.wechatshare.obj.share.defaultshare;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * <h3>微信分享的数据实体类</h3>
 */
public final class DefaultShareContent {

    /**
     * Copied directly into the request's scene when the share is sent; 0 is the default scene
     * value.
     */
    public int from = 0;

    public String title;
    public String content;
    public String image;
    public String url;

    /**
     * The share image itself; when no thumb is set, a scaled copy of it becomes the thumbnail.
     */
    public Bitmap bitmap;
    /**
     * Used as the thumbnail exactly as given and takes priority over one derived from bitmap.
     */
    public Bitmap thumb;
    private String initAppId;
    private String initAppSecret;
    private String wxAppId;
    private String wxAppPkg;


    public String openId;
    public String userOpenId;

    public DefaultShareContent() {
    }

    public DefaultShareContent(String title, String content, String image, String url) {
        this.title = title;
        this.content = content;
        this.image = image;
        this.url = url;
    }


    public String getInitAppId() {
        return getString(initAppId);
    }

    public String getInitAppSecret() {
        return getString(initAppSecret);
    }

    public String getWxAppId() {
        return getString(wxAppId);
    }

    public String getWxAppPkg() {
        return getString(wxAppPkg);
    }

    /**
     * Both null and "" come back as "", so callers never receive null.
     */
    private String getString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * True only when image is an http or https address.
     */
    public boolean imageIsHttp(){
        return URLUtil.isNetworkUrl(image);
    }


}
