/*
 * LinearLayout whose first draw records the hardware canvas's maximum bitmap width and height into
 * BitmapDecoder's static limits and then turns drawing off again.
 */
package com.mivorio.dev698072.app764804;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    @SuppressWarnings("unused")
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // LinearLayout normally skips onDraw, so drawing must be enabled for the limits to be
        // read.
        setWillNotDraw(false);
    }

    @SuppressWarnings("unused")
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // isHardwareAccelerated and the maximum-bitmap getters exist only from Ice Cream Sandwich,
        // and the limits are meaningful only on a hardware canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if (canvas.isHardwareAccelerated())
            {
                BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }        

        // Turning drawing off after the first pass keeps later frames from calling onDraw.
        setWillNotDraw(true);
    }
}
