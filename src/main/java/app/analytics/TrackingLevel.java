/*
 * Tracking consent levels, each with a numeric code. NO_TRACKING and UNKNOWN both use -1, so the
 * code alone cannot tell them apart.
 */
package app.analytics;

public enum TrackingLevel {
  USAGE_AND_CRASH_TRACKING_WITH_PII(1),
  USAGE_AND_CRASH_TRACKING_WITHOUT_PII(4),
  ONLY_USAGE_TRACKING_WITH_PII(2),
  ONLY_USAGE_TRACKING_WITHOUT_PII(5),
  ONLY_CRASH_TRACKING_WITH_PII(3),
  ONLY_CRASH_TRACKING_WITHOUT_PII(6),
  NO_TRACKING(-1),
  UNKNOWN(-1);

  public final int code;

  TrackingLevel(final int code) {
    this.code = code;
  }
}
