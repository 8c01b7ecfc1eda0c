package android.app.wallpaper;

/**
 * Robolectric's WallpaperManager shadow names this API 36 class in its method signatures, so the
 * shadow cannot load on SDK 35 without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
