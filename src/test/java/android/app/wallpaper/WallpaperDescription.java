// Host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this class of SDK 36 in its
// signatures, and SDK 35 lacks it, so WallpaperManager can't load under Robolectric without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
