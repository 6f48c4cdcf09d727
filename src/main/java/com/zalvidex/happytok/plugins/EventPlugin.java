/*
 * Base for plugins that push events to Dart over an EventChannel named by getChannelName.
 * onAttachedToEngine stores the application context and makes this object the stream handler, so
 * subclasses implement onListen and onCancel and write to mEventSink. The activity is captured
 * separately, only when one attaches, so mActivity is null until then.
 */
package com.zalvidex.happytok.plugins;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;

public abstract class EventPlugin implements Plugins, EventChannel.StreamHandler, ActivityAware {

    protected Context mContext;

    protected Activity mActivity;

    protected EventChannel mChannel;

    /**
     * Set by subclasses in onListen; null until Dart starts listening.
     */
    protected EventChannel.EventSink mEventSink;

    /**
     * Only rejects null; subclasses may override it for stricter checks.
     */
    protected boolean checkArg(Object arg) {
        return arg != null;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        mContext = binding.getApplicationContext();
        mChannel = new EventChannel(binding.getBinaryMessenger(), getChannelName());
        mChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
