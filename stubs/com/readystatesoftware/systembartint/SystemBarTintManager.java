// Stand-in for SystemBarTintManager: colours an activity's status and navigation bars
// through its Window.
package com.readystatesoftware.systembartint;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarTintManager {

    private final Window window;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /** Colours the status bar, if its tint is enabled. */
    public void setTintColor(int color) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    /** Colours the navigation bar, if its tint is enabled. */
    public void setNavigationColor(int color) {
        if (navigationBarTintEnabled) {
            window.setNavigationBarColor(color);
        }
    }
}
