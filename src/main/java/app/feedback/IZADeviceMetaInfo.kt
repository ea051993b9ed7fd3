/*
 * Immutable snapshot of device state; openFeedbackScreen sends its orientation code.
 */
package app.feedback

import app.db.ScreenOrientation

data class IZADeviceMetaInfo(
    val orientation: ScreenOrientation,
    val networkStatus: Int,
    val batteryLevel: Int,
    val edgeStatus: String,
    val totalRam: String,
    val sessionStartTime: Long
)
