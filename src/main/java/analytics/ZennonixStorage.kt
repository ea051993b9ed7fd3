/*
 * Keeps one process-wide AppticsDB reference, null until assigned, plus a per-instance eventCache.
 */
package analytics

import android.content.Context

import com.zoho.apptics.core.AppticsDB

class ZennonixStorage(
    dbKey: DbKey,
    context: Context
) {

    companion object {

        @JvmField
        var database: AppticsDB? = null
    }

    @JvmField
    val eventCache = zl.c_2()

}
