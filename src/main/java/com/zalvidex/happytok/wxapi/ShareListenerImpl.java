package com.zalvidex.happytok.wxapi;

import android.app.Activity;

import fz.build.wechatshare.call.ShareListener;

/**
 * The app's share listener; the share plugin subclasses it for each call.
 */
public abstract class ShareListenerImpl implements ShareListener {

    @Override
    public void onStart(Activity activity) {
    }
}
