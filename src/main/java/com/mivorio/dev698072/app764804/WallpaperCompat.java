package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Choices for setting the wallpaper that depend on the platform.
 */
final class WallpaperCompat
{
    /**
     * The "set as" chooser takes the MediaStore copy with its Uri grants from Gingerbread on;
     * older platforms set the wallpaper straight from the asset.
     */
    static boolean useSetAsChooser()
    {
        // Gingerbread is API 9; every earlier release gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * No platform needs a handler other than the direct set when no app takes the chooser.
     */
    static boolean hasFallbackHandler()
    {
        // Always false, so a caller that checks this first never opens the picker.
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void runFallbackHandler(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
