/*
 * Loads one image by name, from the disk cache or by downloading it into that cache, on whatever
 * thread runs it. It then posts the image to the given handler for every image view waiting on it.
 * Views are held weakly, so several views can share one load without being kept alive by it.
 */
package com.calvodex.pmp.android.tasks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calvodex.pmp.android.util.ImageUtility;
import com.calvodex.pmp.android.util.PMPUtility;

import java.util.WeakHashMap;

public class ImageDownLoad implements Runnable {

	private final WeakHashMap<ImageView, Void> imageViewReference = new WeakHashMap<ImageView, Void>();
	private String url = null;
	private String name = null;
	/**
	 * Status goes STARTED, RUNNING, then STOPPED once a bitmap is posted; cancelTask can set
	 * CANCELLED at any point.
	 */
	private static final int CANCELLED = 4;
	public static final int RUNNING = 2;
	public static final int STARTED = 1;
	public static final int STOPPED = 3;

	private int status = 0;

	private Handler handlerInst = null;

	public ImageDownLoad(ImageView imageView, String url, String name, Handler mHandler) {
		imageViewReference.put(imageView, null);
		this.name = name;
		this.url = url;
		handlerInst = mHandler;
		status = STARTED;
	}

	@Override
	public void run() {
		status = RUNNING;
		Bitmap mBitmap = ImageUtility.INSTANCE.getImageFromDiskCache(name);

		if (mBitmap == null && PMPUtility.INSTANCE.checkNetworkConnection()) {
			ImageUtility.INSTANCE.loadImageToDiskCache(url, name);
			mBitmap = ImageUtility.INSTANCE.getImageFromDiskCache(name);
		}

		// A cancel is only checked after the load; if no bitmap was found, status stays RUNNING.
		if (mBitmap != null && status != CANCELLED) {
			handlerInst.post(new BitmapSetterTask(this, mBitmap));
			status = STOPPED;
		}
	}

	public void addImageView(ImageView imageView) {
		imageViewReference.put(imageView, null);
	}

	public int getReferenceCount() {
		return imageViewReference.size();
	}

	public String getURL() {
		return url;
	}

	WeakHashMap<ImageView, Void> getImageViews() {
		return imageViewReference;
	}

	public void cancelTask() {
		status = CANCELLED;
	}

	public boolean isCancelled() {
		return status == CANCELLED;
	}

	public int getStatus() {
		return status;
	}

}
