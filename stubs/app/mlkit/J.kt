// Stand-in for the vendor analytics SDK core's feedback DAO accessor (R8 name J; the SDK core can't be had): the
// feedback table of the SDK's stats store (analytics.SdkStatsDatabase) and its delete of a user's rows.
package app.mlkit

class J {
    val database: analytics.SdkStatsDatabase get() = analytics.SdkStatsDatabase.instance
    val deleteStatement by lazy { analytics.DeleteByUserStatement(database, "FeedbackEntity") }
}
