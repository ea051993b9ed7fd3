/*
 * Draws a ring-shaped progress indicator centered in the view. The up value, read as a percentage,
 * becomes a clockwise arc starting at the top. When the down value is positive, the rest of the
 * circle is drawn in a second paint. Each of the three paints is set up by its own setter as an
 * anti-aliased stroke 10 pixels wide.
 */
package com.calvodex.pmp.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircle extends View {

    int colorToPresent = Color.BLACK;
    RectF rectf = null;
    Canvas canvas;
    /**
     * Both values are read as percentages and turned into degrees by convertToDegrees.
     */
    private float upAngleValue, downAngleValue;
    private Paint upPaint = new Paint(), downPaint = new Paint(), intermediatePaint = new Paint();

    public ProgressCircle(Context context) {
        super(context);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = convertToDegrees(upAngleValue);
        float allEnd = 360 - convertToDegrees(upAngleValue);

        // A fixed 45-pixel radius gives a 90 by 90 pixel box around the view's center.
        int radius = 45;
        // The rectangle is allocated once, then re-centered on every draw so size changes take
        // effect.
        if (rectf == null) {
            rectf = new RectF(getLeft(), getTop(), getRight(), getBottom());
        }
        rectf.set(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
        // Android measures arc angles clockwise from three o'clock, so 270 is the top; for an up
        // value of 25 the sweep is 90 degrees, from 270 to 360.
        canvas.drawArc(rectf, (270), startAngle, false, upPaint);


        if (downAngleValue > 0) {
            if (startAngle > 0) {
                // With the up value at 25, the down arc starts at 361 and sweeps 269 degrees,
                // which leaves two one-degree gaps that the next two calls fill as separators.
                canvas.drawArc(rectf, (270 + startAngle) + 1, allEnd - 1, false, downPaint);
                canvas.drawArc(rectf, (270 + startAngle), 1, false, intermediatePaint);
                canvas.drawArc(rectf, 269, 1, false, intermediatePaint);
            } else {

                // Here startAngle is 0, so the down paint covers the full 360 degrees with no
                // separators.
                canvas.drawArc(rectf, (270 + startAngle), allEnd, false, downPaint);
            }
        }
    }

    private void setDownColor(int color) {
        downPaint.setColor(color);
        downPaint.setAntiAlias(true);
        downPaint.setStrokeWidth(10f);
        downPaint.setStyle(Paint.Style.STROKE);
        requestLayout();
    }

    private void setUpColor(int color) {
        upPaint.setColor(color);
        upPaint.setAntiAlias(true);
        upPaint.setStrokeWidth(10);
        upPaint.setStyle(Paint.Style.STROKE);
        requestLayout();
    }

    private float convertToDegrees(float finisedFlowCount) {

        // Maps 0..100 onto 0..360; for example, 50 becomes 180 degrees.
        return ((finisedFlowCount / 100) * 360);

    }

    private void setIntermediateColor(int color) {
        intermediatePaint.setColor(color);
        intermediatePaint.setAntiAlias(true);
        intermediatePaint.setStrokeWidth(10);
        intermediatePaint.setStyle(Paint.Style.STROKE);
        requestLayout();
    }
}
