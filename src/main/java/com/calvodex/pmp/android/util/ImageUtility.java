/*
 * Loads device-type and category icons into ImageViews, choosing between built-in drawables, an
 * in-memory LRU bitmap cache, image files in the app cache directory and background downloads.
 * loadImageUrls and loadCategoryImageUrls must fill the name-to-URL map from the database before
 * loadImage can find a URL for any key. loadImage puts a placeholder AsyncDrawable on the view
 * that weakly points to its ImageDownLoad task, and getTask reads that back, so repeated requests
 * for the same URL join the running task instead of starting another. Tasks run on a five-thread
 * pool, and bitmaps decoded from disk may be scaled down to the screen width before they enter the
 * memory cache.
 */
package com.calvodex.pmp.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.tasks.ImageDownLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ImageUtility {
    INSTANCE;

    /**
     * Maps a resource type name to a bundled drawable; a key found here is shown from resources
     * and is never looked up in the caches or downloaded.
     */
    static HashMap<String, Integer> defultImages =null;
    public  int maxWidth=300;
    public  int maxHt=150;
    Properties imageUrls=new Properties();
    Properties imageCategories=new Properties();
    int memClass=0;
    /**
     * Sized in bytes, not entries, through the sizeOf override in the constructor.
     */
    private   LruCache<String, Bitmap> mMemoryCache;
    private  Bitmap defaultBitmap=null;
    private File cacheDir=null;
    private ExecutorService pool;
	/**
	 * Tasks are weak keys, so an entry drops out once nothing else holds its task; the value is
	 * the URL the task fetches, which lets fetchExistingTask find a task by URL.
	 */
	private WeakHashMap<ImageDownLoad, String> urlTaskReference=null;

    private  int maxImageWidth=1920;
    private  int maxImageHt=1080;
	
	static
	{
		defultImages=new HashMap<String, Integer>();
		defultImages.put("IBM AS400", R.drawable.ic_as400);
		defultImages.put("File Store", R.drawable.ic_filestore);
		defultImages.put("Key Store", R.drawable.ic_certificate);
		defultImages.put("VMware ESXi", R.drawable.ic_esxi);
		defultImages.put("Cisco PIX", R.drawable.ic_firewall);
		defultImages.put("Juniper NetScreen ScreenOS",R.drawable.ic_firewall);
		defultImages.put("HP UNIX",R.drawable.ic_hp_unix);
		defultImages.put("HP iLO", R.drawable.ic_hp_unix);
		defultImages.put("IBM AIX", R.drawable.ic_ibm);
		defultImages.put("LDAP Server", R.drawable.ic_ldap_small);
		defultImages.put("License Store", R.drawable.ic_licensestore);
		defultImages.put("Linux", R.drawable.ic_linux);
		defultImages.put("Mac", R.drawable.ic_mac);
		defultImages.put("MS SQL Server",R.drawable.ic_mssql);
		defultImages.put("MySQL Server", R.drawable.ic_mysql);
		defultImages.put("Unknown", R.drawable.ic_none);
		defultImages.put("Oracle ALOM", R.drawable.ic_oraalom);
		defultImages.put("Oracle DB Server", R.drawable.ic_oracle_db);
		defultImages.put("Oracle ILOM", R.drawable.ic_orailom);
		defultImages.put("Oracle XSCF", R.drawable.ic_oraxscf);
		defultImages.put("Cisco IOS", R.drawable.ic_router);
		defultImages.put("HP ProCurve", R.drawable.ic_router);
		defultImages.put("Solaris", R.drawable.ic_solaris);
		defultImages.put("Cisco Cat OS", R.drawable.ic_switches);
		defultImages.put("Sybase ASE", R.drawable.ic_sybase_db);
		defultImages.put("Web Site Accounts", R.drawable.ic_website);
		defultImages.put("Windows",R.drawable.ic_windows);
		defultImages.put("WindowsDomain",R.drawable.ic_windows);
	}
	
    /**
     * The app delegate must already exist, since it supplies the system services, resources and
     * cache directory read here.
     */
    ImageUtility()
    {
         memClass = ((ActivityManager)PMPDelegate.dINSTANCE.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Devices reporting under 48 MB get a quarter of their memory class, e.g. 32 MB gives
        // 32*1024*1024/4 = 8388608 bytes; others get a fixed 16 MB.
        int cacheSize;
        if(memClass<48)
         cacheSize=1024*1024*memClass/4;
        else
        	cacheSize=16777216;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap image) {
               // The cache size will be measured in bytes rather than number of items.
            	int byteSize=image!=null?image.getRowBytes() * image.getHeight():0;
                return byteSize;
            }
        };	
        
        // Shown inside every AsyncDrawable while its download is pending.
        defaultBitmap=BitmapFactory.decodeResource(PMPDelegate.dINSTANCE.getResources(), R.drawable.ic_download1);
         cacheDir=PMPDelegate.dINSTANCE.getCacheDir();
        urlTaskReference=new WeakHashMap<ImageDownLoad, String>();

       WindowManager wmgr= (WindowManager)PMPDelegate.dINSTANCE.getSystemService(Context.WINDOW_SERVICE);
        Display display=wmgr.getDefaultDisplay();
        maxWidth=display.getWidth();

       // With a density of 2.0, 150 dp becomes (int)(300 + 0.5) = 300 pixels; the added 0.5 rounds
       // rather than truncates.
       DisplayMetrics metrics = new DisplayMetrics();
       display.getMetrics(metrics);

        // 150 dp into pixels
        maxHt = (int) (150 * metrics.density + 0.5);

        // At most five downloads run at once; further tasks wait in the pool's queue.
        pool= Executors.newFixedThreadPool(5);

    }

    /**
     *Loads the Image to ImageView
     * @param imgView ImageView to load
     * @param key Key to get & store image in cache.
     */
    public void loadImage(ImageView imgView, String key)
    {
        // Keys with no stored or an empty URL leave the view untouched, even if a bundled drawable
        // exists for them.
        String url=imageUrls.getProperty(key);
        if(url!=null && !"".equalsIgnoreCase(url))
        {
        	if(defultImages.containsKey(key))
        		imgView.setImageResource(defultImages.get(key));
        	else
        	{
                if (key == null)
                    key=getImageName(url);

        		ImageDownLoad imgdnTask=null;
        		// A memory-cache hit is set directly and starts no task.
        		Bitmap bitmap=getBitmapFromMemCache(key);
        		if(bitmap!=null)
        		{
                    imgView.setImageBitmap(bitmap);
        		}
        		else if(((imgdnTask=getTask(imgView))==null) || !url.equals(imgdnTask.getURL()))
                {
                    // Reached when the view has no live task or its task fetches a different URL;
                    // the task is registered by URL before it runs so others can find it.
                    imgdnTask = new ImageDownLoad( imgView, url,key,new Handler());
                    urlTaskReference.put(imgdnTask, url);
                    AsyncDrawable asyncDrawabal = new AsyncDrawable(PMPDelegate.dINSTANCE.getResources(),defaultBitmap,imgdnTask);
                    imgView.setImageDrawable(asyncDrawabal);
                    pool.execute(imgdnTask);
                }
        		else
        		{
                    // The view's current task already fetches this URL, so a fresh placeholder is
                    // set and the view is added to that task rather than starting a second
                    // download.
                    AsyncDrawable asyncDrawabal = new AsyncDrawable(PMPDelegate.dINSTANCE.getResources(),defaultBitmap,imgdnTask);
                    imgView.setImageDrawable(asyncDrawabal);
                    imgdnTask.addImageView(imgView);
        		}
        	}
        }
    }

    /**
     * Returns the task this view should wait on, or null when the caller must start one. If the
     * view's own task fetches another URL and only this view refers to it, that task is cancelled
     * before the search.
     */
    public ImageDownLoad fetchExistingTask(String url, ImageView imgView)
    {
        Iterator<ImageDownLoad> itr;
        ImageDownLoad returnImgDown=null;
        ImageDownLoad currImg=null;

        if((currImg=getTask(imgView))!=null)
        {
            String currUrl;
            if(url.equals(currUrl=currImg.getURL())){
                  currImg.addImageView(imgView);
                  return currImg;
            }
            else
            {
                if(currImg.getReferenceCount()==1)
                    currImg.cancelTask();
            }
        }
        else if(urlTaskReference.containsValue(url))
        {
            // The search only runs when the view has no task of its own; it picks the first
            // tracked task for this URL whose getStatus() is not 3 and attaches the view to it.
            itr=urlTaskReference.keySet().iterator();
            while(itr.hasNext())
            {
                currImg=itr.next();
                if(url.equals(urlTaskReference.get(currImg))) {
                    if(currImg.getStatus()!=3) {
                        currImg.addImageView(imgView);
                        returnImgDown=currImg;
                        break;
                    }
                }
            }
        }
        return returnImgDown;
    }

    /**
     * Returns null for a null view, for any drawable that is not an AsyncDrawable, or when the
     * weakly held task has been collected.
     */
    public ImageDownLoad getTask(ImageView imgView) {
        if (imgView != null) {
            Drawable drawable = imgView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawabal = (AsyncDrawable) drawable;
                return asyncDrawabal.getImageDownloadTask();
            }
        }
        return null;
    }



    /**
     * Shows a placeholder bitmap while holding its task only weakly, so the view's drawable does
     * not keep a finished task alive.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ImageDownLoad> taskaskReference;

        AsyncDrawable(Resources resources, Bitmap bitmap, ImageDownLoad URLTask) {
            super(resources, bitmap);
            taskaskReference = new WeakReference<ImageDownLoad>(URLTask);
        }

         ImageDownLoad getImageDownloadTask() {
            return taskaskReference.get();
        }

    }


    /**
     * Null keys or bitmaps are skipped because LruCache rejects null for both.
     */
    public  void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        if(bitmap!=null && key!=null)
        	mMemoryCache.put(key, bitmap);
    }

    public  Bitmap getBitmapFromMemCache(String key)
    {
        return mMemoryCache.get(key);
    }

    /**
     * Clears both levels: every bitmap in memory and the files under the cache directory.
     */
    public void resetCache() {
        mMemoryCache.evictAll();
        PMPDelegate.dINSTANCE.deleteSubFiles(cacheDir);
    }

    /**
     * Decodes the cached file at full size and rewrites it in place as PNG, which is lossless and
     * ignores the quality value of 90.
     */
    private void validateImageSize(String key)
    {
        File imgFile=new File(cacheDir,"."+key);
        if(imgFile.exists())
        {
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inSampleSize=1;
            opts.inPurgeable=true;
            Bitmap bitmap=BitmapFactory.decodeFile(imgFile.getAbsolutePath(), opts);
            if(bitmap!=null) {

                FileOutputStream fos=null;
                try {
                    // Opening the stream truncates the file before compress writes it; errors
                    // while writing are caught and not reported.
                    fos=new FileOutputStream(imgFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG,90,fos);
                } catch (Exception e) {

                }finally {
                    if(fos!=null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        }

    }

    /**
     * Cache files are named with a leading dot before the key. Returns null when the file is
     * missing or cannot be decoded.
     */
    public  Bitmap getImageFromDiskCache(String key)
    {
        Bitmap imgBitmp=null;
        File imgFile=new File(cacheDir,"."+key);
        if(imgFile.exists()) {
            float bpRatio=1;
             int ht=1;
             int width=1;
             BitmapFactory.Options opt=new BitmapFactory.Options();
             // This first pass reads only the width and height without allocating pixels; if it
             // fails, both stay 1.
             opt.inJustDecodeBounds=true;
             BitmapFactory.decodeFile(imgFile.getAbsolutePath(),opt);
             if(opt.outWidth>0 && opt.outHeight>0) {
                 width=opt.outWidth;
                 ht=opt.outHeight;
             }

            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inSampleSize=1;
            opts.inPurgeable=true;
            Bitmap bitmap=BitmapFactory.decodeFile(imgFile.getAbsolutePath(), opts);

            if(bitmap!=null) {
                // A height of 1 or less, including a failed bounds pass, keeps the decoded bitmap
                // unchanged.
                if(ht>1){
                    bpRatio=(float)width/ht;
                    // Scaling happens only when both sides exceed the limits: 1000x500 with
                    // maxWidth 720 and maxHt 300 has ratio 2.0 and becomes 720x360, while 1000x200
                    // keeps its size.
                    if(width>maxWidth && ht> maxHt) {
                        width=maxWidth;
                        ht=(int)(((float)width/bpRatio)+0.5);
                    }
                    imgBitmp=Bitmap.createScaledBitmap(bitmap, width, ht, false);
                }
                else
                    imgBitmp=bitmap;

                // Later calls with this key are served from memory by loadImage.
                addBitmapToMemoryCache(key, imgBitmp);
            }
        }
        return imgBitmp;
    }


    /**
     * The download and file writing happen in APIUtility; null or empty URLs are skipped.
     */
    public  void loadImageToDiskCache(String imgURl, String imgName) {

        if(imgURl!=null && !"".equalsIgnoreCase(imgURl))
        {
            APIUtility.INSTANCE.getResourceTypesImage(imgURl, imgName);
        }
    }

    public String getImageName(String imgUrl)
    {
        return (imgUrl!=null && !"".equalsIgnoreCase(imgUrl))?imgUrl.substring(imgUrl.lastIndexOf("/")):null;
    }

    public void loadImageUrls()
    {
        Cursor cursor=DBUtility.INSTANCE.getResouceTypesCursor();
        int validCount=cursor.getCount();
        try {
            for (int cnter = 0; cnter < validCount; cnter++) {
                cursor.moveToPosition(cnter);
                // Later rows with the same name overwrite earlier ones, and rows with a null name
                // or URL are skipped; any exception ends the loop early but the cursor is still
                // closed.
                String key=cursor.getString(cursor.getColumnIndex("rtt_resource_name"));
                String val=cursor.getString(cursor.getColumnIndex("rtt_resource_url"));
                if(key!=null && val!=null)
                    imageUrls.setProperty(key, val);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
            cursor.close();
        }
    }


    public void loadCategoryImageUrls()
    {

        Cursor cursor=null;
        try {
            cursor=DBUtility.INSTANCE.getPersonalCategoryCursor();
            int count = cursor.getCount();
            for (int cnter = 0; cnter < count; cnter++) {
                cursor.moveToPosition(cnter);
                // Category icons go into the same imageUrls map as resource types, so a category
                // sharing a resource name replaces its URL.
                String key=cursor.getString(cursor.getColumnIndex("pct_category_name"));
                String val=cursor.getString(cursor.getColumnIndex("pct_category_icon_url"));
                if(key!=null && val!=null)
                    imageUrls.setProperty(key, val);
            }

        } catch (Exception e) {
           e.printStackTrace();
       }
        finally
        {
            if(cursor!=null)
            cursor.close();
        }
    }

}
