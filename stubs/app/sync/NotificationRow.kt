// Stand-in for the vendor push SDK's PNStats row (a push notification's status; the SDK core can't be had): the
// columns the tree's app/db/EntityInsertionAdapter.kt (its PNStats variant) binds. Nothing in the app sends push stats.
package app.sync

class NotificationRow(
    var rowId: Int,
    var deviceRowId: Int,
    var isAnon: Boolean,
    var status: Int,
    var timeStamp: Long,
    var notificationId: Long,
) {
    var syncFailedCounter = 0
}
