// Stand-in for the Flutter engine (host program, not served): holds the BinaryMessenger that the
// Dart side talks through and the plugins added to it, and binds them to an activity.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger);
    }

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }

    /** The engine's plugin registry. */
    public FlutterEngine getPlugins() {
        return this;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity(ActivityPluginBinding activityBinding) {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Detaches every plugin from the activity, then from the engine. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
