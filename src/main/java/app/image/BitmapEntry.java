/*
 * Immutable holder that pairs a decoded bitmap with an extras map and the byte size recorded for
 * it.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry
{
    public final Bitmap bitmap;
    public final Map extras;
    public final int sizeBytes;

    public BitmapEntry(Bitmap bitmap, Map extras, int sizeBytes)
    {
        this.bitmap = bitmap;
        this.extras = extras;
        this.sizeBytes = sizeBytes;
    }
}
