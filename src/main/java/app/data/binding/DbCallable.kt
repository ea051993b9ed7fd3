/*
 * Every branch of call first casts target and argument to the types its kind expects, so a
 * mismatched pair fails with a ClassCastException. The query branches look up all column indexes
 * by name, read the cursor into records, and then close the cursor and release the query in a
 * finally block. The insert branches hold the insert inside a transaction that is marked
 * successful only once the insert returns.
 */
package app.data.binding

import android.database.Cursor
import app.account.AccountDao
import app.account.JwtInfo
import app.crash.AnrStatDao
import app.zennonix.crash.AnrStatsRecord
import app.zennonix.crash.CrashStatDao
import app.zennonix.crash.CrashStats
import app.zennonix.crash.NonFatalStatDao
import app.zennonix.crash.NonFatalStatsRecord
import app.data.CursorUtil
import app.data.DbUtil
import app.data.NoOpTracker
import app.data.TaskTracker
import app.data.TrackerConfig
import app.data.TrackerRegistry
import app.detection.DetectorSource
import app.persistence.Database
import app.persistence.SqlQuery
import app.sync.NotificationDao
import app.sync.NotificationRow
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Callable

/**
 * Runs one of several tasks, chosen by [kind], on [target] with [argument]:
 * an image detection (0), a database query (1, 5 and above) or an insert
 * inside a transaction (2 to 4).
 */
public class DbCallable(
    @JvmField public val kind: Int,
    @JvmField public val target: Any?,
    @JvmField public val argument: Any?,
) : Callable<Any?> {

    /**
     * The image becomes target and the detector source becomes argument, which matches the casts
     * in the kind 0 branch.
     */
    public constructor(detectorSource: DetectorSource, image: InputImage) : this(0, image, detectorSource)

    override fun call(): Any? {
        return when (kind) {
            0 -> {
                // The result is whatever detect returns.
                val detectorTask = argument as DetectorSource
                val image = target as InputImage
                TaskTracker.trackers
                TrackerRegistry.prepare()
                TrackerConfig.mode
                TrackerRegistry.prepare()
                val tracker: TaskTracker
                if (!"".toBoolean()) {
                    tracker = NoOpTracker.INSTANCE
                } else {
                    val trackers = TaskTracker.trackers
                    if (trackers["detectorTaskWithResource#run"] == null) {
                        trackers["detectorTaskWithResource#run"] = TaskTracker("detectorTaskWithResource#run")
                    }
                    tracker = trackers["detectorTaskWithResource#run"] as TaskTracker
                }
                // The tracker is started before detection, and use closes it after detect either
                // returns or throws.
                tracker.start()
                tracker.use { detectorTask.detector.detect(image) }
            }
            1 -> {
                val database = (target as AnrStatDao).database
                val query = argument as SqlQuery
                val cursor: Cursor = DbUtil.query(database, query)
                try {
                    // All indexes are resolved before any row is read, so a missing column throws
                    // right away.
                    val deviceRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId")
                    val userRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId")
                    val timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")
                    val rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val anrJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anrJson")
                    val syncFailedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter")
                    val sessionStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStartTime")
                    val retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount")
                    val firstAttemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAttemptTimestamp")
                    val lastAttemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAttemptTimestamp")
                    // The list is sized ahead to the cursor's row count.
                    val records = ArrayList<AnrStatsRecord>(cursor.count)
                    // moveToNext starting before the first row visits every row; an empty result
                    // gives an empty list.
                    while (cursor.moveToNext()) {
                        val deviceRowId = cursor.getInt(deviceRowIdIndex)
                        val userRowId = cursor.getInt(userRowIdIndex)
                        val timeStamp = cursor.getLong(timeStampIndex)
                        val record = AnrStatsRecord(timeStamp, deviceRowId, userRowId)
                        record.rowId = cursor.getInt(rowIdIndex)
                        val anrJson = if (cursor.isNull(anrJsonIndex)) null else cursor.getString(anrJsonIndex)
                        record.anrJson = anrJson!!
                        record.syncFailedCounter = cursor.getInt(syncFailedCounterIndex)
                        record.sessionStartTime = cursor.getLong(sessionStartTimeIndex)
                        record.retryCount = cursor.getInt(retryCountIndex)
                        record.firstAttemptTimestamp = cursor.getLong(firstAttemptIndex)
                        record.lastAttemptTimestamp = cursor.getLong(lastAttemptIndex)
                        records.add(record)
                    }
                    records
                } finally {
                    // The cursor is closed and the query released whether mapping succeeds or
                    // throws.
                    cursor.close()
                    query.release()
                }
            }
            2 -> {
                val dao = target as AnrStatDao
                val database = dao.database
                // Insert branches 2 to 4 follow the same begin, mark successful, end sequence.
                database.beginTransaction()
                try {
                    val rowId = dao.insertAdapter.insertAndReturnId(argument as AnrStatsRecord)
                    // Reached only when the insert did not throw, so a failed insert ends the
                    // transaction without this mark.
                    database.setTransactionSuccessful()
                    // The new row's id from insertAndReturnId is the result of call.
                    rowId
                } finally {
                    database.endTransaction()
                }
            }
            3 -> {
                val dao = target as NonFatalStatDao
                val database = dao.database
                database.beginTransaction()
                try {
                    val rowId = dao.insertAdapter.insertAndReturnId(argument as NonFatalStatsRecord)
                    database.setTransactionSuccessful()
                    rowId
                } finally {
                    database.endTransaction()
                }
            }
            4 -> {
                val dao = target as CrashStatDao
                val database = dao.database
                database.beginTransaction()
                try {
                    dao.insertAdapter.insert(argument as CrashStats)
                    database.setTransactionSuccessful()
                    // This insert gives back no id, so kind 4 returns Unit.
                    Unit
                } finally {
                    database.endTransaction()
                }
            }
            5 -> {
                val database = (target as AccountDao).database as Database
                val query = argument as SqlQuery
                val cursor: Cursor = DbUtil.query(database, query)
                try {
                    val mappedDeviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mappedDeviceId")
                    val authTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authToken")
                    val fetchedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fetchedTimeInMillis")
                    val isAnonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAnonymous")
                    val anonymousIdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymousIdTime")
                    val mappedIdForRefreshIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mappedIdForRefresh")
                    val mappedUserIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mappedUserIds")
                    // Only the first row is read, and an empty result returns null.
                    if (cursor.moveToFirst()) {
                        val mappedDeviceId = if (cursor.isNull(mappedDeviceIdIndex)) null else cursor.getString(mappedDeviceIdIndex)
                        val authToken = if (cursor.isNull(authTokenIndex)) null else cursor.getString(authTokenIndex)
                        val fetchedTimeInMillis = cursor.getLong(fetchedTimeIndex)
                        // Any nonzero stored value reads as true.
                        val isAnonymous = cursor.getInt(isAnonymousIndex) != 0
                        val jwtInfo = JwtInfo(mappedDeviceId, authToken, fetchedTimeInMillis, isAnonymous)
                        jwtInfo.anonymousIdTime = cursor.getLong(anonymousIdTimeIndex)
                        val mappedIdForRefresh =
                            if (cursor.isNull(mappedIdForRefreshIndex)) null else cursor.getString(mappedIdForRefreshIndex)
                        jwtInfo.mappedIdForRefresh = mappedIdForRefresh!!
                        val commaString = if (cursor.isNull(mappedUserIdsIndex)) null else cursor.getString(mappedUserIdsIndex)
                        // The user ids are stored as one comma separated string.
                        val mappedUserIds = ArrayList<String>()
                        // The length check keeps an empty string from turning into a list that
                        // holds one empty id. For example, "a,b" gives [a, b], and "a,,b" gives
                        // [a, "", b].
                        if (commaString!!.length > 0) {
                            for (userId in commaString.split(",")) {
                                mappedUserIds.add(userId)
                            }
                        }
                        jwtInfo.mappedUserIds = mappedUserIds
                        jwtInfo
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
            }
            else -> {
                val database = (target as NotificationDao).database as Database
                val query = argument as SqlQuery
                val cursor: Cursor = DbUtil.query(database, query)
                try {
                    val rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
                    val deviceRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId")
                    val isAnonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAnon")
                    val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                    val timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")
                    val notificationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId")
                    val syncFailedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter")
                    val rows = ArrayList<NotificationRow>(cursor.count)
                    while (cursor.moveToNext()) {
                        val rowId = cursor.getInt(rowIdIndex)
                        val deviceRowId = cursor.getInt(deviceRowIdIndex)
                        // Any nonzero stored value reads as true.
                        val isAnon = cursor.getInt(isAnonIndex) != 0
                        val status = cursor.getInt(statusIndex)
                        val timeStamp = cursor.getLong(timeStampIndex)
                        val notificationId = cursor.getLong(notificationIdIndex)
                        val row = NotificationRow(rowId, deviceRowId, isAnon, status, timeStamp, notificationId)
                        row.syncFailedCounter = cursor.getInt(syncFailedCounterIndex)
                        rows.add(row)
                    }
                    rows
                } finally {
                    cursor.close()
                    query.release()
                }
            }
        }
    }
}
