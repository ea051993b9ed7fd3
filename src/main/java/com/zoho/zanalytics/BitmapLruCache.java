/*
 * Bitmap memory cache keyed by string. sizeOf counts whole kilobytes, so the capacity is in
 * kilobytes too; e.g. a 400x400 bitmap at 4 bytes per pixel is 640000 bytes and counts as 625.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(ZennonixCrossPromotionActivity zennonixCrossPromotionActivity, int i) {
        super(i);
    }

    // Size in kilobytes.
    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
