// Stand-in for the vendor analytics SDK's statement that deletes the engagement rows sent up to a row id (the SDK
// core can't be had): the SDK's database is never opened here, so there are no rows and it deletes nothing.
package app.zennonix

import java.util.concurrent.Callable

class EngagementStatsStatement(dao: app.mlkit.I, lastRowId: Long, offset: Int, kind: Int) : Callable<Unit> {
    override fun call() = Unit
}
