// Stand-ins for the vendor feedback SDK core's feedback and attachment rows (missing with the SDK core): a row of the
// SDK's FeedbackEntity and AttachmentEntity tables (their schema is in app/holder/ValueHolder.java), with the column
// names the tree's StatsDbTask reads them by and the names the tree's feedback files use for the same columns.
// The extensions below give the session core's stand-ins (device details, consent state) the names FeedbackManager
// reads: the device's row id, the consent level (the core's device model has the meta and app id the sender reads).
package feedback

import app.db.AccountModel
import app.db.DeviceTrackingState

class FeedbackEntity(var deviceRowId: Int, var userRowId: Int) {
    var rowId = 0
    /** The backend's id for the report, -1 until its message was sent. */
    var feedbackId = -1L
    var feedInfoJson = ""
    var guestMam = ""
    var syncFailedCounter = 0

    var id by ::rowId
    var appId by ::deviceRowId
    var orgId by ::userRowId
    var feedId by ::feedbackId
    var message by ::feedInfoJson
    var details by ::feedInfoJson
    var feedInfo by ::feedInfoJson
    var contact by ::guestMam
    var publicKey by ::guestMam
    var retryCount by ::syncFailedCounter
}

class FeedbackAttachment(var feedbackRowId: Int) {
    var rowId = 0
    var fileUri = ""
    var isLogFile = false
    var isDiagnosticsFile = false
    var isImageFile = false
    var syncFailedCounter = 0

    var path by ::fileUri
    var isUri by ::isImageFile
    var count by ::syncFailedCounter
}

internal val AccountModel.accountId: Int get() = deviceRowId
internal fun DeviceTrackingState.status(): Int = stateCode()
