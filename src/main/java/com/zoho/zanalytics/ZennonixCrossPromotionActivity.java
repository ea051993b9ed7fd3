/*
 * Screen that lists promoted apps, loads their icons through a memory cache and a disk cache, and
 * opens an app or its store page when one is chosen. onCreate sizes the memory cache and queues
 * the disk cache setup. Unless a configuration change left loaded apps behind, it also queues an
 * app fetch on the shared executor. It then observes appsLiveData to hide the progress bar and
 * create or update the list. Icon tasks read the disk cache, fall back to HTTP, store the image in
 * both caches and post it to a handler, while diskCacheLock guards every use of diskCache across
 * onStop and onRestart.
 */
package com.zoho.zanalytics;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.crosspromotion.AppItemDivider;
import com.zoho.zanalytics.crosspromotion.CrossPromotionAdapter;

import f.h_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Objects;

public class ZennonixCrossPromotionActivity extends h_2 {
    /**
     * Holds entries only while the activity is started, because onStop evicts all of them.
     */
    public LruCache<String, Bitmap> bitmapCache;
    public c6.a_2 diskCache;
    /**
     * Icon loads wait on diskCacheLock for as long as this is true.
     */
    public boolean diskCacheInitializing = false;
    /**
     * Guards diskCache and diskCacheInitializing across the UI thread and the executor thread.
     */
    public final Object diskCacheLock = new Object();
    public ZennonixCrossPromotion promotion = ZennonixCrossPromotion.getInstance();

    // Stores the bitmap in the memory cache and, when available, in the disk cache.
    public static void cacheBitmap(ZennonixCrossPromotionActivity activity, String key, Bitmap bitmap) {
        if (activity.bitmapCache.get(key) == null) {
            activity.bitmapCache.put(key, bitmap);
        }
        synchronized (activity.diskCacheLock) {
            try {
                if (activity.diskCache != null && activity.diskCache.y(key) == null) {
                    c6.a_2.c_2 editor = activity.diskCache.t(key);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    OutputStream outputStream = editor.c(0);
                    try {
                        outputStream.write(byteArrayOutputStream.toByteArray());
                    } finally {
                        outputStream.close();
                    }
                    editor.b();
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Starts the installed app by package name, or opens its store page when the app is not
     * installed or has no launch intent; launch errors are swallowed. The stats call for
     * identifier is queued on the shared executor in every case, after the launch attempt.
     */
    public void openAppOrStore(String identifier, String packageName, boolean isInstalled) {
        if (isInstalled) {
            try {
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.addFlags(67108864);
                    startActivity(launchIntentForPackage);
                } else {
                    openPlayStore(packageName);
                }
            } catch (Exception unused) {
            }
        } else {
            openPlayStore(packageName);
        }
        this.promotion.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiEngine.INSTANCE.addCrossPromoStats(identifier);
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A theme resource passed as the theme extra is applied before setContentView, so the
        // layout inflates with it.
        int intExtra = getIntent().getIntExtra("theme", -1);
        if (intExtra != -1) {
            setTheme(intExtra);
        }
        setContentView(R.layout.activity_zennonix_cross_promotion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        if (H() != null) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            G().z(toolbar);
        }
        f.a_2 supportActionBar = H();
        supportActionBar.r(R.string.cross_promotion_title);
        supportActionBar.m(true);
        supportActionBar.o(true);
        // The capacity is a tenth of the maximum heap in kilobytes, matching BitmapLruCache's
        // kilobyte sizes; e.g. a 256 MB heap gives 26214.
        this.bitmapCache = new BitmapLruCache(this, (int) ((Runtime.getRuntime().maxMemory() / 1024) / 10));
        // Queued on the single-thread executor ahead of any fetch submitted below, so the disk
        // setup runs before that fetch.
        this.promotion.executor.submit(new DiskCacheInitTask(this, new File(getCacheDir(), "appicons")));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
        recyclerView.g(new AppItemDivider());
        ZennonixCrossPromotion crossPromotion;
        LiveData appsLiveData;
        // Reuse already loaded apps after a configuration change; otherwise fetch them again.
        if (bundle == null) {
            crossPromotion = this.promotion;
            Objects.requireNonNull(crossPromotion);
            crossPromotion.executor.submit(new FetchAppsTask(crossPromotion));
            appsLiveData = crossPromotion.appsLiveData;
        } else if (this.promotion.appsLiveData.d() != null && this.promotion.appsLiveData.d().apps.size() > 0) {
            appsLiveData = this.promotion.appsLiveData;
        } else {
            crossPromotion = this.promotion;
            Objects.requireNonNull(crossPromotion);
            crossPromotion.executor.submit(new FetchAppsTask(crossPromotion));
            appsLiveData = crossPromotion.appsLiveData;
        }
        // The first result delivered creates the adapter, and each later one goes to updateItems,
        // so the local list followed by the server list refreshes the same adapter.
        appsLiveData.f(this, new a0_2() {
            @Override
            public void d(Object result) {
                ZennonixCrossPromotion.AppsFetchResult appsFetchResult = (ZennonixCrossPromotion.AppsFetchResult) result;
                progressBar.setVisibility(View.GONE);
                if (recyclerView.getAdapter() != null) {
                    ((CrossPromotionAdapter) recyclerView.getAdapter()).updateItems(appsFetchResult);
                } else {
                    recyclerView.setAdapter(new CrossPromotionAdapter(ZennonixCrossPromotionActivity.this, appsFetchResult));
                }
            }
        });
    }

    @Override
    public void onStop() {
        // diskCache is cleared under the lock before closing, so a task that gets the lock
        // afterwards sees null and skips the disk cache instead of using a closed one.
        synchronized (this.diskCacheLock) {
            c6.a_2 cache = this.diskCache;
            this.diskCache = null;
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
            }
        }
        // Memory entries are dropped while the activity is stopped; icons come back through the
        // disk cache or the network.
        this.bitmapCache.evictAll();
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The disk cache closed in onStop is set up again when the activity returns, unless the
        // setup queued in onCreate ran after that stop and the cache is already open.
        final DiskCacheInitTask initTask = new DiskCacheInitTask(this, new File(getCacheDir(), "appicons"));
        // The null check and the setup run under the same lock, and Java monitors are reentrant,
        // so no other thread can set diskCache between the check and initTask.run.
        this.promotion.executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (diskCacheLock) {
                    if (diskCache == null) {
                        initTask.run();
                    }
                }
            }
        });
    }

    // Loads the image from the disk cache or downloads it, then posts it to the handler.
    public Runnable createImageLoadTask(String imageUrl, String tag, Handler handler) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap;
                    synchronized (diskCacheLock) {
                        // The task blocks on the lock's monitor while diskCacheInitializing is
                        // true; an interrupt is swallowed and the flag checked again.
                        while (diskCacheInitializing) {
                            try {
                                diskCacheLock.wait();
                            } catch (InterruptedException unused) {
                            }
                        }
                        bitmap = null;
                        // A null diskCache, either not yet opened or closed by onStop, goes
                        // straight to the download.
                        if (diskCache != null) {
                            try {
                                c6.a_2.e_2 entry = diskCache.y(tag);
                                if (entry != null) {
                                    try {
                                        // Index 0 matches the index cacheBitmap writes to, and the
                                        // stream is closed even if decoding throws.
                                        bitmap = BitmapFactory.decodeStream(entry.c[0]);
                                    } finally {
                                        entry.c[0].close();
                                    }
                                }
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                    }
                    // The download happens outside the lock, so a slow network does not hold up
                    // other cache users.
                    if (bitmap == null) {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
                        try {
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.connect();
                            InputStream inputStream = httpURLConnection.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        } finally {
                            httpURLConnection.disconnect();
                        }
                    }
                    // A bitmap read from disk is passed here too; cacheBitmap's presence checks
                    // keep it from being stored a second time.
                    cacheBitmap(ZennonixCrossPromotionActivity.this, tag, bitmap);
                    if (bitmap != null) {
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", tag);
                        message.setData(bundle);
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    }
                } catch (Exception e2) {
                    Utils.logException(e2);
                }
            }
        };
    }

    // Opens the app's page in the Play Store app, falling back to the web page.
    public final void openPlayStore(String packageName) {
        boolean launched = false;
        try {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                Iterator<ResolveInfo> it = getPackageManager().queryIntentActivities(intent, 0).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResolveInfo next = it.next();
                    if (next.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                        intent.addFlags(268435456);
                        intent.addFlags(2097152);
                        intent.addFlags(67108864);
                        intent.setComponent(new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name));
                        startActivity(intent);
                        launched = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        } finally {
            if (!launched) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
