/*
 * A Flutter plugin that names the channel it registers on.
 */
package com.zalvidex.happytok.plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public interface Plugins extends FlutterPlugin {
    String getChannelName();
}
