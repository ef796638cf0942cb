/*
 * Makes an activity's system bars transparent with the light appearance, using a different window
 * API per Android SDK level, then applies the same window flag changes on every level; INSTANCE is
 * the only instance because the constructor is private.
 */
package com.bratanex.nat.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowInsetsController;

public final class StatusBarUtils {
    @org.jetbrains.annotations.NotNull()
    public static final com.bratanex.nat.utils.StatusBarUtils INSTANCE = new StatusBarUtils();
    
    private StatusBarUtils() {
        super();
    }
    
    public final void setupBeautifulStatusBar(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity) {
        Window window = activity.getWindow();
        int sdk = Build.VERSION.SDK_INT;
        // From SDK 30, content is laid out behind the bars, both bars get color 0 (zero alpha in
        // Android's ARGB colors), and each light appearance is passed as its own mask so other
        // appearance bits stay as they were.
        if (sdk >= 30) {
            window.setDecorFitsSystemWindows(false);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
            WindowInsetsController insetsController = window.getInsetsController();
            // With no controller, the bar colors are still set but the appearance is left
            // unchanged.
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else if (sdk >= 23) {
            window.getDecorView().setSystemUiVisibility(9472);
            window.setStatusBarColor(0);
            if (sdk >= 26) {
                // OR-ing keeps the flags set just above instead of replacing them; this bit and
                // the navigation bar color apply only from SDK 26.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 0x10);
                window.setNavigationBarColor(0);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(1280);
            window.setStatusBarColor(0);
        }
        // Runs after whichever branch was taken.
        window.clearFlags(67108864);
        window.clearFlags(134217728);
        window.addFlags(Integer.MIN_VALUE);
    }
}
