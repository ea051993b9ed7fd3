package com.zoho.zanalytics.crosspromotion;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds bottom spacing under every row except the last, so the list ends flush with no trailing
 * gap.
 */
public class AppItemDivider extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        final int pos = (holder != null) ? holder.getAbsoluteAdapterPosition() : -1;
        // bottom spacing for every item except the last one
        if (pos != parent.getAdapter().getItemCount()-1) {
            DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
            int density = metrics.densityDpi;
            // Scales 15 dp to pixels: at 480 dpi this is (480*15)/160 = 45 px. Below 160 dpi the
            // spacing shrinks in proportion.
            outRect.bottom = (density*15)/160;
        }
    }
}
