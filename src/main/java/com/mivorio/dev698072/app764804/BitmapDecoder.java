package com.mivorio.dev698072.app764804;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes bitmaps no larger than the largest texture the display can draw. The limits stay 0
 * until MaxTextureSizeLinearLayout records them, and until then bitmaps keep their full size.
 */
final class BitmapDecoder {
    static int maxWidth;
    static int maxHeight;

    static Bitmap decode(InputStream in) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // A null from a stream that cannot be decoded is returned as is.
        if (bitmap != null && maxWidth > 0 && maxHeight > 0
                && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            // Scales by the tighter of the two limits, so the aspect ratio is kept.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                    (float) maxHeight / bitmap.getHeight());
            // Example: 4000x3000 with limits of 2048x2048 scales by 0.512 to 2048x1536. Each side
            // is kept at least 1 px.
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
