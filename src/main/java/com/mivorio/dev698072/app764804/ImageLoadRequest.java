package com.mivorio.dev698072.app764804;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Fills the view with a loaded image only while the view's tag still names that image's path;
 * a view that was rebound to another path in the meantime is left alone.
 */
final class ImageLoadRequest implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    ImageLoadRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // With the tag cleared, a later callback for the same path no longer matches and
            // leaves the view alone.
            view.setTag(null);
        }
    }
}
