/*
 * Runnable that opens the activity's disk cache in cacheDir while holding diskCacheLock, so it
 * cannot overlap icon loads, cacheBitmap or onStop, which take the same lock. On success it stores
 * the cache and clears diskCacheInitializing. An exception leaves diskCache as it was and is
 * dropped without logging.
 */
package com.zoho.zanalytics;

import c6.a_2;

import java.io.File;

class DiskCacheInitTask implements Runnable {
    public final ZennonixCrossPromotionActivity activity;
    public final File cacheDir;

    public DiskCacheInitTask(ZennonixCrossPromotionActivity zennonixCrossPromotionActivity, File file) {
        this.activity = zennonixCrossPromotionActivity;
        this.cacheDir = file;
    }

    @Override
    public void run() {
        synchronized (this.activity.diskCacheLock) {
            try {
                this.activity.diskCache = a_2.I(this.cacheDir, 1, 1, 5242880L);
                this.activity.diskCacheInitializing = false;
            } catch (Exception unused) {
            }
        }
    }
}
