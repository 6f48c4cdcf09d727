// Stand-in for the Flutter embedding's PluginRegistry (host program, not served): only the
// activity-result listener that plugins add through their ActivityPluginBinding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
