/*
 * Callback for keyed bitmap results, memory-trim levels and lookups of cached entries.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.Map;

public interface ImageCallback
{
    void onResult(CacheKey key, Bitmap bitmap, Map map);
    void onTrimMemory(int memoryLevel);

    CacheValue findEntry(CacheKey key);
}
