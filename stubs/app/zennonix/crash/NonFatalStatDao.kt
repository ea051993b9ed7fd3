// Stand-in for the vendor analytics SDK's non-fatal stats DAO (the tree's app/zennonix/crash/NonFatalStatDao.kt
// needs the SDK core's statement and adapter classes, which can't be had): only the database it works on,
// which app.tasks.SuspendTask2 case 1 reads.
package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB
import l7.f0_2

class NonFatalStatDao(database: AppticsDB) {
    val database: f0_2 = database
}
