/*
 * Computes the axis-aligned bounding Rect of a point array and reads a size value, both from the
 * object in holder.v. holder.c picks how that object is read: 28 means sh_2, any other value ye_2.
 */
package geometry;

import android.graphics.Point;
import android.graphics.Rect;

import app.support.sh_2;
import app.support.ye_2;

public final class PointBounds {
    public final Rect bounds;
    public final a0.a_2 source;

    public PointBounds(a0.a_2 holder) {
        this.source = holder;
        Point[] points;
        Point[] points2;
        switch (holder.c) {
            case 28:
                points2 = ((sh_2) holder.v).y;
                break;
            default:
                points2 = ((ye_2) holder.v).y;
                break;

        }
        // A null array leaves bounds null; an empty array keeps the start values and gives
        // Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE).
        if (points2 == null) {
            bounds = null;
        } else {
            int left = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            Point[] pointArr = points2;
            int i = 0;
            int length = pointArr.length;
            // Example: points (3,5), (10,2) and (7,8) give left 3, right 10, top 2 and bottom 8,
            // so bounds is Rect(3, 2, 10, 8).
            while (i < length) {
                Point point = pointArr[i];
                i++;
                left = Math.min(left, point.x);
                right = Math.max(right, point.x);
                top = Math.min(top, point.y);
                bottom = Math.max(bottom, point.y);
            }
            bounds = new Rect(left, top, right, bottom);
        }
        switch(holder.c) {
            case 28:
                points = ((sh_2) holder.v).y;
                break;
            default:
                points = ((ye_2) holder.v).y;
        }
    }


    public final int getSize() {
        int size;
        switch (this.source.c) {
            case 28:
                size = ((sh_2) this.source.v).c;
                break;
            default:
                size = ((ye_2) this.source.v).c;
        }
        // Values above 4096 and 0 both map to -1: 4096 returns 4096, 4097 returns -1. Negative
        // values pass through unchanged.
        if (size > 4096) {
            return -1;
        }
        return size == 0 ? -1 : size;
    }
}
