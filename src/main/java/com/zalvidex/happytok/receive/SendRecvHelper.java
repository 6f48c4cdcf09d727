/*
 * Sends broadcasts through LocalBroadcastManager, so they reach only receivers registered with it
 * inside this app process.
 */
package com.zalvidex.happytok.receive;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SendRecvHelper {

    //发送本地广播
    public static void send(Context context, String actionName) {
        // The intent carries only the action name and no extras.
        Intent intent = new Intent(actionName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //发送本地广播
    public static void send(Context context, Intent intent) {
        // The caller's intent is sent as given, with its extras and action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
