package com.mivorio.dev698072.app764804;

import android.os.Build;

/**
 * Decides from the device's build alone, so it can be read before any Context exists.
 */
final class FeatureGate
{
    /**
     * Amazon's tablets keep the home screen's images to their own launcher, so setting the
     * wallpaper is restricted there.
     */
    static boolean isRestricted()
    {
        // Compared ignoring case. Any other manufacturer, or a null one, is not restricted.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
