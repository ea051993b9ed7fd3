package app.tracking;

import app.analytics.TrackingLevel;

/**
 * Read and write access to tracking consent, sample rate, tracking level, the usage tracking
 * switch and the crash tracking state.
 */
public interface TrackingSettings {

  boolean isConsentGiven();

  int getSampleRate();

  TrackingLevel getTrackingLevel();

  void setTrackingLevel(TrackingLevel level);

  boolean isUsageTrackingEnabled();

  void setUsageTrackingEnabled(boolean status);

  boolean isCrashTrackingEnabled();

}
