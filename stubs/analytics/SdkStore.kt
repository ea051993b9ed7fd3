// Stand-in for the vendor SDK core's own store (the SDK core and its Room schema can't be had): the tables the
// session core keeps (the tokens by device id, the device's details, the users) in a plain SQLite file,
// zennonix-core.db, behind the DAO getters the tree's tasks call on AppticsDB (K: tokens, H: device details,
// N: users by device, userDao: users; the feedback SDK's FeedbackEntity and AttachmentEntity tables, with Room's
// transaction calls, queries and statements on the same file: stubs/app/mlkit/J.kt and F.kt); DbKey names the store for the tree's ZennonixStorage; runWithContext
// runs a task of the tree (or a lambda over the database) on the IO dispatcher, runInTransaction one over the
// token table in a transaction.
package analytics

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram
import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import android.database.sqlite.SQLiteStatement
import android.database.sqlite.SQLiteOpenHelper
import androidx.room.InvalidationTracker
import app.account.DeviceIdDatabaseTask
import app.account.JwtDatabaseTask
import app.account.StoreJwtInfoTask
import app.account.ZennonixJwtInfo
import app.analytics.user.UserInfo
import app.db.AccountModel
import app.db.SessionRequest
import app.zennonix.crash.NonFatalStatDao
import com.zoho.apptics.core.AppticsDB_Impl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The store's file name. */
class DbKey(val name: String = "zennonix-core.db")

/** The open store; ZennonixStorage.database holds it. */
class SdkDatabase(context: Context, key: DbKey) : AppticsDB_Impl() {

    private val helper = object : SQLiteOpenHelper(context, key.name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE jwt_info (mapped_device_id TEXT PRIMARY KEY, auth_token TEXT NOT NULL, fetched_time INTEGER NOT NULL, is_anonymous INTEGER NOT NULL, cache_time INTEGER NOT NULL, anon_device_id TEXT NOT NULL)")
            db.execSQL("CREATE TABLE device_info (row_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT NOT NULL, details TEXT NOT NULL)")
            db.execSQL("CREATE TABLE user_info (row_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, mapped_device_id TEXT NOT NULL, is_current INTEGER NOT NULL, details TEXT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedbackId` INTEGER NOT NULL, `feedInfoJson` TEXT NOT NULL, `guestMam` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`feedbackRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileUri` TEXT NOT NULL, `isLogFile` INTEGER NOT NULL, `isDiagnosticsFile` INTEGER NOT NULL, `isImageFile` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    val sqlite: SQLiteDatabase get() = helper.writableDatabase

    private val jwtDao = JwtInfoDao(this)
    private val deviceDao = DeviceInfoDao(this)
    private val userDao = UserDao(this)

    override fun K(): JwtInfoDao = jwtDao
    override fun H(): DeviceInfoDao = deviceDao
    override fun N(): UserDao = userDao
    override fun userDao(): UserDao = userDao
    override fun L(): NonFatalStatDao = SdkStatsDatabase.instance.L()
    override fun E(): app.zennonix.crash.DatabaseAccess = SdkStatsDatabase.instance.E()

    override fun clearAllTables() {
        sqlite.delete("jwt_info", null, null)
        sqlite.delete("device_info", null, null)
        sqlite.delete("user_info", null, null)
        sqlite.delete("FeedbackEntity", null, null)
        sqlite.delete("AttachmentEntity", null, null)
    }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, "jwt_info", "device_info", "user_info")

    // Room's transaction calls, which the tree's DAOs make on the store, run on its SQLite file (Room itself is
    // never set up here); a suspending Room transaction is never open on it.
    override fun assertNotSuspendingTransaction() {
        check(!sqlite.inTransaction() || suspendingTransactionId.get() == null) { "Cannot access database on a different coroutine context inherited from a suspending transaction." }
    }

    @Deprecated("beginTransaction() is deprecated")
    override fun beginTransaction() = sqlite.beginTransaction()

    @Deprecated("setTransactionSuccessful() is deprecated")
    override fun setTransactionSuccessful() = sqlite.setTransactionSuccessful()

    @Deprecated("endTransaction() is deprecated")
    override fun endTransaction() = sqlite.endTransaction()

    override fun inTransaction(): Boolean = sqlite.inTransaction()

    // Room's query (DBUtil.query, a RoomSQLiteQuery with its arguments bound), as the tree's DAO tasks read rows.
    override fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor =
        sqlite.rawQueryWithFactory({ _, driver, table, program ->
            query.bindTo(ProgramBinding(program))
            SQLiteCursor(driver, table, program)
        }, query.sql, null, "", signal)

    // Room's statements (SharedSQLiteStatement), as the tree's DAO tasks delete rows.
    override fun compileStatement(sql: String): SupportSQLiteStatement = Statement(sqlite.compileStatement(sql))
}

private inline fun <T> Cursor.firstOrNull(read: (Cursor) -> T): T? = use { if (it.moveToFirst()) read(it) else null }

/** The tokens, one per device id (or anonymous device id). */
class JwtInfoDao(private val db: SdkDatabase) {
    fun getJwtInfo(deviceId: String): ZennonixJwtInfo? =
        db.sqlite.rawQuery("SELECT mapped_device_id, auth_token, fetched_time, is_anonymous, cache_time, anon_device_id FROM jwt_info WHERE mapped_device_id = ?", arrayOf(deviceId)).firstOrNull {
            ZennonixJwtInfo(it.getString(0), it.getString(1), it.getLong(2), it.getInt(3) != 0).apply {
                cacheTimeInMillis = it.getLong(4)
                anonymousDeviceId = it.getString(5)
            }
        }

    fun insert(info: ZennonixJwtInfo) {
        db.sqlite.insertWithOnConflict("jwt_info", null, values(info), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun update(info: ZennonixJwtInfo): Int =
        db.sqlite.update("jwt_info", values(info), "mapped_device_id = ?", arrayOf(info.mappedDeviceId))

    fun deleteAll() = db.sqlite.delete("jwt_info", null, null)

    private fun values(info: ZennonixJwtInfo) = ContentValues().apply {
        put("mapped_device_id", info.mappedDeviceId)
        put("auth_token", info.authToken)
        put("fetched_time", info.fetchedTimeInMillis)
        put("is_anonymous", if (info.isAnonymous) 1 else 0)
        put("cache_time", info.cacheTimeInMillis)
        put("anon_device_id", info.anonymousDeviceId)
    }
}

/** The device's details (app.db.AccountModel), one row per app version the device ran. */
class DeviceInfoDao(private val db: SdkDatabase) {
    fun insert(info: AccountModel): Int {
        val row = db.sqlite.insert("device_info", null, ContentValues().apply {
            put("device_id", info.deviceId)
            put("details", info.toJson().toString())
        }).toInt()
        info.deviceRowId = row
        return row
    }

    fun update(info: AccountModel) {
        db.sqlite.update("device_info", ContentValues().apply {
            put("device_id", info.deviceId)
            put("details", info.toJson().toString())
        }, "row_id = ?", arrayOf(info.deviceRowId.toString()))
    }

    fun get(rowId: Int): AccountModel? = query("row_id = ?", arrayOf(rowId.toString()))

    fun findByDeviceId(deviceId: String): AccountModel? = query("device_id = ?", arrayOf(deviceId))

    /** The latest row: the details the device has now. */
    fun getDeviceInfo(): AccountModel? = query(null, null)

    fun deleteAll() = db.sqlite.delete("device_info", null, null)

    private fun query(where: String?, args: Array<String>?): AccountModel? =
        db.sqlite.query("device_info", arrayOf("row_id", "details"), where, args, null, null, "row_id DESC", "1").firstOrNull {
            AccountModel.fromJson(JSONObject(it.getString(1))).apply { deviceRowId = it.getInt(0) }
        }
}

/** The users the app named, each mapped to the device id it was registered on. */
class UserDao(private val db: SdkDatabase) {
    fun getUser(rowId: Int): UserInfo? = query("row_id = ?", arrayOf(rowId.toString()))

    fun getCurrentUser(): UserInfo? = query("is_current = 1", null)

    fun getByDeviceId(deviceId: String): UserInfo? = query("mapped_device_id = ?", arrayOf(deviceId))

    fun insert(user: UserInfo): Int = db.sqlite.insert("user_info", null, values(user)).toInt().also { user.id = it }

    fun update(user: UserInfo): Int = db.sqlite.update("user_info", values(user), "row_id = ?", arrayOf(user.id.toString()))

    fun updateMapping(deviceId: String, newDeviceId: String): Int =
        db.sqlite.update("user_info", ContentValues().apply { put("mapped_device_id", newDeviceId) }, "mapped_device_id = ?", arrayOf(deviceId))

    private fun values(user: UserInfo) = ContentValues().apply {
        put("user_id", user.userId)
        put("mapped_device_id", user.mappedDeviceId)
        put("is_current", if (user.isCurrent) 1 else 0)
        put("details", user.toJson().toString())
    }

    private fun query(where: String, args: Array<String>?): UserInfo? =
        db.sqlite.query("user_info", arrayOf("row_id", "details"), where, args, null, null, "row_id DESC", "1").firstOrNull {
            UserInfo.fromJson(JSONObject(it.getString(1))).apply { id = it.getInt(0) }
        }
}

private suspend fun <T> ZennonixStorage.withDatabase(block: suspend (SdkDatabase) -> T): T? {
    val db = ZennonixStorage.database as SdkDatabase? ?: return null
    return withContext(Dispatchers.IO) { block(db) }
}

internal suspend fun <T> ZennonixStorage.runWithContext(request: suspend (com.zoho.apptics.core.AppticsDB) -> T): T? = withDatabase { request(it) }

internal suspend fun ZennonixStorage.runWithContext(request: DeviceIdDatabaseTask): Any? = withDatabase { request.run(it) }

internal suspend fun ZennonixStorage.runWithContext(request: JwtDatabaseTask): Any? = withDatabase { request.run(it) }

internal suspend fun ZennonixStorage.runWithContext(request: StoreJwtInfoTask): Unit? = withDatabase { request.run(it) }

/** A user row (SessionRequest of a user's row id). */
internal suspend fun ZennonixStorage.runWithContext(request: SessionRequest): UserInfo? = withDatabase { it.userDao().getUser(request.rowId) }

/** A change to the token table, in one transaction. */
internal suspend fun runInTransaction(storage: ZennonixStorage, block: (JwtInfoDao) -> Unit) {
    storage.withDatabase { db ->
        db.sqlite.beginTransaction()
        try {
            block(db.K())
            db.sqlite.setTransactionSuccessful()
        } finally {
            db.sqlite.endTransaction()
        }
    }
}

/** Room's query arguments bound to the SQLite statement. */
private class ProgramBinding(private val program: SQLiteProgram) : SupportSQLiteProgram {
    override fun bindNull(index: Int) = program.bindNull(index)
    override fun bindLong(index: Int, value: Long) = program.bindLong(index, value)
    override fun bindDouble(index: Int, value: Double) = program.bindDouble(index, value)
    override fun bindString(index: Int, value: String) = program.bindString(index, value)
    override fun bindBlob(index: Int, value: ByteArray) = program.bindBlob(index, value)
    override fun clearBindings() = program.clearBindings()
    override fun close() {}
}

/** A Room statement on the SQLite statement. */
private class Statement(private val statement: SQLiteStatement) : SupportSQLiteStatement {
    override fun execute() = statement.execute()
    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()
    override fun executeInsert(): Long = statement.executeInsert()
    override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()
    override fun simpleQueryForString(): String? = statement.simpleQueryForString()
    override fun bindNull(index: Int) = statement.bindNull(index)
    override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)
    override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)
    override fun bindString(index: Int, value: String) = statement.bindString(index, value)
    override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value)
    override fun clearBindings() = statement.clearBindings()
    override fun close() = statement.close()
}
