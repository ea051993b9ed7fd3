// The vendor SDK's name for its module base, which the tree holds as analytics.ZennonixSessionBase.
package analytics

typealias ZennonixModuleBase = ZennonixSessionBase

/** The body of the SDK's transaction at start (kind 0), missing with the SDK core: nothing is run in it. */
class DbTransactionTask(private val db: com.zoho.apptics.core.AppticsDB, completion: Any?, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {}
}
