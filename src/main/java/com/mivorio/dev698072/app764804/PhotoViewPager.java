package com.mivorio.dev698072.app764804;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager. Gallery134499_Content clears pageChangeDelegate once a page is
 * selected.
 */
public class PhotoViewPager extends ViewPager
{
    /**
     * The pager never reads it. Gallery134499_Content clears it.
     */
    ViewPager.OnPageChangeListener pageChangeDelegate;

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
