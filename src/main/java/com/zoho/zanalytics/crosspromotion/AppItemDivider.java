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
            // Integer division: at 480 dpi this is (480/160)*15 = 45 px. Below 160 dpi the spacing
            // is 0.
            outRect.bottom = (density/160)*15;
        }
    }
}
