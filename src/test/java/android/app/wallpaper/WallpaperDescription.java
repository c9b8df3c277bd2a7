package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method signature,
 * so WallpaperManager cannot load on SDK 35 without it. Tests only; nothing uses it.
 */
public final class WallpaperDescription {
}
