// Stand-in for the Room side of the vendor SDK core's store (the SDK core and its generated database can't be had):
// the stats tables of the SDK's schema as the tree writes them (app/holder/ValueHolder.createTables) in a Room
// database of their own, zennonix-stats.db, opened once; the DAO getters AppticsDB gives (I: engagements,
// G: crashes, M: push stats, L: non-fatals) work on it (the feedback tables are the core store's, SdkStore.kt), so
// the tree's Room queries (RoomSQLiteQuery, CoroutinesRoom, DBUtil) run against it. It is an AppticsDB as the tree's
// NonFatalStatDao takes one; the session core's DAOs it gives are the core store's (ZennonixStorage.database).
package analytics

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomOpenHelper
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.zennonix.EngagementStatsRow
import appcontext.AppContextHolder

class SdkStatsDatabase : com.zoho.apptics.core.AppticsDB() {

    private val core get() = ZennonixStorage.database!!

    override fun K(): JwtInfoDao = core.K()
    override fun H(): DeviceInfoDao = core.H()
    override fun N(): UserDao = core.N()
    override fun userDao(): UserDao = core.userDao()
    override fun L(): app.zennonix.crash.NonFatalStatDao = app.zennonix.crash.NonFatalStatDao(this)
    override fun E(): app.zennonix.crash.DatabaseAccess = app.zennonix.crash.DatabaseAccess(this)


    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL(it) }
            }

            // Drops nothing, unlike a Room-generated database, which drops its tables here.
            override fun dropAllTables(db: SupportSQLiteDatabase) {}
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}
            override fun onPostMigrate(db: SupportSQLiteDatabase) {}
            // Accepts any schema as valid, unlike a Room-generated database, which checks each
            // table against its expected columns and fails on a mismatch.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, "zennonix-stats-1", "zennonix-stats-1")
        return config.sqliteOpenHelperFactory!!.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() =
        InvalidationTracker(this, HashMap(0), HashMap(0), "EngagementStats", "ANRStats", "CrashStats", "NonFatalStats", "PNStats", "ZennonixDeviceInfo", "ZennonixUserInfo")

    @Suppress("DEPRECATION")
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        listOf("EngagementStats", "ANRStats", "CrashStats", "NonFatalStats", "PNStats", "ZennonixDeviceInfo", "ZennonixUserInfo")
            .forEach { db.execSQL("DELETE FROM `$it`") }
    }

    val engagementDao by lazy { EngagementStatsDao(this) }
    val crashDao by lazy { CrashStatDao(this) }
    val pnStatsDao by lazy { PNStatsDao(this) }

    companion object {
        private val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `ZennonixDeviceInfo` (`uuid` TEXT NOT NULL, `model` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `appVersionName` TEXT NOT NULL, `appVersionCode` TEXT NOT NULL, `serviceProvider` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `ram` TEXT NOT NULL, `rom` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `screenWidth` TEXT NOT NULL, `screenHeight` TEXT NOT NULL, `zennonixAppVersionId` TEXT NOT NULL, `zennonixAppReleaseVersionId` TEXT NOT NULL, `zennonixPlatformId` TEXT NOT NULL, `zennonixFrameworkId` TEXT NOT NULL, `zennonixAaid` TEXT NOT NULL, `zennonixApid` TEXT NOT NULL, `zennonixMapId` TEXT NOT NULL, `zennonixRsaKey` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, `isAnonDirty` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, `deviceTypeId` INTEGER NOT NULL, `timeZoneId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `anonymousId` TEXT NOT NULL, `osVersionId` INTEGER NOT NULL, `flagTime` INTEGER NOT NULL, `os` TEXT NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)",
            "CREATE TABLE IF NOT EXISTS `EngagementStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionStartTime` INTEGER NOT NULL, `statsJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `CrashStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)",
        )

        /** The open stats database. */
        @JvmStatic
        val instance: SdkStatsDatabase by lazy {
            Room.databaseBuilder(AppContextHolder.context, "zennonix-stats.db") { SdkStatsDatabase() }.build()
        }
    }
}

/** The engagement batches (EngagementStats), each a JSON payload waiting to be sent. */
class EngagementStatsDao(@JvmField val database: SdkStatsDatabase) {
    private val db: SupportSQLiteDatabase get() = database.openHelper.writableDatabase

    fun insert(row: EngagementStatsRow): Long =
        db.insert("EngagementStats", SQLiteDatabase.CONFLICT_REPLACE, values(row)).also { row.rowId = it.toInt() }

    fun update(row: EngagementStatsRow): Int =
        db.update("EngagementStats", SQLiteDatabase.CONFLICT_REPLACE, values(row), "rowId = ?", arrayOf(row.rowId))

    fun get(rowId: Int): EngagementStatsRow? = first("SELECT * FROM EngagementStats WHERE rowId = ?", arrayOf(rowId))

    /** Rows older than the cutoff go. */
    fun deleteRows(type: Int, cutoff: Long): Int =
        db.delete("EngagementStats", "sessionStartTime < ?", arrayOf(cutoff))

    /** A sent batch goes. */
    fun delete(rowId: Int): Int = db.delete("EngagementStats", "rowId = ?", arrayOf(rowId))

    fun fetchRowsBatch(type: Int): EngagementStatsRow? = first("SELECT * FROM EngagementStats ORDER BY rowId LIMIT 1", emptyArray())

    fun fetchRowsBatchByEngagementType(rowId: Int, type: Int): EngagementStatsRow? =
        first("SELECT * FROM EngagementStats WHERE rowId > ? ORDER BY rowId LIMIT 1", arrayOf(rowId))

    private fun first(sql: String, args: Array<Any?>): EngagementStatsRow? =
        db.query(sql, args).use { if (it.moveToFirst()) EngagementStatsRow.read(it) else null }

    private fun values(row: EngagementStatsRow) = ContentValues().apply {
        put("deviceRowId", row.deviceRowId)
        put("userRowId", row.userRowId)
        put("sessionStartTime", row.sessionStart)
        put("statsJson", row.payload)
        put("syncFailedCounter", row.syncFailedCounter)
        put("retryCount", row.retryCount)
        put("firstAttemptTimestamp", row.firstAttemptTime)
        put("lastAttemptTimestamp", row.lastAttemptTimestamp)
        if (row.rowId > 0) put("rowId", row.rowId)
    }
}

/** The crash rows of the SDK's schema (CrashStats). */
class CrashStatDao(@JvmField val database: SdkStatsDatabase)

/** The push-notification stats (PNStats). */
class PNStatsDao(@JvmField val database: SdkStatsDatabase)

/** A feedback DAO's delete of a user's rows, as one shared statement. */
class DeleteByUserStatement(database: l7.f0_2, private val table: String) : SharedSQLiteStatement(database) {
    override fun createQuery() = "DELETE FROM $table WHERE " + (if (table == "AttachmentEntity") "feedbackRowId IN (SELECT rowId FROM FeedbackEntity WHERE userRowId = ?)" else "userRowId = ?")
}

/** A task over the store, in the form with the storage as first argument (the engagement sync's). */
internal suspend fun <T> runWithContext(storage: ZennonixStorage, block: suspend (com.zoho.apptics.core.AppticsDB) -> T): T? = storage.runWithContext(block)

/** A new engagement row is written to the store (EngagementStatsLambda's). */
internal suspend fun withZennonixDb(storage: ZennonixStorage, task: app.zennonix.ZennonixDbLambda): Unit? = storage.runWithContext { task(it) }
