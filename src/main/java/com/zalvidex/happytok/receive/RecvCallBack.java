/*
 * Callback contract that IBroadcastRecvHandler calls with each broadcast's context and intent.
 */
package com.zalvidex.happytok.receive;

import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器的回调
 */
public interface RecvCallBack {
    void onReceive(Context context, Intent intent);
}
