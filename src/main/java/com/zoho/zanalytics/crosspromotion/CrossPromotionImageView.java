package com.zoho.zanalytics.crosspromotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that clips its drawing to a rounded outline before the normal draw.
 */
public class CrossPromotionImageView extends AppCompatImageView {
    public Path path = new Path();

    public CrossPromotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // clip the image to a rounded outline built from four cubic curves
        path.reset();
        path.moveTo(0, (float) (getHeight() / 2.0));
        // Control points sit on the bounding-box corners. For a 100x100 view the path runs (0,50)
        // → (50,100) → (100,50) → (50,0) and back. The midpoints scale with width and height, so
        // the shape follows the bounds of the view.
        path.cubicTo(0, getHeight(),
                0, getHeight(),
                (float) (getWidth() / 2.0), getHeight());
        path.cubicTo(getWidth(), getHeight(),
                getWidth(), getHeight(),
                getWidth(), (float) (getHeight() / 2.0));
        path.cubicTo(getWidth(), 0, getWidth(),
                0, (float) (getWidth() / 2.0), 0);
        path.cubicTo(0, 0, 0, 0, 0, (float) (getHeight() / 2.0));

        // The clip must be set before super.onDraw so the image is drawn inside the outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
