// Stand-in for the vendor analytics SDK's consent holder (missing with the SDK core): tracker keeps the
// tracking level the settings screen sets (an app.analytics.TrackingLevel code) in the SDK's preferences;
// usage data may go to the backend only at a level that includes usage. Until the settings set a level, it is
// the one of the settings' defaults (statistics and crash reports shared).
package app.tracking

object AppContextHolder {

    @JvmField
    val tracker = Tracker()

    class Tracker {
        fun setTrackingLevel(level: Int) {
            appcontext.AppContextHolder.preferences().edit().putInt("tracking_level", level).apply()
        }

        val isUsageAllowed: Boolean
            get() = appcontext.AppContextHolder.preferences().getInt("tracking_level", app.analytics.TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII.code) in
                setOf(1, 2, 4, 5)
    }
}
