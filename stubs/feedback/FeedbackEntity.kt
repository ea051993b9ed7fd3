// Stand-in for the vendor SDK core's feedback entity (a FeedbackEntity row of the SDK's schema, kept in
// analytics.SdkStatsDatabase; the core can't be had): a feedback waiting to be sent, with its device and user rows.
package feedback

class FeedbackEntity(var deviceRowId: Int, var userRowId: Int) {
    var rowId = 0
    var feedbackId = -1L
    var feedInfoJson = ""
    var guestMam = ""
    var syncFailedCounter = 0
}
