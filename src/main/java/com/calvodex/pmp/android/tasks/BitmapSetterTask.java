/*
 * Hands a downloaded bitmap to each image view registered with an ImageDownLoad, running on the
 * handler that download posts it to, and skips views that ImageUtility now ties to another
 * download.
 */
package com.calvodex.pmp.android.tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvodex.pmp.android.util.ImageUtility;

import java.util.Iterator;
import java.util.Set;

public class BitmapSetterTask implements Runnable {
	private ImageDownLoad origTask = null;
	private Bitmap image = null;

	BitmapSetterTask(ImageDownLoad orgTask, Bitmap image) {
		this.origTask = orgTask;
		this.image = image;
	}

	@Override
	public void run() {
		Set<ImageView> views = origTask.getImageViews().keySet();
		Iterator<ImageView> it = views.iterator();
		while (it.hasNext()) {
			final ImageView imageView = it.next();
			final ImageDownLoad task = ImageUtility.INSTANCE.getTask(imageView);
			// Reference comparison, so a view reused for a different image keeps that image.
			if (origTask == task) {
				imageView.setImageBitmap(image);
			}
		}
	}
}
