// Stand-in for the Flutter embedding's FlutterFragmentActivity (host program, not served): makes
// its FlutterEngine, lets the subclass configure it, then binds the plugins to this activity.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Makes the engine in onCreate and hands it to configureFlutterEngine before binding, so plugins
 * added there get the activity; results and onDestroy reach those plugins through the engine.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;
    private ActivityPluginBinding activityBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        activityBinding = new ActivityPluginBinding(this);
        flutterEngine.attachToActivity(activityBinding);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
