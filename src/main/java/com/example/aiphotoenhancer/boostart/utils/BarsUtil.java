/*
 * Static helpers for system-bar colour and icon appearance on a Window, and for hiding the
 * navigation bar. Each call fetches its own insets controller from the decor view, so nothing is
 * kept between calls.
 */
package com.example.aiphotoenhancer.boostart.utils;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** System-bar colours and appearance for the full-screen (view-based) screens. */
public final class BarsUtil {
    /**
     * Not instantiable; only the static methods are used.
     */
    private BarsUtil() {}

    public static void setNavigationBarColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    public static void setAppearanceLightStatusBars(Window window, boolean light) {
        // Passing true asks for dark status-bar icons, which suit a light background.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static void setAppearanceLightNavigationBars(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(light);
    }

    /** false hides the navigation bar until the user swipes it in. */
    public static void setNavigationBarEnabled(Activity activity, boolean enabled) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (enabled) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            // The behaviour is set before hiding so that a swipe brings the bar back only for a
            // while, after which it hides again.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }
}
