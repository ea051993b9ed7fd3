/*
 * Receives a decoded attachment bitmap and shows it as a thumbnail that fits a 40 by 40 pixel box,
 * keeping its aspect ratio; a null bitmap leaves the view unchanged.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SupportModel$9 implements SupportModel.BitmapListener {
    public final SingleAttachmentBinding binding;
    public final SupportModel model;

    public SupportModel$9(SupportModel model, SingleAttachmentBinding singleAttachmentBinding) {
        this.model = model;
        this.binding = singleAttachmentBinding;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = this.binding.thumbnailView;
            // Example: 200x100 gives scale min(0.2, 0.4) = 0.2 and a 40x20 thumbnail; a 20x10
            // image is enlarged by 2 to 40x20.
            float scale = Math.min(40.0F / ((float) bitmap.getWidth()), 40.0F / ((float) bitmap.getHeight()));
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), true));
        }
    }
}
