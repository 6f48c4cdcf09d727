/*
 * Hosts the Flutter UI and, while the engine is being configured, adds every plugin from
 * OpenSkyPlugins.plugins to it in array order, which attaches each plugin to the engine and so
 * opens its channel to Dart.
 */
package com.zalvidex.happytok;

import android.os.Bundle;

import com.zalvidex.happytok.plugins.OpenSkyPlugins;
import com.zalvidex.happytok.plugins.Plugins;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        for (Plugins plugins : OpenSkyPlugins.plugins) {
            flutterEngine.getPlugins().add(plugins);
        }
    }

}
