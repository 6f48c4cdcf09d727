/*
 * Base for plugins that answer Dart method calls on a MethodChannel named by getChannelName, with
 * this object as the handler. Subclasses can also listen for local broadcasts: regBroadcastRecv
 * builds a receiver that is given this object as its RecvCallBack, and onReceive, from that
 * interface, forwards each non-null intent with its action to onSafeReceive. The receiver is
 * unregistered when the activity detaches. The broadcast manager is looked up from mActivity, so
 * an activity must have attached before regBroadcastRecv is called.
 */
package com.zalvidex.happytok.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvidex.happytok.receive.IBroadcastRecvHandler;
import com.zalvidex.happytok.receive.RecvCallBack;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public abstract class MethodPlugin implements Plugins, MethodChannel.MethodCallHandler, ActivityAware, RecvCallBack {

    protected Context mContext;

    protected Activity mActivity;

    protected MethodChannel mChannel;

    protected MethodCall mCall;

    public MethodChannel.Result mResult;

    protected IBroadcastRecvHandler mBroadcastReceiv;

    protected IntentFilter mReceivFilter;

    protected boolean checkArg(Object arg) {
        return arg != null;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        mContext = binding.getApplicationContext();
        mChannel = new MethodChannel(binding.getBinaryMessenger(), getChannelName());
        mChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Only unregisters if regBroadcastRecv has run, using the activity captured when it
        // attached.
        if (mBroadcastReceiv != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiv);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    /**
     * 注册广播
     */
    public void regBroadcastRecv(String... action) {
        // Receiver and filter are created together on first use; later calls reuse them and only
        // add actions, so the filter accumulates every action passed so far, e.g. calls with "a"
        // then "b" leave a filter matching both.
        if (mBroadcastReceiv == null || mReceivFilter == null) {
            mBroadcastReceiv = new IBroadcastRecvHandler(this);
            mReceivFilter = new IntentFilter();
        }
        if (action != null) {
            for (String act : action) {
                mReceivFilter.addAction(act);
            }
        }
        // Registers with the current filter on every call, including when no actions were passed.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiv, mReceivFilter);
    }

    /**
     * Hook for subclasses; does nothing here and is never called with a null intent.
     */
    public void onSafeReceive(Intent intent, String action) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            onSafeReceive(intent, intent.getAction());
        }
    }
}
