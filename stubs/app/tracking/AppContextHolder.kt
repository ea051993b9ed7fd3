// Stand-in for the vendor analytics SDK's consent holder (missing with the SDK core): tracker keeps the
// tracking level the settings screen sets (an app.analytics.TrackingLevel code); with no vendor backend
// nothing is sent at any level.
package app.tracking

object AppContextHolder {

    @JvmField
    val tracker = Tracker()

    class Tracker {
        @Volatile
        private var level = app.analytics.TrackingLevel.UNKNOWN.code

        fun setTrackingLevel(level: Int) {
            this.level = level
        }
    }
}
