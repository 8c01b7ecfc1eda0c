/*
 * Looks up colorPrimary in a context's theme, which MivorioActivity uses to color the status bar.
 */
package com.mivorio.dev698072.app764804;

import android.content.Context;
import android.util.TypedValue;

final class ThemeResolver
{
    /**
     * Returns the colorPrimary of the context's theme.
     */
    static int resolve(Context context)
    {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references to their final value before data is read.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
