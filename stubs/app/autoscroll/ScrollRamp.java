// Stand-in for androidx.core's AutoScrollHelper.ClampedScroller: a ramp from 0 up to stopValue after
// startTime, back down over rampDownDuration after stopTime.
package app.autoscroll;

public class ScrollRamp {
    public long startTime, stopTime = -1L, lastTime;
    public float stopValue, deltaScale = 1f;
    public int rampUpDuration = 500, rampDownDuration = 500;

    public float valueAt(long now) {
        if (now < startTime) return 0f;
        if (stopTime < 0 || now < stopTime) return 0.5f * Math.min(1f, (now - startTime) / (float) rampUpDuration);
        return (1f - stopValue) + stopValue * Math.min(1f, (now - stopTime) / (float) rampDownDuration);
    }
}
