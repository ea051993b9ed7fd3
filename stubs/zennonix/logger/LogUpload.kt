// Stand-ins for the vendor SDK core's parts the tree's RemoteLogger names (missing with the SDK core): the log
// store's interface (ErrorReporter: old logs dropped) and the session runner's log upload (sendLogs): a log file
// goes, under the device's session and no user, through the tree's FeedbackSendLambda (its log case) to the
// backend's log/add, as {"name", "logs"}.
package zennonix.logger

import android.content.Context
import android.content.SharedPreferences
import app.db.DeviceTrackingState
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import feedback.FeedbackSendLambda
import org.json.JSONObject

interface ErrorReporter {
    fun deleteOldLogs()
}

internal suspend fun ZennonixSessionRunner.sendLogs(context: Context, preferences: SharedPreferences, state: DeviceTrackingState,
                                                   name: String, content: String): ApiResponse {
    val device = zennonixDeviceManager.loadConfig() ?: return ApiResponse(null)
    val logger = RemoteLogger(context, preferences, zennonixDeviceManager, zennonixUserManager, state, this)
    return runSession(device.deviceRowId, -1, FeedbackSendLambda(1, JSONObject().put("name", name).put("logs", content), logger)) as ApiResponse
}
