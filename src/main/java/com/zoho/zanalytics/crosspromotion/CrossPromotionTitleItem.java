/*
 * Holds the root view of a section-title row; the adapter finds its title view on each bind.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CrossPromotionTitleItem extends RecyclerView.ViewHolder {
    public View rootView;
    public CrossPromotionTitleItem(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
