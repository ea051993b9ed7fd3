// Stand-in for androidx.swiperefreshlayout's CircularProgressDrawable animation state (its applyTransformation,
// mFinishing and mRotationCount are package-private there): one frame of the spinning arc, as that drawable computes it.
package app.dialog;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AppInfo {
    private static final float MAX_PROGRESS_ARC = .8f;
    private static final float MIN_PROGRESS_ARC = .01f;
    private static final float SHRINK_OFFSET = .5f;
    private static final float RING_ROTATION = 1f - (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC);
    private static final float GROUP_FULL_ROTATION = 1080f / 5f;
    private static final FastOutSlowInInterpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();

    public boolean finishing;
    public float rotationCount;
    public float rotation;

    public void applyTransformation(float interpolatedTime, ActivityImpl ring, boolean lastFrame) {
        // Unlike CircularProgressDrawable, whose finishing step also blends the ring's colour
        // toward the next one, this finishing branch sets only trims and rotation, so the ring's
        // colour fields stay as they were.
        if (finishing) {
            float targetRotation = (float) (Math.floor(ring.startingRotation / MAX_PROGRESS_ARC) + 1f);
            float startTrim = ring.startingStartTrim
                    + (ring.startingEndTrim - MIN_PROGRESS_ARC - ring.startingStartTrim) * interpolatedTime;
            ring.startTrim = startTrim;
            ring.endTrim = ring.startingEndTrim;
            ring.rotation = ring.startingRotation + (targetRotation - ring.startingRotation) * interpolatedTime;
        } else if (interpolatedTime != 1f || lastFrame) {
            float startTrim;
            float endTrim;
            if (interpolatedTime < SHRINK_OFFSET) {
                float scaledTime = interpolatedTime / SHRINK_OFFSET;
                startTrim = ring.startingStartTrim;
                endTrim = startTrim + ((MAX_PROGRESS_ARC - MIN_PROGRESS_ARC)
                        * MATERIAL_INTERPOLATOR.getInterpolation(scaledTime) + MIN_PROGRESS_ARC);
            } else {
                float scaledTime = (interpolatedTime - SHRINK_OFFSET) / (1f - SHRINK_OFFSET);
                endTrim = ring.startingStartTrim + (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC);
                startTrim = endTrim - ((MAX_PROGRESS_ARC - MIN_PROGRESS_ARC)
                        * (1f - MATERIAL_INTERPOLATOR.getInterpolation(scaledTime)) + MIN_PROGRESS_ARC);
            }
            ring.startTrim = startTrim;
            ring.endTrim = endTrim;
            ring.rotation = ring.startingRotation + (RING_ROTATION * interpolatedTime);
            rotation = GROUP_FULL_ROTATION * (interpolatedTime + rotationCount);
        }
    }
}
