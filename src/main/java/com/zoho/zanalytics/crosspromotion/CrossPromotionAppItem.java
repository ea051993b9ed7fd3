/*
 * Holds one app row's view, a weak link to the hosting activity, and the handler and task of its
 * current icon load. When the row leaves the window, messages with what 1 and any posting of the
 * load task are removed from that handler. A row that is no longer shown then stops taking icon
 * updates through it.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.ZennonixCrossPromotionActivity;

import java.lang.ref.WeakReference;

class CrossPromotionAppItem extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Weak, so a holder kept by the RecyclerView does not keep the activity reachable.
     */
    public WeakReference<ZennonixCrossPromotionActivity> activityRef;
    public CrossPromotionImageFetchHandler imageHandler;
    public Runnable imageLoadTask;

    public CrossPromotionAppItem(View rootView, ZennonixCrossPromotionActivity activity) {
        super(rootView);
        this.rootView = rootView;
        activityRef = new WeakReference<>(activity);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // stop a pending icon load once the row leaves the window
                if(imageHandler != null) {
                    imageHandler.removeMessages(1);
                    imageHandler.removeCallbacks(imageLoadTask);
                }
            }
        });
    }
}
