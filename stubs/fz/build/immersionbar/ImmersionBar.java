// Replacement for the maker's status-bar library fz.build.immersionbar (served by no registry):
// colours the window's status and navigation bars.
package fz.build.immersionbar;

import android.app.Activity;
import android.view.Window;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor;
    private int navigationBarColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Both bars' colour. */
    public ImmersionBar barColorInt(int color) {
        statusBarColor = color;
        navigationBarColor = color;
        return this;
    }

    public ImmersionBar navigationBarColorInt(int color) {
        navigationBarColor = color;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }
}
