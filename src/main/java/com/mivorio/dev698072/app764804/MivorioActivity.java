package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets up the theme, content, action bar and Up navigation from what
 * the subclass answers, and keeps the analytics session running while a screen is started.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * Tells whether an activity runs under a theme of the given name.
     */
    public static class ThemeHelper
    {
        /**
         * Compares the last part of the activity's theme name, so "AppTheme.Material" is the
         * "material" theme. An activity whose theme cannot be looked up has none.
         */
        public boolean isTheme(Activity activity, String name)
        {
            try
            {
                // The application's theme stands in when the activity declares none. An id that
                // names no resource throws NotFoundException, caught below.
                int themeResId = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                String themeName = activity.getResources().getResourceEntryName(themeResId);
                // With no dot, lastIndexOf gives -1, so the whole name is compared.
                return themeName.substring(themeName.lastIndexOf('.') + 1).equalsIgnoreCase(name);
            }
            catch (PackageManager.NameNotFoundException | Resources.NotFoundException e)
            {
                return false;
            }
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Sent as the page view's activity_type, such as "Photo Index" for the index.
     */
    protected abstract String getActivityTypeForAnalytics();

    /**
     * Sets the screen's layout; called by onCreate before the subclass looks up its views.
     */
    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    /**
     * The app's activity classes, each one the parent of the class that follows it.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * The style a detail screen applies over its theme.
     */
    protected int getDetailOverridesResId()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The overrides must be in the theme before the window and content are made from it.
        if (isDetailActivity())
        {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);

        setContentView();

        if (getHandleCustomWindowColor())
        {
            // Resolved after the detail overrides were applied, so a detail screen gets its
            // overridden colour.
            getWindow().setStatusBarColor(ThemeResolver.resolve(this));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            if (!isToolbarEnabled())
            {
                actionBar.hide();
            }
            // Up shows only when isParentReachable allows it and the class has a parent in the
            // array.
            actionBar.setDisplayHomeAsUpEnabled(getParentClassName() != null);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Opened before the page view is logged, since a page view logged with no session running
        // is not sent.
        com.flurry.android.FlurryAgent.onStartSession(new AppLaunchListener());
        Analytics.logPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Once the last started screen stops, nothing more is sent.
        Analytics.endSession();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        String parentClassName = getParentClassName();
        if (item.getItemId() == android.R.id.home && parentClassName != null)
        {
            Intent intent = new Intent().setClassName(this, parentClassName);
            // CLEAR_TOP goes back to a running parent instead of stacking a new one. finish also
            // removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId)
    {
        setTitle(resId);
    }

    /**
     * The class listed before this one in getParentClassNamesArray, or null when the parent is
     * not reachable or there is none.
     */
    private String getParentClassName()
    {
        String result = null;
        if (isParentReachable())
        {
            String[] classNames = getParentClassNamesArray();
            // Starts at 1 because the first class has no parent. A class listed first or not at
            // all gets null. If a class is listed twice, the last match wins.
            for (int i = 1; i < classNames.length; i++)
            {
                if (classNames[i].equals(getClass().getName()))
                {
                    result = classNames[i - 1];
                }
            }
        }
        return result;
    }
}
