// Plain stand-in for a class of the modified WeChat SDK this code was built with, which no registry
// serves: keeps the WeChat app id, package and authorization that the share plugin gives it.
package com.tencent.mm.opensdk.utils;

import android.content.Context;

public class WXExternal {
    private static WXExternal instance;
    private boolean authorization;
    private String wxId;
    private String wxPkg;

    public static synchronized WXExternal getInstance(Context context) {
        if (instance == null) instance = new WXExternal();
        return instance;
    }

    public WXExternal authorization(boolean authorization) {
        this.authorization = authorization;
        return this;
    }

    public WXExternal putWxId(String wxId) {
        this.wxId = wxId;
        return this;
    }

    public WXExternal putWxPkg(String wxPkg) {
        this.wxPkg = wxPkg;
        return this;
    }
}
