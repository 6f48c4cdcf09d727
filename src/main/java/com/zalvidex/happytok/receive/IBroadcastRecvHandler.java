/*
 * BroadcastReceiver that passes each received context and intent to the callback given at
 * construction. When that callback is null, broadcasts are dropped without error.
 */
package com.zalvidex.happytok.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 */
public class IBroadcastRecvHandler extends BroadcastReceiver {
    RecvCallBack iRecvCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(iRecvCallBack != null){
            iRecvCallBack.onReceive(context, intent);
        }
    }

    public IBroadcastRecvHandler(RecvCallBack iRecvCallBack) {
        this.iRecvCallBack = iRecvCallBack;
    }

}
