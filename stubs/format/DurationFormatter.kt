// Stand-in for the vendor SDK core's device-type name (the SDK core can't be had): the name the backend takes for
// analytics.ZennonixUtils' device type code (getDeviceType: 1 phone, 2 tablet, 3 TV, 4 Chromebook, 5 foldable).
package format

object DurationFormatter {
    fun format(deviceType: Int): String = when (deviceType) {
        2 -> "tablet"
        3 -> "tv"
        4 -> "chromebook"
        5 -> "foldable"
        else -> "mobile"
    }
}
