/*
 * Shows the photos named in a string-array resource in a swiping pager, with one fragment per
 * asset image, and handles caption toggling, setting the wallpaper and sharing for the current
 * page. onCreate builds the adapter, makes this activity the page listener, jumps to the index
 * passed in the launching intent, and registers a wallpaper-change receiver that onDestroy
 * unregisters. Caption visibility is shared state: it survives recreation through the saved bundle
 * and is pushed into fragments on scroll, on selection and on toggle. Setting the wallpaper always
 * passes through the storage-permission check first. setAsWallpaper then either writes the asset
 * stream directly or copies the asset to public picture storage, registers it with MediaStore and
 * opens a "set as" chooser.
 */
package com.mivorio.dev698072.app764804;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev698072.app764804.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo detail screen that pages through the gallery's asset images and offers captions,
 * set-as-wallpaper and share. It implements the pager's page-change listener, whose callbacks are
 * onPageScrolled, onPageSelected and onPageScrollStateChanged further down.
 */
public class Gallery134499_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    
    /**
     * Static, so one helper is shared by every instance of this screen; isParentReachable asks it
     * whether the material theme is active.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    /**
     * Always true here, so onCreate always looks for the "index_position" extra.
     */
    private boolean restoreIndexOnCreate = true;
    /**
     * Evaluated once when the instance is built. When false, the menu item and context entry are
     * left out and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !FeatureGate.isRestricted();
    /**
     * Nothing in this class assigns this after construction, so no share entry is added to the
     * options or context menu.
     */
    private boolean shareEnabled = false;
    /**
     * Stays false after construction, so onCreateOptionsMenu removes the captions item.
     */
    private boolean captionsAvailable = false;
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on
     * IOException. This way the success toast appears only for a change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in declaration order, so this copies captionsAvailable's value
     * (false) before onCreate can replace it from the saved bundle.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Set to 2 by checkStoragePermission and passed by the dialog's OK button. It must stay equal
     * to the case 2 handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    
    /**
     * Filled in onCreate before the pager is given its adapter, so every fragment built by getItem
     * receives a non-null helper.
     */
    private AdHelper adHelper = null;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery134499_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, for example
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other id from the
     * parent is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int id = super.getDetailOverridesResId();

        // Use the pinned variant of the detail overrides
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;                
        }
        else if (id == R.style.DetailOverrides_UnpinnedNoImage)
        {
            id = R.style.DetailOverrides_PinnedNoImage;                
        }
        
        return id;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery134499_activity_title);

        // Restore state
        if (savedInstanceState != null)
        {
            // On recreation the saved state wins; if the key is absent the default is true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsAvailable;
        }
        
        adHelper = AdHelper.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregister in onDestroy. Without it, the system reports a leaked
        // receiver when the activity goes away.
        registerReceiver(wallpaperReceiver, intentFilter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        
        // 16dp is converted to pixels for the gap between pages. For example, at density 2.0 this
        // gives 32 px; the cast truncates any fraction.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        
        // Needed so that caption state follows the pages as the user swipes.
        pager.setOnPageChangeListener(this);
        
        if (restoreIndexOnCreate)
        {
            Bundle extras = getIntent().getExtras();
            // Both a missing extras bundle and a missing key give -1, which leaves the pager on
            // its first page.
            int index = (extras != null ? extras.getInt("index_position", -1) : -1);
            if (index != -1)
            {
                // false jumps straight to the page instead of animating through every page before
                // it.
                pager.setCurrentItem(index, false);
            }
        }
        
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Unregister for Intent broadcasts
        unregisterReceiver(wallpaperReceiver);        
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)        
        {
            // Runs after onCreate, so it re-applies the same saved value that onCreate already
            // read.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);            
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
 
        if (outState != null)        
        {
            // The "CaptionState" key must match the reads in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null)
        {
            // Items are removed after inflation, so the menu resource can declare every entry and
            // this method prunes what the flags disable.
            if (!captionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled)
        {
            // Added in code, not from the resource, and shown in the toolbar only when there is
            // room.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }        
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
        case R.id.captions:
            
            // The current page animates its change; the other live fragments switch instantly in
            // the loop below.
            captionsVisible = !captionsVisible;
            
            int currentIndex = pager.getCurrentItem();
            setFragmentCaptions(currentIndex, captionsVisible, true);
            // Fragments that the adapter has destroyed, or that were garbage-collected, yield null
            // and are skipped. They get the new state from captionsVisible when getItem rebuilds
            // them.
            for (int i = 0; i < pagerAdapter.getCount(); i++)
            {
                WeakReference<Fragment> weakFragment = pagerAdapter.photoFragments.get(i);
                PhotoViewerFragment f = (PhotoViewerFragment)(weakFragment != null ? weakFragment.get() : null);
                if (i != currentIndex && f != null)
                {
                    f.setCaptionsVisible(captionsVisible, false);
                }
            }
            break;

        case R.id.set_as_wallpaper:
            // Wallpaper always starts with the permission check, which calls setAsWallpaper once
            // access is granted.
            checkStoragePermission();
            break;
            
        case R.id.share:
            startActivity(createShareIntent(pager.getCurrentItem()));
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            // Context entries are told apart by group id (1 is wallpaper, 3 is share), all with
            // item id 0, which is what onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = true;
        int currentIndex = pager.getCurrentItem();
        
        if (currentIndex != -1)
        {
            switch (item.getGroupId())
            {
            case 1:
                if (wallpaperEnabled)
                {
                    checkStoragePermission();
                }
                break;
                
            // Group 2 is consumed with no action, so it does not reach the parent handler.
            case 2:
                break;
                
            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = createShareIntent(currentIndex);
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }            
                break;
                
            default:
                result = super.onContextItemSelected(item);
                break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }
            
        return result;
    }
    
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }
    
    // OnPageListener methods
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a drag, position is the left page and position + 1 the page coming in, so both
        // get the current state without animation. setFragmentCaptions ignores position + 1 past
        // the last page.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        pager.pageChangeDelegate = null;
        
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    // Support methods
    
    private class WallpaperChangeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made elsewhere arrive while this flag is false and are ignored.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }                
        }
    }

    /**
     * Has two routes. Before Gingerbread, unless WallpaperCompat asks for the chooser, the asset
     * is streamed straight into WallpaperManager. Otherwise the asset is copied to storage,
     * located or inserted in MediaStore, and offered to a "set as" chooser, with direct writing as
     * the last fallback.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index)
    {
        Intent intent;
        
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useSetAsChooser())
            {
                String asset = getPhotoAssetPath(index);
                if (asset != "")
                {
                    try
                    {
                        wallpaperPending = true;
                        // The asset stream is closed in finally even when setStream throws.
                        InputStream is = getResources().getAssets().open(asset);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        finally
                        {
                            is.close();
                        }
                        
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioe)
                    {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String asset = getPhotoAssetPath(index);
                if (asset != "")
                {
                    // Launch the "set as" dialog if possible, otherwise just do it
                    Uri wallpaperUri = copyPhotoToStorage(index, wallpaperEnabled);
                    File imageFile = new File(wallpaperUri.getPath());
                    
                    String imageFilePath = imageFile.getAbsolutePath();
                    ContentResolver contentResolver = getContentResolver();
                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path, asking only for its _ID.
                    Cursor mediaCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { imageFilePath }, null);
                    
                    int id = 0;
                    Uri mediaStoreUri = null;
                    if (mediaCursor != null && mediaCursor.moveToFirst())
                    {
                        // Image is already in MediaStore
                        id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // Turns the row id into a content URI; for example, id 42 gives the
                        // external images URI with "/42" appended.
                        mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (imageFile.exists())
                    {
                        // File exists but is not in MediaStore
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imageFilePath);
                        // Registers a new row holding only the path. If insert returns null, no
                        // chooser is shown.
                        mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (mediaCursor != null)
                    {
                        // The cursor is closed whichever branch was taken.
                        mediaCursor.close();
                    }
            
                    if (mediaStoreUri != null)
                    {
                        // ACTION_ATTACH_DATA is the "set as" action. The type is sent both as the
                        // intent type and as a "mimeType" extra, and read/write grants let the
                        // chosen app open the MediaStore URI.
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaStoreUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title)); 
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException noactivity)
                        {
                            // Fallback order when no activity can handle the chooser: the
                            // WallpaperCompat handler if one exists, otherwise the same direct
                            // stream write used on older versions.
                            if (WallpaperCompat.hasFallbackHandler())
                            {
                                WallpaperCompat.runFallbackHandler(this);
                            }
                            else
                            {
                                // No "Set As" activity, so set the wallpaper directly
                                try
                                {
                                    if (asset != "")
                                    {
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(asset);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            }
                                            finally
                                            {
                                                is.close();
                                            }
                                            
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioe)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe)
                                {
                                }
                            }
                        }
                    }
                }
            }                
        }
    }

    /**
     * Returns null when sharing is off or the index has no asset path. Otherwise it returns a
     * chooser around ACTION_SEND whose stream is a content URI: the app's asset provider authority
     * followed by "/" and the asset path, the same path getItem loads.
     */
    private Intent createShareIntent(int index)
    {
        Intent result = null;
        
        if (shareEnabled)
        {
            Intent intent = null;
            if (shareEnabled)
            {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                
                String fileName = getPhotoAssetPath(index);
                if (fileName != "")
                {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev698072.app764804.provider.FileAssetProvider" + "/" + fileName));
                }
                else
                {
                    intent = null;
                }
            }
            
            if (intent != null)
            {
                result = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        
        return result;
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private Uri copyPhotoToStorage(int index, boolean wallpaper)
    {
        File file = null;
        String assetFilePath = getPhotoAssetPath(index);
        Uri returnUri = null; 
        if (assetFilePath != "")
        {
            Uri assetUri = Uri.parse(assetFilePath);
            if (assetUri != null)
            {
                String imageFileName = assetUri.getLastPathSegment();
                String imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));

                if (wallpaper)
                {
                    if (imageFileName == null || "".equals(imageFileName))
                    {
                        imageFileName = "wallpaper";
                        imageFileExtension = ".jpg";
                    }
                    else
                    {
                        imageFileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                        imageFileName = "wallpaper";
                    }
                }
                else
                {
                    if (imageFileName == null || "".equals(imageFileName))
                    {
                        imageFileName = "image";
                        imageFileExtension = ".jpg";
                    }
                }
                
                // Build the filename for the image we're saving in external storage
                File externalFileDir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    // From Froyo, the platform's public Pictures directory is used; older versions
                    // build the same "Pictures/Nature wallpaper" layout under the storage root by
                    // hand.
                    externalFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nature wallpaper");                        
                }
                else
                {
                    externalFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nature wallpaper");
                }
                
                if (!externalFileDir.exists())
                {
                    // The result of mkdirs is ignored. If the directory cannot be created, the
                    // copy below fails with an IOException, which is caught, printed and shown.
                    externalFileDir.mkdirs();
                }

                String returnUriString = externalFileDir.getAbsolutePath();
                
                if (returnUriString != null)
                {
                    returnUriString = buildUniqueFileUri(returnUriString, imageFileName, imageFileExtension);
                }
                
                if (returnUriString != null)
                {
                    returnUri = Uri.parse(returnUriString);
                    if (returnUri != null)
                    {
                        // Converts the URI back to a path so the copy and the later MediaStore
                        // lookup use the same file.
                        file = new File(returnUri.getPath());
                    }
                }

                if (file != null)
                {
                    // Finally, copy from the asset zip to the external location we chose
                    try
                    {
                        // openFd works only for assets stored uncompressed in the package. A
                        // compressed asset throws here; the failure is shown and the URI is
                        // still returned, with no file behind it.
                        copyStream(getResources().getAssets().openFd(assetFilePath), file);
                        
                        // Notify the media scanner so the image is added to MediaStore
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A partial copy is removed so the caller finds no file to share.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        return returnUri;
    }
    
    private static String buildUniqueFileUri(String externalFileDir, String fileName, String fileExtension)
    {
        int suffix = 0;
        String candidateFileName = fileName + fileExtension;
        File file = new File(externalFileDir, candidateFileName);
        while (file.exists())
        {
            suffix++;
            candidateFileName = fileName + suffix + fileExtension;
            file = new File(externalFileDir, candidateFileName);
        }

        return "file://" + externalFileDir + File.separator + candidateFileName;        
    }
    
    /**
     * Copies through an 8 KB buffer and writes only the bytes each read returned. A 20000-byte
     * asset is written as 8192, 8192 and 3616 bytes; read returns -1 at the end. Errors are
     * printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File saveFile) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(saveFile));
            int chunk;
            while ((chunk = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, chunk);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                // Both streams are closed in finally whether the copy succeeded or not.
                if (is != null)
                {
                    is.close();
                }
                
                if (os != null)
                {
                    os.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Prefixes the resource entry with the gallery's asset folder. For example, entry "a.jpg" at
     * index 0 gives "Gallery134499/gallery_764804_698072_134499/a.jpg", the same prefix getItem
     * uses. An index outside the array leaves the initial empty path, which callers test before
     * using it.
     */
    private String getPhotoAssetPath(int index)
    {
        String photoAssetPath = "";
        String[] assetFiles = getResources().getStringArray(R.array.Gallery134499_photo_files);
        if (index >= 0 && index < assetFiles.length)
        {
            if (assetFiles[index] != "")
            {
                photoAssetPath = "Gallery134499/gallery_764804_698072_134499/" + assetFiles[index];
            }
        }
        
        return photoAssetPath;
    }
    
    /**
     * Positions outside 0..count-1 are ignored. instantiateItem returns the fragment already live
     * at that position, or builds one through getItem, and records it in photoFragments.
     */
    private void setFragmentCaptions(int index, boolean isVisible, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(isVisible, animate);
            }
        }
    }
    
    /**
     * Has three outcomes. If access is already granted, the current page is set as wallpaper right
     * away. If a rationale is due, a dialog explains it and only OK requests the permission.
     * Otherwise the permission is requested at once. Requests are answered through
     * onRequestPermissionsResult with code 2; cancelling the dialog does nothing.
     */
    private void checkStoragePermission()
    {
        permissionRequestCode = 2;
        
        // Check for permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Explain to the user why storage access is needed
                String dialogMessage = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                            {
                                ActivityCompat.requestPermissions(Gallery134499_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;
                            }
                            
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                            {
                                break;
                            }
                        }
                    }
                };
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(dialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            }
            else
            {
                // The literal 2 is the same value as permissionRequestCode and the case 2 below.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else
        {
            // Already allowed
            setAsWallpaper(pager.getCurrentItem());
        }        
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission granted
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
            {
                // Other request codes go to the parent.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);                    
                break;
            }
        }
    }
    
    //
    // Fragments
    //
    
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps position to a weak reference to its fragment so the map never keeps a destroyed
         * fragment alive. Entries are cleared, not removed, so a position can remain with a null
         * referent.
         */
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Re-reads the files array on each call, so the page count always equals the number of
            // photo entries.
            return getResources().getStringArray(R.array.Gallery134499_photo_files).length;
        }

        @Override
        public Fragment getItem(int index)
        {
            Fragment fragment = null;
        
            Resources resources = getResources();
            if (resources != null)
            {
                // The three arrays are parallel and indexed by the same position. Titles and
                // captions must be at least as long as files, or the lookups below throw
                // ArrayIndexOutOfBoundsException.
                final String[] photoFiles = resources.getStringArray(R.array.Gallery134499_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery134499_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery134499_photo_captions);
                
                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                    final String fileName = "Gallery134499/gallery_764804_698072_134499/" + photoFiles[index];
                    // Passing the current captionsVisible makes newly built pages match the latest
                    // toggle.
                    fragment = PhotoViewerFragment.newInstance(fileName, photoTitles[index], photoCaptions[index], captionsVisible, adHelper);
                }
            }
                
            return fragment;
        }
        
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object result = super.instantiateItem(container, position);
            
            if (result != null)
            {
                PhotoViewerFragment f = (PhotoViewerFragment)result;                

                WeakReference<Fragment> previousFragment = photoFragments.get(position);
                if (previousFragment != null)
                {
                    // Clears the old weak reference before replacing it, so any holder of the
                    // stale reference sees null.
                    previousFragment.clear();
                }

                photoFragments.put(position, new WeakReference<Fragment>(f));
            }
            
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            
            WeakReference<Fragment> fragment = photoFragments.get(position);
            if (fragment != null)
            {
                // Clearing here is what makes the caption toggle loop skip positions whose
                // fragment was destroyed.
                fragment.clear();
            }
        }
    }
}
