/*
 * Watches incoming frames whose f is -1 and warns when they arrive quickly. It keeps the times of
 * the last five such frames, and warns if all five fall within five seconds. Warnings are
 * throttled to one per five seconds. Frames with any other f are not recorded.
 */
package app.data.binding;

import android.os.SystemClock;
import android.util.Log;

import com.google.mlkit.vision.common.InputImage;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import checks.Objects2;
import logging.LogHelper;

public final class StreamingFormatChecker {

    public static final LogHelper logger = new LogHelper("StreamingFormatChecker", "");
    /**
     * At most five elapsedRealtime readings, oldest first; older readings are dropped as new ones
     * arrive.
     */
    public final LinkedList frameTimestamps = new LinkedList();
    /**
     * -1 means no warning has been logged yet.
     */
    public long lastWarningTime = -1;

    public final void checkFormat(InputImage inputImage) {
        if (inputImage.f == -1) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            frameTimestamps.add(Long.valueOf(elapsedRealtime));
            if (frameTimestamps.size() > 5) {
                frameTimestamps.removeFirst();
            }
            if (frameTimestamps.size() == 5) {
                Long l = (Long) frameTimestamps.peekFirst();
                Objects2.checkNotNull(l);
                // For example, frames at 0, 1000, 2000, 3000 and 4000 ms span 4000 ms, which is
                // under 5000, so a warning is due; frames 1500 ms apart span 6000 ms and stay
                // silent.
                if (elapsedRealtime - l.longValue() < 5000) {
                    long j = lastWarningTime;
                    // With the last warning at 10000 ms, a burst at 13000 ms stays silent, while
                    // one at 15000 ms warns and resets the mark.
                    if (j == -1 || elapsedRealtime - j >= TimeUnit.SECONDS.toMillis(5L)) {
                        lastWarningTime = elapsedRealtime;
                        if (Log.isLoggable((String) logger.tag, Log.WARN)) {
                            Log.w("StreamingFormatChecker",
                                    logger.format("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
                        }
                    }
                }
            }
        }
    }
}
