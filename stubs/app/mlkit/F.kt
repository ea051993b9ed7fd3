// Stand-in for the vendor analytics SDK core's attachment DAO accessor (R8 name F; the SDK core and its database
// can't be had): there is no database, so the DAO's database (b) and its insertion adapter (c) are null.
package app.mlkit

import ck.m_2
import com.zoho.apptics.core.AppticsDB_Impl

class F {
    @JvmField val b: AppticsDB_Impl? = null
    @JvmField val c: m_2<Any?>? = null

    // The attachment table of the SDK's stats store (analytics.SdkStatsDatabase) and its delete of a user's rows.
    val database: analytics.SdkStatsDatabase get() = analytics.SdkStatsDatabase.instance
    val deleteStatement by lazy { analytics.DeleteByUserStatement(database, "AttachmentEntity") }
}
