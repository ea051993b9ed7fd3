/*
 * Looks up one stored CrashStats row by the record's device and user row ids, using the referenced
 * element's pendingCount and firstSeenMillis; an empty reference returns null without a query.
 */
package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB
import kotlin.jvm.internal.Ref

internal class StoredElementLoader(
    private val elementRef: Ref.ObjectRef<CrashStats>,
    private val query: CrashRecord,
) {

    suspend fun load(database: AppticsDB): CrashStats? {
        val element = elementRef.element ?: return null
        return database.crashStatDao.getCrashStat(
            deviceId = query.deviceRowId,
            accountId = query.userRowId,
            state = element.pendingCount,
            holdUntil = element.firstSeenMillis,
        )
    }
}
