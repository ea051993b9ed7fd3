/*
 * Runs one of many small suspending jobs, chosen by an integer case, as a suspend lambda whose
 * single argument is the receiver that job needs. The startup case launches module startup work
 * with async and waits for it, and the frame case loops on the Compose frame clock. Two cases
 * rewrite widget preference keys in place. Most other cases build a Room query and run it through
 * CoroutinesRoom.execute with a fresh cancellation signal, returning what the query callable
 * produces. Two private helpers do the blocking feedback work for cases 13 and 14, and the caller
 * must pass the receiver type the chosen case casts to.
 */
package app.analytics

import android.os.CancellationSignal
import android.util.Log
import analytics.AnalyticsModule
import analytics.ZennonixModuleBase
import analytics.DbTransactionTask
import androidx.compose.runtime.withFrameNanos
import androidx.datastore.preferences.core.MutablePreferences
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.zennonix.crash.CrashStatsQuery
import app.zennonix.crash.NonFatalStatsQuery
import app.util.AppUtils
import com.zoho.apptics.core.AppticsDB
import common.DaoCallable
import crashtracker.CrashStartupTask
import device.DeviceInfoQuery
import engagement.EngagementStatsQuery
import feedback.FeedbackEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import licenses.AccessRequestWidget
import ui2.FrameCallback
import app.analytics.user.UserInfoQuery

/**
 * Only cases 11 to 14 read value, using it as an error code, a request count, a user row id or a
 * feedback row id; it defaults to 0.
 */
class StatsDbTask(
    private val case: Int,
    private val value: Int = 0,
) : suspend (Any?) -> Any? {
    /**
     * The argument order differs from the primary constructor, with value before case:
     * StatsDbTask(3, null, 13) builds case 13 with value 3, so the rows for user row id 3 are
     * cleared.
     */
    constructor(value: Int, completion: Any?, case: Int, flag: Boolean = false) : this(case, value)

    override suspend fun invoke(
        receiver: Any?,
    ): Any? {
        // Any case outside 0 to 17, including a negative one, falls to the else branch, and a
        // receiver of the wrong type throws ClassCastException at its cast.
        when (this.case) {
            0 -> {
                val co = receiver as CoroutineScope
                val listOfJobs = ArrayList<Deferred<*>>()
                // A module adds at most one job for each kind checked, so a list holding one
                // ANALYTICS and one CRASH_TRACKER module gives two jobs here, plus the one added
                // after the loop, three in all.
                for (module in ZennonixModuleBase.modules) {
                    if (module.getKind() == AnalyticsModule.ANALYTICS) {
                        listOfJobs.add(co.async(block = ModuleStartupTask(2, null, 0)))
                    }
                    if (module.getKind() == AnalyticsModule.LOGGER) {
                        listOfJobs.add(co.async(block = ModuleStartupTask(2, null, 1)))
                    }
                    if (module.getKind() == AnalyticsModule.CRASH_TRACKER) {
                        listOfJobs.add(co.async(block = CrashStartupTask(2, null)))
                    }
                }
                // This job is added whatever the module list holds, so an empty list still yields
                // one job.
                listOfJobs.add(co.async(block = ModuleStartupTask(2, null, 2)))

                // Wait for all jobs
                for (job in listOfJobs) {
                    // The jobs already run concurrently, so awaiting them in list order only
                    // decides when this case returns; the first failed job rethrows its exception
                    // here.
                    job.await()
                }
                return Unit
            }
            1 -> {
                val db = receiver as AppticsDB
                // The block's result is dropped and Unit is returned once the transaction ends; an
                // exception from the block rolls the transaction back and propagates out.
                db.withTransaction(DbTransactionTask(db, null, 0))
                return Unit
            }
            2, 3, 4 -> {
                // Cases 2, 3 and 4 share this read and return its result unchanged.
                return (receiver as AppticsDB).H().getDeviceInfo()
            }
            5 -> {
                val engagementDao = (receiver as AppticsDB).I()
                // The 0 is the bind argument count, since the SQL has no placeholders.
                val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM EngagementStats", 0)
                val signal = CancellationSignal()
                // Passing false runs the read without wrapping it in a transaction, and the
                // callable performs the read and supplies the returned value.
                return CoroutinesRoom.execute(
                    engagementDao.database,
                    false,
                    signal,
                    EngagementStatsQuery(engagementDao, query, 3),
                )
            }
            6 -> {
                val engagementDao = (receiver as AppticsDB).I()
                // Sorting by rowId descending with LIMIT 1 picks the most recently inserted row.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM EngagementStats ORDER BY rowId DESC LIMIT 1",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    engagementDao.database,
                    false,
                    signal,
                    EngagementStatsQuery(engagementDao, query, 1),
                )
            }
            7 -> {
                val co = receiver as CoroutineScope
                // Keep waiting for frames while the scope is active
                while (co.coroutineContext.isActive) {
                    // withFrameNanos needs a MonotonicFrameClock in the coroutine context, and
                    // each pass suspends until the next frame, so this case never returns while
                    // the scope stays active.
                    withFrameNanos(FrameCallback(21))
                }
                return Unit
            }
            8 -> {
                val crashStatDao = (receiver as AppticsDB).G()
                val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CrashStats", 0)
                val signal = CancellationSignal()
                // Same pattern as case 5, counting crash rows instead of engagement rows.
                return CoroutinesRoom.execute(
                    crashStatDao.database,
                    false,
                    signal,
                    CrashStatsQuery(crashStatDao, query, 3),
                )
            }
            9 -> {
                val crashStatDao = (receiver as AppticsDB).G()
                // GROUP BY over all three columns yields each distinct triple once, so rows
                // (1,2,100), (1,2,100) and (1,3,100) give two results.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM CrashStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    crashStatDao.database,
                    false,
                    signal,
                    CrashStatsQuery(crashStatDao, query, 0),
                )
            }
            10 -> {
                val nonFatalStatDao = (receiver as AppticsDB).L()
                // Same grouping as case 9, applied to the non-fatal table through its own query
                // callable.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM NonFatalStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    nonFatalStatDao.database,
                    false,
                    signal,
                    NonFatalStatsQuery(nonFatalStatDao, query, 1),
                )
            }
            11 -> {
                val preferences = receiver as MutablePreferences
                // Stores value as the error code, clears loading and resets the stored request
                // count to 0 whatever it was.
                preferences[AccessRequestWidget.errorCodeKey] = value
                preferences[AccessRequestWidget.isLoadingKey] = false
                preferences[AccessRequestWidget.requestsCountKey] = 0
                return Unit
            }
            12 -> {
                val preferences = receiver as MutablePreferences
                // This is the counterpart of case 11: value becomes the request count and the
                // error code is set to 200, overwriting whatever case 11 stored.
                preferences[AccessRequestWidget.requestsCountKey] = value
                preferences[AccessRequestWidget.isLoadingKey] = false
                preferences[AccessRequestWidget.errorCodeKey] = 200
                return Unit
            }
            13 -> {
                // value is widened to Long and used as the user row id, so with the default value
                // of 0 the deletes target rows bound to 0.
                clearFeedbackRows(receiver as AppticsDB, value.toLong())
                return Unit
            }
            14 -> {
                // Returns null when no feedback row has a rowId equal to value.
                return readFeedbackEntity(receiver as AppticsDB, value)
            }
            15 -> {
                val deviceInfoDao = (receiver as AppticsDB).H()
                // Returns the newest row marked valid that has a non-empty deviceId, so a newer
                // row with an empty deviceId is skipped.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT uuid FROM ZennonixDeviceInfo WHERE deviceId != '' AND isValid = 1 ORDER BY rowId DESC LIMIT 1",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    deviceInfoDao.database,
                    false,
                    signal,
                    DeviceInfoQuery(deviceInfoDao, query, 0),
                )
            }
            16 -> {
                val deviceInfo = (receiver as AppticsDB).H()
                // Runs the same query with the same callable arguments as case 15.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT uuid FROM ZennonixDeviceInfo WHERE deviceId != '' AND isValid = 1 ORDER BY rowId DESC LIMIT 1",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    deviceInfo.database,
                    false,
                    signal,
                    DeviceInfoQuery(deviceInfo, query, 0),
                )
            }
            17 -> {
                val userInfoDao = (receiver as AppticsDB).N()
                // LIMIT 1 without ORDER BY returns one current row, and which one is not fixed if
                // several rows have isCurrent = 1.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM ZennonixUserInfo WHERE isCurrent = 1 LIMIT 1",
                    0,
                )
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    userInfoDao.database,
                    false,
                    signal,
                    UserInfoQuery(userInfoDao, query, 2),
                )
            }
            else -> {
                val pnStatsDao = (receiver as AppticsDB).M()
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM PNStats WHERE rowId > ? ORDER BY rowId DESC LIMIT 20",
                    1,
                )
                // Binds 0 to the rowId placeholder, so a table holding rows 1 to 50 returns rows
                // 50 down to 31.
                query.bindLong(1, 0)
                val signal = CancellationSignal()
                return CoroutinesRoom.execute(
                    pnStatsDao.database,
                    false,
                    signal,
                    DaoCallable(6, pnStatsDao, query),
                )
            }
        }
    }

    /**
     * Deletes attachment rows first, then feedback rows, for one user row id, each in its own
     * transaction, so the first commit stands even if the second delete throws. It blocks the
     * calling thread.
     */
    private fun clearFeedbackRows(
        db: AppticsDB,
        userRowId: Long,
    ) {
        val attachmentDao = app.mlkit.F()
        val attachmentDb = attachmentDao.database
        // This is Room's guard against running the blocking write inside a suspending transaction.
        attachmentDb.assertNotSuspendingTransaction()
        val attachmentStatement = attachmentDao.deleteStatement
        // The shared statement is acquired for this single use and released in finally, so it
        // returns to Room for reuse even when the delete fails.
        val attachmentDelete = attachmentStatement.acquire()
        attachmentDelete.bindLong(1, userRowId)
        attachmentDb.beginTransaction()
        try {
            // If setTransactionSuccessful is not reached, endTransaction rolls this delete back.
            attachmentDelete.executeUpdateDelete()
            attachmentDb.setTransactionSuccessful()
        } finally {
            attachmentDb.endTransaction()
            attachmentStatement.release(attachmentDelete)
        }

        val feedbackDao = app.mlkit.J()
        val feedbackDb = feedbackDao.database
        feedbackDb.assertNotSuspendingTransaction()
        val feedbackStatement = feedbackDao.deleteStatement
        val feedbackDelete = feedbackStatement.acquire()
        feedbackDelete.bindLong(1, userRowId)
        feedbackDb.beginTransaction()
        try {
            feedbackDelete.executeUpdateDelete()
            feedbackDb.setTransactionSuccessful()
        } finally {
            feedbackDb.endTransaction()
            feedbackStatement.release(feedbackDelete)
        }

        // The debug line is written only when AppUtils.isAnalyticsEnabled() returns true.
        if (AppUtils.isAnalyticsEnabled()) Log.d(
            "Zennonix Debug",
            "Feedback and Attachment tables have been cleared from the foreground service.",
            null,
        )
    }

    /**
     * Performs a blocking read of one feedback row by rowId and copies its columns into a new
     * entity, returning null when nothing matches.
     */
    private fun readFeedbackEntity(
        db: AppticsDB,
        id: Int,
    ): FeedbackEntity? {
        var feedbackEntity: FeedbackEntity?
        val feedbackDao = app.mlkit.J()
        val sqlQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM FEEDBACKENTITY WHERE rowId = ?",
            1,
        )
        sqlQuery.bindLong(1, id.toLong())
        val database = feedbackDao.database
        database.assertNotSuspendingTransaction()
        // Passing false leaves the cursor uncopied, and no cancellation signal is given.
        val cursor = DBUtil.query(database, sqlQuery, false, null)
        try {
            // All column indexes are resolved before the cursor moves, so a missing column throws
            // even when no row matches.
            val cursorMamColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId")
            val atcsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId")
            val atccColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
            val eColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feedbackId")
            val fColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feedInfoJson")
            val gColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guestMam")
            val hColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter")
            // Only the first row is read, and an empty result leaves the entity null.
            if (cursor.moveToFirst()) {
                // deviceRowId and userRowId go through the constructor, and the remaining fields
                // are assigned afterwards.
                feedbackEntity = FeedbackEntity(
                    cursor.getInt(cursorMamColumnIndex),
                    cursor.getInt(atcsColumnIndex),
                )
                feedbackEntity.rowId = cursor.getInt(atccColumnIndex)
                feedbackEntity.feedbackId = cursor.getLong(eColumnIndex)
                // Both text columns are non-null properties, a stored null fails here
                feedbackEntity.feedInfoJson = (if (cursor.isNull(fColumnIndex)) {
                    null
                } else {
                    cursor.getString(fColumnIndex)
                })!!
                feedbackEntity.guestMam = (if (cursor.isNull(gColumnIndex)) {
                    null
                } else {
                    cursor.getString(gColumnIndex)
                })!!
                feedbackEntity.syncFailedCounter = cursor.getInt(hColumnIndex)
            } else {
                feedbackEntity = null
            }
            return feedbackEntity
        } finally {
            // Runs on both return and exception, closing the cursor and releasing the acquired
            // query.
            cursor.close()
            sqlQuery.release()
        }
    }
}
