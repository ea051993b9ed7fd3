/*
 * Holds the root view of a status-message row; the adapter looks up its text view on each bind.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CrossPromotionNoData extends RecyclerView.ViewHolder {
    public View rootView;
    public CrossPromotionNoData(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
