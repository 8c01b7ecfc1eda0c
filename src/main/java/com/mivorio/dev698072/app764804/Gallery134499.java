/*
 * Shows a grid of photos bundled as app assets and lets the user open one in a detail screen, set
 * it as wallpaper, or share it. onCreate sizes square thumbnails from the display and wires a
 * RecyclerView to PhotoAdapter, whose view holders launch the detail activity on tap and build a
 * context menu. Choosing the wallpaper entry passes through a storage-permission check, either at
 * once or later in onRequestPermissionsResult, before setAsWallpaper runs. setAsWallpaper copies
 * the asset into public Pictures storage through saveWallpaperImage, buildUniqueFileUrl and
 * copyAsset, then offers it to other apps or sets it directly. The wallpaperSetPending flag is
 * shared between the direct-set code and a broadcast receiver that confirms success when the
 * system reports a wallpaper change.
 */
package com.mivorio.dev698072.app764804;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Gallery134499 extends MivorioActivity
{
	/**
	 * Static, so one helper instance is shared by every instance of this activity;
	 * isParentReachable consults it for the current theme.
	 */
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	int themeColor = Color.WHITE;
	private int lastIndex = -1;
	/**
	 * Read once when the activity is constructed, so a change in FeatureGate takes effect only for
	 * a new instance. It gates both the context-menu entry and every path in setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureGate.isRestricted();
	private boolean shareEnabled = false;
	/**
	 * Set just before WallpaperManager.setStream and cleared either by the receiver after it shows
	 * the success toast or by the IOException handler. Wallpaper changes made elsewhere therefore
	 * produce no toast while it is false.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * unregistering fails or the receiver outlives the activity.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Stays 0 until onCreate computes it, and PhotoViewHolder reads it, so holders must not be
	 * created before onCreate has run.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout with spacing decoration; 0 or any other value falls through to a
	 * single-column list.
	 */
	private int layoutType = 1;
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery134499_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	int permissionRequestCode;
	private int pendingItemId;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override public final void onReceive(Context context, Intent intent) {
			// Only wallpaper changes that follow this activity's own setStream call get the
			// confirmation toast.
			if(wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering here rather than in onStart keeps the receiver alive while the activity is
		// stopped, so a wallpaper change that lands in the background is still confirmed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);

		// themeColor starts as WHITE, so this resolves the real theme colour on the first
		// creation.
		if(themeColor == Color.WHITE) {
			themeColor = ThemeResolver.resolve(this);
		}
		
		// Setup toolbar
		setToolbarTitle(R.string.Gallery134499_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		
		if(recyclerView != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
            // The thumbnail starts as a third of the shorter screen side. For a 1000x2000 display:
            // min(333, 666) = 333.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Integer division truncates, so the following check rounds the column count up
			// instead. Continuing the example: 1000 / 333 = 3, but 1000.0 / 333 ≈ 3.003, so
			// columnCount becomes 4 and the recalculated thumbnail is 1000 / 4 = 250. For
			// 1080x1920 the values divide evenly: 3 columns of 360.
			columnCount = display.getWidth() / thumbnailSize;
			if(columnCount < (double)display.getWidth() / thumbnailSize) {
				columnCount++;
			}

            // Now that we have the actual number of columns, recalculate the
            // thumbnail size so each column fills the available width
            thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// The default label sits before case 0, so any unknown layoutType gets the linear
			// manager.
			switch(layoutType) {
			default:
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this);

			// The 4.0F spacing decoration is added only for the grid, to keep gaps between cells.
			if(layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}
		
		// Initialize Content Ad
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// The banner goes into the contentAdLayout container; this runs even when the recycler
		// view is missing from the layout.
		AdManager.loadBanner(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}
	
	private Uri saveWallpaperImage(int photoPosition, boolean randomize) {
		final String srcFile = getPhotoPath(photoPosition);
		if(srcFile != "") {
			Uri srcUri = Uri.parse(srcFile);
			if(srcUri != null) {
				String filename = srcUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));

				// With randomize the base name becomes "wallpaper" and the source extension is
				// kept, so forest.png is saved as wallpaper.png, or wallpaper1.png if that name is
				// taken. An empty source name gives wallpaper.jpg, or image.jpg without randomize.
				if(randomize) {
					if(filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else if(filename == null || "".equals(filename)) {
					filename = "image";
					extension = ".jpg";
				}

		    	File path = null;
		    	
		    	// From API 8 the platform's public Pictures directory is used; older releases
		    	// build the same Pictures subfolder under the external storage root by hand.
		    	// mkdirs creates any missing parent folders.
		    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    		String galleryStorageDirectoryName = Environment.DIRECTORY_PICTURES;
		    		String galleryDirectoryName = File.separator + "Nature wallpaper";
		    		path = new File(Environment.getExternalStoragePublicDirectory(galleryStorageDirectoryName), galleryDirectoryName);
		    		if(!path.exists()) {
		    			path.mkdirs();
		    		}
		    	} else {
		    		path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nature wallpaper");
		    		if(!path.exists()) {
		    			path.mkdirs();
			    	}
		    	}
		    	
				String pathString = path.getAbsolutePath();
				if(pathString != null) {
					pathString = buildUniqueFileUrl(pathString, filename, extension);
				}
				Uri destUri = null;
				if(pathString != null) {
					destUri = Uri.parse(pathString);
				}

				File wallpaperFile = null;
				if(destUri != null) {
					wallpaperFile = new File(destUri.getPath());
				}

				if(wallpaperFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(srcFile), wallpaperFile);
						// Asks the media scanner to index the new file so it appears in
						// MediaStore, which setAsWallpaper queries next.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(mediaScanIntent);
						return destUri;
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed so the caller finds no file to share.
						wallpaperFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// When the copy fails the Uri is still returned but the file has been deleted, so
				// the exists() check in setAsWallpaper skips the MediaStore insert.
				return destUri;
			}
		}
		return null;
	}
    
    /**
     * Maps a list position to an asset path inside the gallery folder. It returns "" for an empty
     * array entry, and a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery134499_photo_files);
    	if(photoFiles[position] != "") {
    		photoPath = "Gallery134499/gallery_764804_698072_134499/" + photoFiles[position];
	    }
	    
	    return photoPath;
    }
    
    private static String buildUniqueFileUrl(final String imagePath, final String fileNameBase, final String fileNameExtension) {
    	String filename = fileNameBase + fileNameExtension;
		File fileTest = new File(imagePath, filename);
		int i = 0;
		while(fileTest.exists()) {
			i++;
			filename = fileNameBase + i + fileNameExtension;
			fileTest = new File(imagePath, filename);
		}
		return "file://" + imagePath + File.separator + filename;
    }
    
    /**
     * Streams the asset into dst through 8 KB buffered chunks and closes both streams in finally.
     * Any IOException is printed and then rethrown so saveWallpaperImage can delete the partial
     * file.
     */
    private static void copyAsset(final AssetFileDescriptor src, final File dst)
            throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			byte[] buf = new byte[8192];
			int len;

			while((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing out also flushes the buffered output stream, so the last partial chunk
			// reaches the file only at this point.
			try {
				if(in != null) {
					in.close();
				}

				if(out != null) {
					out.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * First it tries to hand the saved copy to another app through an ACTION_ATTACH_DATA chooser.
	 * If no app can take it, it runs WallpaperCompat's fallback handler when one exists.
	 * Otherwise it sets the wallpaper directly from the bundled asset.
	 */
	private void setAsWallpaper(int itemId) {
		if(wallpaperEnabled) {
	    	// The chooser path runs on API 9 and later, or earlier when WallpaperCompat asks for
	    	// it. The else branch sets the wallpaper straight from the asset stream.
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useSetAsChooser()) {
	    		if(wallpaperEnabled) {
	    			String photoPath = getPhotoPath(itemId);
                    if(photoPath != "") {
	    				// wallpaperEnabled is true at this point, so the saved copy is always
	    				// named "wallpaper" plus the source extension, numbered if needed.
	    				Uri imageUri = saveWallpaperImage(itemId, wallpaperEnabled);

	    				File wallpaperFile = new File(imageUri.getPath());
	    				String path = wallpaperFile.getAbsolutePath();	
	    				Uri fileProviderUri = null;
	    				Cursor cursor = this.getContentResolver().query(
	    						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	    						new String[] { MediaStore.Images.Media._ID },
	    						MediaStore.Images.Media.DATA + "=? ",
	    						new String[] { path }, null);
	    				if(cursor != null && cursor.moveToFirst()) {
	    					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    					fileProviderUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    				} else if(wallpaperFile.exists()) {
	    					ContentValues values = new ContentValues();
	    					values.put(MediaStore.Images.Media.DATA, path);
	    					fileProviderUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    				}
	    				if(cursor != null) {
	    					cursor.close();
	    				}

	    				if(fileProviderUri != null) {
		    				Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
	    					setWallpaper.setDataAndType(fileProviderUri, "image/*");
	    					setWallpaper.putExtra("mimeType", "image/*");
	    					// The grant flags let whichever app the user picks read the MediaStore
	    					// entry; the "mimeType" extra repeats the type for receivers that read
	    					// it from extras.
	    					setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    						
	    					Intent chooserIntent = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
	    					// NEW_TASK makes the chooser and the picked app start in their own
	    					// task.
	    					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				    		getActivityTitleForAnalytics();

		    				try {
		    					startActivity(chooserIntent);
		    				} catch (ActivityNotFoundException e) {
		    					// Reached only when no activity can handle the chooser intent.
		    					if(WallpaperCompat.hasFallbackHandler()) {
		    						WallpaperCompat.runFallbackHandler(this);
		    					} else {
			    					try {
			    						if(photoPath != "") {
				    						try {
				        						// The flag is raised before setStream so the
				        						// WALLPAPER_CHANGED broadcast that follows finds it
				        						// set and shows the success toast.
				        						wallpaperSetPending = true;
				        						final InputStream wallpaperStream = getResources().getAssets().open(photoPath);
				        						try {
				        							WallpaperManager.getInstance(this).setStream(wallpaperStream);
				        						} finally {
				        							wallpaperStream.close();
				        						}
				        						getActivityTitleForAnalytics();
					        		    	} catch (IOException ex) {
					        		        	wallpaperSetPending = false;
					        		    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					        		    	}
					        		    }
				    				} catch (NullPointerException npe) {
				    				}
		    					}
		    				}
	    				}
	    			}
	    		}
	    	} else {
	    		// Taken on API levels below 9 when WallpaperCompat does not ask for the chooser.
	    		// The asset is fed to WallpaperManager without first saving a copy.
	    		String photoPath = getPhotoPath(itemId);
	    		if(photoPath != "") {
	    			try {
		        		wallpaperSetPending = true;
		        		final InputStream wallpaperStream = getResources().getAssets().open(photoPath);
		        		try {
		        			WallpaperManager.getInstance(this).setStream(wallpaperStream);
		        		} finally {
		        			wallpaperStream.close();
		        		}
		        		getActivityTitleForAnalytics();
		        	} catch (IOException ex) {
		            	wallpaperSetPending = false;
		        		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        	}
	    		}
            }
	    }
	}


	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		// The item id is the adapter position set in onCreateContextMenu; -1 goes to the
		// superclass.
		if (itemId != -1) {
			switch (menuItem.getGroupId()) {
			case 1: // Wallpaper Group
				if(wallpaperEnabled) {
					// Code 2 must match the case in onRequestPermissionsResult, which resumes the
					// wallpaper action after the user answers.
					permissionRequestCode = 2;
					// The permission answer arrives in a later callback, so the position is kept
					// here for setAsWallpaper to use then.
					pendingItemId = itemId;
					if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					    // Should we show an explanation?
						if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					        // Show an explanation to the user *asynchronously* -- don't block
					        // this thread waiting for the user's response! After the user
					        // sees the explanation, try again to request the permission.
					    	String message = getString(R.string.file_save_permission_request);
					    	// Both dialog buttons share this listener, but only the positive
					    	// button requests the permission; cancel simply dismisses the dialog.
					    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch(which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery134499.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
									}
								}
							};
							(new AlertDialog.Builder(this))
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
							.create()
							.show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					    }
					} else {
						// Permission is already granted, so the wallpaper is set without a prompt.
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			case 2: // Save Group
				// Save entries are consumed with no action and still return true.
				break;
			case 3: // Share Group
				if(shareEnabled) {
					Intent shareIntent = null;
					if(shareEnabled) {
						// Shares the asset itself through the app's own content provider. The
						// provider Uri is the fixed authority followed by the asset path, and the
						// intent is wrapped in a chooser titled with share_using.
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(itemId);
						if(photoPath != "") {
							shareIntent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev698072.app764804.provider.FileAssetProvider/" + photoPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if(shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				// Groups other than 1, 2 and 3 are left to the superclass.
				return super.onContextItemSelected(menuItem);
			}
		} else {
			return super.onContextItemSelected(menuItem);
		}
		return true;
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	// A cancelled request arrives with empty grantResults and a denial leaves the
	            	// wallpaper unset; either way nothing further happens.
	            	setAsWallpaper(pendingItemId);
	            }
	            return;
	        }
	        default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
    /**
     * Supplies one square thumbnail per entry of the photo_index_files array. The adapter position
     * of each cell is the index that the context menu and the detail screen receive, and
     * getPhotoPath uses it on photo_files, so the two arrays are matched by index.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context = null;
        
        private ImageLoader imageLoader = null;
        
        int photoIndexArrayId = R.array.Gallery134499_photo_index_files;
        Resources resources = getResources();
	    String[] photoFiles = resources.getStringArray(photoIndexArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
		}

        @Override
		public final int getItemCount() {
			return photoFiles.length;
		}
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        	// Both guards stop binding silently when the holder or its thumbnail view is missing.
        	PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder)holder;
            if(photoViewHolder != null) {
	            if(photoViewHolder.thumbnail != null) {
		        	String photoPath = "Gallery134499/gallery_764804_698072_134499/" + photoFiles[position];
		        	ImageLoadRequest loadRequest = new ImageLoadRequest(photoViewHolder.thumbnail, photoPath);
		        	// The tag records the path this view is waiting for; the loader receives the
		        	// request and the view together with it.
		        	photoViewHolder.thumbnail.setTag(photoPath);
	    			final BitmapDrawable cachedThumbnail = imageLoader.load(photoPath, loadRequest);
	    			// A non-null drawable is one the loader returned at once; it is shown
	    			// immediately and the tag is cleared, since no later result needs matching.
	    			if(cachedThumbnail != null) {
	    				photoViewHolder.thumbnail.setImageDrawable(cachedThumbnail);
    					photoViewHolder.thumbnail.setTag(null);
	    			}
	            }
            }
        }
        
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each cell is inflated against the parent without attaching it, so the RecyclerView
			// can add it itself.
			View view = LayoutInflater.from(parent.getContext())
			        .inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The context-menu listener is registered only when the wallpaper or share entry
				// can appear, so otherwise a long press shows no menu.
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
			    if(thumbnail != null) {
			    	// Every cell is forced to the square size computed in onCreate, so the grid
			    	// columns fill the display width.
			    	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			    }
			}

			@Override
            public final void onClick(View view) {
				final int clickPosition = getAdapterPosition();
           		try {
					// The detail activity is looked up by name at run time, and a
					// ClassNotFoundException leaves the click with no effect.
					Class<?> activityClass = Class.forName("com.mivorio.dev698072.app764804.Gallery134499_Content");
					
		    		Intent intentContentActivity = new Intent(Gallery134499.this, activityClass);
		    		// CLEAR_TOP drops any activities above an existing detail-screen instance;
		    		// index_position tells it which photo to show.
		    		intentContentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	intentContentActivity.putExtra("index_position", clickPosition);
	        		ActivityLauncher.launch(Gallery134499.this, intentContentActivity);
					
				} catch (ClassNotFoundException cnfe) {}
            }

			@Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled) {
					// Group ids 1 and 3 and the position as item id are exactly what
					// onContextItemSelected switches on; each entry is added only while its flag
					// is true.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
            }
		}
    }
}
