/*
 * Runs one of several background routines from a single suspend function object: the integer kind
 * picks the branch in invoke, and first, second and third hold the objects that branch casts to
 * the types it needs. Some branches also cast the receiver passed to invoke. The routines include
 * opening and resetting the analytics database under a mutex, migrating legacy device and user
 * rows, trimming engagement rows, running a full sync, switching the current user, loading first
 * pages into an in-memory database while publishing NetworkState values, sending logout audits,
 * maintaining tables and triggers on a connection, and emitting stored data to a flow collector.
 * Every cast is unchecked, so a caller that pairs a kind with the wrong captured types fails with
 * ClassCastException at that cast.
 */
package app.tasks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Log
import analytics.ZennonixDbProvider
import analytics.ZennonixMigrations
import analytics.ZennonixResetter
import analytics.ZennonixUtils
import analytics.CoreDbTask
import analytics.CoreTask
import app.accounts.PersonalAccountsBoundaryCallback
import app.db.DbSuspendJob
import app.db.DbSuspendTask
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.AuthApi
import app.resource.paging.ResourceBoundaryCallback
import app.session.LogoutHelper
import appcontext.AppticsContext
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase_Impl
import com.calvodex.pam360.core.model.AuditType
import com.calvodex.pam360.core.model.LogoutAuditBody
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflineAudit
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.network.util.JsonSerializer
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.zoho.apptics.core.AppticsDB
import app.zennonix.crash.CrashSyncManager
import crash.CrashSyncTask
import debug.AppticsDebug
import device.ClearTablesTask
import device.DeviceManager
import device.DeviceRecord
import device.DeviceSaveTask
import device.UserSaveTask
import encoding.Encoding
import engage.EngagementDeleteBlock
import app.zennonix.EngagementManager
import app.zennonix.EngagementSyncJob
import engage.EngagementTrimBlock
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import legacy.LegacyStoreTask
import logs.LogUploaderImpl
import lookup.DeviceLookupTask
import profile.ProfileRefreshTask
import profile.ProfileUploadTask
import remote.TokenSaveTask
import remote.UserLookupTask
import store.DaoPurgeBlock
import sync.SyncCoordinator
import tokens.saveToken
import users.AppticsUser
import users.UserSessionManager

/**
 * Suspend block shared by several call sites; [kind] selects the job that runs,
 * [first], [second] and [third] are the values captured for it.
 */
@Suppress("UNCHECKED_CAST")
class BackgroundJob(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Any? {

    /**
     * Most branches return Unit. Kind 2 returns the database, kind 5 a nullable DeviceRecord, kind
     * 25 a Boolean, kind 23 the value of its scope, and kind 27 the result of findUser. Any kind
     * not listed, including negative values, falls through to collectStoreData.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> saveAccount()
        1 -> {
            // Kind 1 takes its scroll state from second, while kind 9 takes it from first, so the
            // two kinds are not built the same way by callers.
            val scrollState = second as c1.b2_2
            d9.t_2(ik.m_2(b1.z_2(scrollState, 0), null))
                .b(b1.a0_2(receiver as y1.v1_2, scrollState, third as y1.d1_2))
            Unit
        }
        2 -> openDatabase()
        3 -> resetZennonix()
        4 -> resumeWaiters()
        5 -> loadDevice()
        6 -> migrateLegacyDevice()
        7 -> {
            (first as g1.i_2).a(second as g1.j_2)
            (third as DisposableHandle?)?.dispose()
            Unit
        }
        8 -> {
            (first as g1.i_2).a(second as g1.h_2)
            (third as DisposableHandle?)?.dispose()
            Unit
        }
        9 -> {
            val scrollState = first as c1.b2_2
            d9.t_2(ik.m_2(c1.r1(scrollState, 2), null))
                .b(d9.s_2(b1.a0_2(scrollState, second as k2.u_2, third as z0.g0_2), 1))
            Unit
        }
        10 -> trimEngagements(receiver)
        11 -> runPressed(receiver)
        12 -> {
            val holder = first as hk.a_2
            val state = holder.d as e1.t0_2
            val gestures = holder.c as f1.m_2
            // Nests a kind-11 job that uses the same holder as second and this job's third as its
            // block, so runPressed toggles the holder's flag around that block.
            val block = BackgroundJob(11, null, holder, third)
            coroutineScope(e1.s0_2(second as e1.p0_2, state, block, gestures, null))
            Unit
        }
        13 -> {
            (second as f1.c0_2).invoke(androidx.lifecycle.n1_2(16, receiver as f1.u1_2, third as f1.w1_2))
            Unit
        }
        14 -> {
            val scope = second as f1.w1_2
            // The receiver is stored into the scope before the block runs, so the block already
            // sees that assignment when it is invoked with scope.l.
            scope.k_2 = receiver as f1.a1_2
            (third as suspend (Any?) -> Any?).invoke(scope.l)
            Unit
        }
        15 -> {
            (first as h6.o0_2).b(second as Context)
            Unit
        }
        16 -> applySnapshotChanges()
        17 -> clearInMemoryTables(receiver)
        18 -> syncTriggers(receiver)
        19 -> loadPersonalAccounts()
        20 -> bringIntoView()
        21 -> {
            val deferred = second as CompletableDeferred<Any?>
            val block = third as suspend (Any?) -> Any?
            deferred.completeWith(runCatching { block(receiver as CoroutineScope) })
            Unit
        }
        22 -> loadResources()
        23 -> runWithScope(receiver)
        24 -> produceUpdates(receiver)
        25 -> performSync()
        26 -> switchUser()
        27 -> {
            val database = receiver as AppticsDB
            // A null third is passed to findUser as an empty string.
            database.userDao().findUser(second as String, (third as String?) ?: "")
        }
        28 -> submitLogoutAudit()
        else -> collectStoreData(receiver)
    }

    /**
     * Reads the fields and files from the fragment's current form state at call time and hands
     * them to the view model with the category from second and the account details from third. It
     * always returns Unit, whatever the save does.
     */
    private suspend fun saveAccount(): Any? {
        val fragment = first as PersonalAccountFragment
        val viewModel = fragment.viewModel()
        val category = second as PersonalCategoryDetails
        val fields = fragment.formState().fields
        val files = fragment.formState().files
        viewModel.saveAccount(category, fields, files, third as PersonalAccountDetails)
        return Unit
    }

    /**
     * Double-checked creation under the provider's mutex: only the first caller that finds the
     * shared static field null builds the database, and later callers get the stored instance.
     */
    private suspend fun openDatabase(): Any? {
        val provider = third as ZennonixDbProvider
        provider.mutex.withLock {
            if (ZennonixDbProvider.database == null) {
                // This IO task runs inside the lock and before the builder is created, so it
                // always completes ahead of the first build.
                withContext(Dispatchers.IO, CoreDbTask(provider, null, 0))
                val builder = l7.e_2.e(AppticsContext.get(), AppticsDB::class.java, "zennonix-core.db")
                // Migrations are added in order 1 through 9 before build is called, so a path for
                // every registered version step is on the builder when the database is first
                // built.
                builder.a(ZennonixMigrations.MIGRATION_1)
                builder.a(ZennonixMigrations.MIGRATION_2)
                builder.a(ZennonixMigrations.MIGRATION_3)
                builder.a(ZennonixMigrations.MIGRATION_4)
                builder.a(ZennonixMigrations.MIGRATION_5)
                builder.a(ZennonixMigrations.MIGRATION_6)
                builder.a(ZennonixMigrations.MIGRATION_7)
                builder.a(ZennonixMigrations.MIGRATION_8)
                builder.a(ZennonixMigrations.MIGRATION_9)
                ZennonixDbProvider.database = builder.b() as AppticsDB
            }
            // Reached both after building and when another caller built earlier; the lock is still
            // held here, so the field was set by the branch above or by an earlier holder.
            return ZennonixDbProvider.database!!
        }
    }

    /**
     * Saves randomId and key from preferences, runs the IO reset task, writes those two values
     * back along with a freshly read base_dc, and then runs a database task through the provider.
     * Debug logging only happens when AppticsDebug is enabled.
     */
    private suspend fun resetZennonix(): Any? {
        val resetter = third as ZennonixResetter
        val preferences = resetter.preferences
        if (AppticsDebug.isEnabled()) {
            Log.d("Zennonix Debug", "ResetZennonix: Call to reset", null)
        }
        // The install identifiers survive the reset
        val randomId = preferences.getString("randomId", null)
        // Both values are read before the IO task at the next step runs. A value that was null is
        // simply not written back.
        val key = preferences.getString("key", null)
        preferences.getInt("deviceTrackingStatus", 4)
        withContext(Dispatchers.IO, CoreDbTask(resetter, null, 1))
        val editor = preferences.edit()
        if (randomId != null) {
            editor.putString("randomId", randomId)
        }
        if (key != null) {
            editor.putString("key", key)
        }
        // base_dc is always written again, taken from the current device info rather than from the
        // old preferences.
        editor.putString("base_dc", ZennonixUtils.deviceInfo().baseDc())
        editor.apply()
        // Runs only after editor.apply, so the database task comes after the restored identifiers
        // have been put into the editor.
        ZennonixUtils.withDatabase(resetter.dbProvider, CoreTask(2, null, 0))
        if (AppticsDebug.isEnabled()) {
            Log.d("Zennonix Debug", "ResetZennonix: Reset done", null)
        }
        return Unit
    }

    private suspend fun resumeWaiters(): Any? {
        val state = third as c1.e1_2
        (c1.e2_2.b.value as k2.y_2).b(state, c1.e2_2.a, state.g)
        // Under lock j, the current value is copied into d, and the pending continuation in i, if
        // there is one, is resumed with that same value. It is then cleared, so a later call
        // cannot resume it a second time, which would throw.
        state.j.withLock {
            state.d = state.b.value
            state.i?.resumeWith(Result.success(state.b.value))
            state.i = null
        }
        return Unit
    }

    /**
     * The lookup runs while the manager's mutex is held. withLock releases the mutex even though
     * the function returns from inside the block.
     */
    private suspend fun loadDevice(): Any? {
        val manager = third as DeviceManager
        manager.mutex.withLock {
            return ZennonixUtils.withDatabase(manager.dbProvider, DeviceLookupTask(2, null, 2)) as DeviceRecord?
        }
    }

    private suspend fun migrateLegacyDevice(): Any? {
        val manager = third as DeviceManager
        val dbProvider = manager.dbProvider
        val context = manager.context
        val legacyStore = manager.legacyStore
        // Task 1 yields a pair of device id and token, or null. When it is null, no device or user
        // rows are written and only the final legacy-store step can run.
        val ids = withContext(Dispatchers.IO, LegacyStoreTask(legacyStore, null, 1)) as Pair<*, *>?
        if (ids != null) {
            val deviceId = ids.first as String
            val token = ids.second as String
            val osVersion = ZennonixUtils.osVersion()
            val deviceHash = Encoding.encode(ZennonixUtils.deviceId(context))
            // The version code is turned into a string to match the string fields DeviceRecord is
            // built from.
            val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            val appName = ZennonixUtils.appName(context)
            val releaseVersion = ZennonixUtils.appReleaseVersion(context)
            val timeZone = TimeZone.getDefault().id
            val language = ZennonixUtils.language(context)
            val deviceType = ZennonixUtils.deviceType()
            val height = context.resources.displayMetrics.heightPixels.toString()
            val width = context.resources.displayMetrics.widthPixels.toString()
            val appVersion = ZennonixUtils.appVersion(context)
            val manufacturer = ZennonixUtils.deviceInfo().manufacturer()
            val model = ZennonixUtils.deviceInfo().model()
            val osName = ZennonixUtils.deviceInfo().osName()
            val carrier = ZennonixUtils.deviceInfo().carrier()
            val screenSize = ZennonixUtils.deviceInfo().screenSize()
            val platform = ZennonixUtils.deviceInfo().platform()
            val networkType = ZennonixUtils.networkType(context)
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            // The arguments are positional and must follow DeviceRecord's parameter order. Width
            // comes before height here, even though height was read first above.
            val record = DeviceRecord(
                deviceId, osVersion, deviceHash, appName, versionCode, releaseVersion, timeZone, language,
                deviceType, sdkVersion, width, height, appVersion, manufacturer, platform, networkType,
                model, osName, carrier, screenSize
            )
            // The migrated record is flagged registered, current and migrated before it is saved,
            // so it counts as the active device right away.
            record.deviceToken = token
            record.isRegistered = true
            record.isCurrent = true
            record.isMigrated = true
            // The legacy token is stored with an empty second value and 0L before the device row
            // is saved.
            saveToken(manager.tokenStore, ids.second as String, "", 0L)
            ZennonixUtils.withDatabase(dbProvider, DeviceSaveTask(record, null, 1))
            // Task 2 yields a triple whose third element is a number that is always applied to
            // userStatus. A user row is only created when both the first and second elements are
            // non-null.
            val legacyUser = withContext(Dispatchers.IO, LegacyStoreTask(legacyStore, null, 2)) as Triple<*, *, *>?
            if (legacyUser != null) {
                manager.userStatus.update((legacyUser.third as Number).toInt())
                if (legacyUser.first != null && legacyUser.second != null) {
                    val user = AppticsUser(legacyUser.first as String, ZennonixUtils.appVersion(context), true)
                    user.orgId = ""
                    user.setAuthToken(legacyUser.second as String)
                    user.fromLegacy = true
                    val previousToken = ids.second as String
                    // The new auth token is saved together with the legacy device token from the
                    // first step, passed as previousToken.
                    withContext(
                        Dispatchers.IO,
                        TokenSaveTask(manager.tokenStore, legacyUser.second as String, "", previousToken, null, 12)
                    )
                    ZennonixUtils.withDatabase(dbProvider, UserSaveTask(user, null, 0))
                }
            }
        }
        // Runs whether or not any ids were found, as long as the legacy database value is
        // non-null.
        if ((legacyStore.database.value as SQLiteDatabase?) != null) {
            withContext(Dispatchers.IO, LegacyStoreTask(legacyStore, null, 0))
        }
        return Unit
    }

    /**
     * Runs three passes on the engagement DAO in a fixed order. First it deletes rows older than
     * the time in second, then it trims to the manager's row limit, then it runs the purge block.
     * For example, a calendar set one week back deletes rows from before that instant before the
     * count is trimmed.
     */
    private suspend fun trimEngagements(receiver: Any?): Any? {
        val runner = l7.e_2.a
        val database = receiver as AppticsDB
        val deleteDao = database.engagementDao()
        val before = (second as Calendar).timeInMillis
        runner.k(deleteDao.database, true, EngagementDeleteBlock(0, before, deleteDao))
        val trimDao = database.engagementDao()
        val limit = (third as EngagementManager).rowLimit
        runner.k(trimDao.database, true, EngagementTrimBlock(trimDao, limit, 2))
        val purgeDao = database.engagementDao()
        runner.k(purgeDao.database, true, DaoPurgeBlock(purgeDao, 4))
        return Unit
    }

    /**
     * The flag is true only while the third block runs. The finally block sets it back to false on
     * normal return, exception or cancellation.
     */
    private suspend fun runPressed(receiver: Any?): Any? {
        val pressed = (second as hk.a_2).e as y1.m1_2
        pressed.setValue(true)
        try {
            (third as suspend (Any?) -> Any?).invoke(receiver as f1.a1_2)
        } finally {
            pressed.setValue(false)
        }
        return Unit
    }

    private suspend fun applySnapshotChanges(): Any? {
        (third as ReceiveChannel<Unit>).consumeEach {
            // The flag is reset before each check, so a signal sent while the check runs sets it
            // again and is handled by the next element.
            l3.k1_2.b.set(false)
            val hasChanges = synchronized(k2.l.c) {
                val pending = k2.l.j.h
                pending != null && pending.c()
            }
            // The pending check runs under the lock, but a() is called only after the lock is
            // released.
            if (hasChanges) {
                k2.l.a()
            }
        }
        return Unit
    }

    private suspend fun clearInMemoryTables(receiver: Any?): Any? {
        val database = second as AppInMemoryDatabase_Impl
        val connection = receiver as l7.x0_2
        // When b() returns false, database.m().b() runs before the table-clearing task.
        if (!(connection.b() as Boolean)) {
            database.m().b()
        }
        // Clears every table named in third through d in IMMEDIATE mode.
        connection.d(l7.w0_2.IMMEDIATE, ClearTablesTask(third as Array<String>, null))
        if (connection.b() as Boolean) {
            return Unit
        }
        // Reached only when b() is false after clearing. The full WAL checkpoint copies the log
        // back into the main file, and then VACUUM rebuilds the file to release the freed pages.
        l7.e_2.f(connection, "PRAGMA wal_checkpoint(FULL)")
        l7.e_2.f(connection, "VACUUM")
        val tracker = database.m()
        tracker.b.f(tracker.e, tracker.f)
        return Unit
    }

    /**
     * Returns without doing anything when b() is true. Otherwise it works out which per-table
     * triggers to add or remove and applies them on the given connection.
     */
    private suspend fun syncTriggers(receiver: Any?): Any? {
        val connection = receiver as l7.x0_2
        if (connection.b() as Boolean) {
            return Unit
        }
        val owner = third as l7.j1_2
        val states = owner.h
        val lock = states.e
        // The outer lock covers both computing and applying the operations. f stays true for that
        // whole span and is reset in the inner finally block.
        lock.lock()
        try {
            states.f = true
            val innerLock = states.a
            innerLock.lock()
            val operations: Array<l7.s_2?>? = try {
                // Only recomputes when d is set, and clears d first. If d is unset, or nothing
                // changed, operations is null and nothing is applied.
                if (states.d) {
                    states.d = false
                    val length = states.b.size
                    val result = arrayOfNulls<l7.s_2>(length)
                    var changed = false
                    for (i in 0 until length) {
                        // A table counts as active when its count is above zero. For example,
                        // counts [2, 0, 1] against states [true, true, false] give [NO_OP, REMOVE,
                        // ADD], and the states become [true, false, true].
                        val active = states.b[i] > 0L
                        val current = states.c
                        if (active != current[i]) {
                            current[i] = active
                            result[i] = if (active) l7.s_2.ADD else l7.s_2.REMOVE
                            changed = true
                        } else {
                            result[i] = l7.s_2.NO_OP
                        }
                    }
                    if (changed) result else null
                } else {
                    null
                }
            } finally {
                // The inner lock is released before the operations run on the connection, while
                // the outer lock is still held.
                innerLock.unlock()
            }
            try {
                if (operations != null && operations.isNotEmpty()) {
                    connection.d(l7.w0_2.IMMEDIATE, l7.i1_2(operations, owner, connection, null))
                }
            } finally {
                states.f = false
            }
        } finally {
            lock.unlock()
        }
        return Unit
    }

    /**
     * Publishes LOADING, fetches page 0 with the callback's page size, and maps the ApiResult onto
     * loadingState. Any ApiResult outside the three handled types leaves the state at LOADING.
     */
    private suspend fun loadPersonalAccounts(): Any? {
        val boundary = third as PersonalAccountsBoundaryCallback
        val isEndReached = boundary.isEndReached
        val loadingState = boundary.loadingState
        loadingState.i(NetworkState.LOADING)
        val pageSize = boundary.pageSize
        when (val result = boundary.fetchPage(0, pageSize) as ApiResult) {
            is Success -> {
                isEndReached.i(false)
                val accounts = boundary.parseAccounts(result)
                val database = boundary.inMemoryDatabase
                // Runs a different clearing block on the in-memory account table for search and
                // non-search mode. It runs before persistAccounts, so the first page goes into a
                // cleared table.
                if (!boundary.isSearch) {
                    fb.v7_2.e(database.personalAccountDao().db, false, true, DbSuspendTask(3))
                } else {
                    fb.v7_2.e(database.personalAccountDao().db, false, true, DbSuspendJob(28))
                }
                boundary.persistAccounts(accounts)
                val state = NetworkState.SUCCESS
                loadingState.i(state)
                val body = result.data as PersonalCategoryAccountsResponse
                // End is reached when every row has been fetched. For example, 25 fetched of 25
                // total sets isEndReached and initialState, while 25 of 40 leaves isEndReached
                // false for further pages.
                if (body.fetchedRows == (result.data as PersonalCategoryAccountsResponse).totalRows) {
                    isEndReached.i(true)
                    boundary.initialState.i(state)
                }
            }
            is Failure -> {
                // Failure and NetworkError carry their message and code into the published state.
                val state = NetworkState.FAILED.apply {
                    setMessage(result.message)
                    setCode(result.code)
                }
                loadingState.i(state)
            }
            is NetworkError -> {
                val state = NetworkState.NETWORK_ERROR.apply {
                    setMessage(result.message)
                    setCode(result.code)
                }
                loadingState.i(state)
            }
            else -> {}
        }
        return Unit
    }

    /**
     * Returns at once when the bounds are null or o0 returns true. Otherwise it suspends until the
     * queued request's continuation is resumed or cancelled.
     */
    private suspend fun bringIntoView(): Any? {
        val node = first as m1.c_2
        val responder = node.c2
        val bounds = m1.a_2(node, second as k3.i1_2, third as e3.b_2)
        val rect = bounds.invoke() as s2.c_2?
        if (rect != null && !f1.j_2.o0(responder, rect, 0L, 0L, 3)) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val request = f1.f_2(bounds, continuation)
                val queue = responder.g2
                val requests = queue.v as a2.f_2
                val current = bounds.invoke() as s2.c_2?
                if (current == null) {
                    continuation.resumeWith(Result.success(Unit))
                } else {
                    // Registers a cancellation handler built from the queue and request before the
                    // request is inserted.
                    continuation.invokeOnCancellation(androidx.lifecycle.n1_2(15, queue, request))
                    val range = 0 until requests.w
                    val start = range.first
                    var index = range.last
                    var inserted = false
                    // Walk the queued requests from the newest one
                    if (start <= index) {
                        while (true) {
                            val other = (requests.c[index] as f1.f_2).a.invoke() as s2.c_2?
                            if (other != null) {
                                val overlap = current.c(other)
                                // When current.c(other) returns current itself, the new request
                                // goes directly after that entry and the walk stops.
                                if (overlap == current) {
                                    requests.a(index + 1, request)
                                    inserted = true
                                    break
                                }
                                if (overlap != other) {
                                    val interruption = CancellationException(
                                        "bringIntoView call interrupted by a newer, non-overlapping call"
                                    )
                                    var i = requests.w - 1
                                    if (i >= index) {
                                        while (true) {
                                            (requests.c[index] as f1.f_2).b.cancel(interruption)
                                            if (i == index) {
                                                break
                                            }
                                            i--
                                        }
                                    }
                                }
                            }
                            if (index == start) {
                                break
                            }
                            index--
                        }
                    }
                    // When no queued entry matched, the request goes at index 0.
                    if (!inserted) {
                        requests.a(0, request)
                    }
                    // p0(0L) is only called when j2 is false.
                    if (!responder.j2) {
                        responder.p0(0L)
                    }
                }
            }
        }
        return Unit
    }

    /**
     * Publishes LOADING and loads page 0, either by plain fetch or by search depending on
     * isSearch, then stores it and publishes SUCCESS.
     */
    private suspend fun loadResources(): Any? {
        val callback = third as ResourceBoundaryCallback
        val isEndReached = callback.isEndReached
        val loadingState = callback.loadingState
        loadingState.i(NetworkState.LOADING)
        when (callback.isSearch) {
            false -> {
                when (val result = callback.fetchPage(0) as ApiResult) {
                    is Success -> {
                        isEndReached.i(false)
                        // Parsing happens before clearResources, so an exception while parsing
                        // leaves the earlier stored rows in place.
                        val resources = callback.parseResources(result.data as List<*>)
                        ResourceBoundaryCallback.clearResources(callback)
                        callback.persistResources(result.data as List<*>, resources)
                        loadingState.i(NetworkState.SUCCESS)
                    }
                    is Failure -> {
                        val state = NetworkState.FAILED.apply {
                            setMessage(result.message)
                            setCode(result.code)
                        }
                        loadingState.i(state)
                    }
                    is NetworkError -> {
                        val state = NetworkState.NETWORK_ERROR.apply {
                            setMessage(result.message)
                            setCode(result.code)
                        }
                        loadingState.i(state)
                    }
                    else -> {}
                }
            }
            true -> {
                val result = callback.searchPage(0) as ApiResult
                // In search mode, any result other than Success publishes plain FAILED with no
                // message or code.
                if (result !is Success) {
                    loadingState.i(NetworkState.FAILED)
                    return Unit
                }
                isEndReached.i(false)
                val resources = callback.parseResources(result.data as List<*>)
                ResourceBoundaryCallback.clearResources(callback)
                callback.persistResources(result.data as List<*>, resources)
                loadingState.i(NetworkState.SUCCESS)
            }
        }
        return Unit
    }

    private suspend fun runWithScope(receiver: Any?): Any? {
        val scope = receiver as CoroutineScope
        val jobRef = AtomicReference<Job?>(null)
        // coroutineScope returns only after every child has finished. Any Job left in jobRef is
        // then cancelled, and nothing is cancelled when it is null.
        val result = coroutineScope(
            c1.x0_2(second as Function2<Any?, Any?, Any?>, third as jd.l, scope, jobRef, null)
        )
        jobRef.get()?.cancel()
        return result
    }

    private suspend fun produceUpdates(receiver: Any?): Any? {
        val producer = receiver as ProducerScope<Any?>
        val tracker = second as p8.b_2
        val listener = e0.d_2(producer, 2)
        (tracker.c as q8.a_2).a(third as Context, i7.b_2(0), listener)
        producer.awaitClose(a9.a_2(15, tracker, listener))
        return Unit
    }

    /**
     * Returns false when sync is not allowed or when engagements or crashes still have pending
     * data after the sync, and true only when neither has any pending data.
     */
    private suspend fun performSync(): Any? {
        val coordinator = third as SyncCoordinator
        val profileManager = coordinator.profileManager
        val crashTracker = coordinator.crashTracker
        val engagementTracker = coordinator.engagementTracker
        if (!ZennonixUtils.isSyncAllowed(AppticsContext.get())) {
            return false
        }
        // The steps run one after another in this order: config refresh, engagement sync, crash
        // tasks 0 then 1, log upload, profile upload, profile refresh, device sync.
        coordinator.configSync.refresh(false)
        val engagement = engagementTracker as EngagementManager
        withContext(engagement.dispatcher, EngagementSyncJob(engagement, false, null))
        val crashes = crashTracker as CrashSyncManager
        withContext(crashes.dispatcher, CrashSyncTask(crashes, null, 0))
        withContext(crashes.dispatcher, CrashSyncTask(crashes, null, 1))
        (coordinator.logUploader as LogUploaderImpl).upload()
        val pending = profileManager.pendingProfile()
        if (pending != null) {
            // The upload is launched on a new IO scope and not awaited. Cancelling this caller
            // does not cancel it, and the refresh below can run before it finishes.
            CoroutineScope(Dispatchers.IO).launch(block = ProfileUploadTask(profileManager, pending, null, 1))
        }
        withContext(profileManager.dispatcher, ProfileRefreshTask(profileManager, null))
        coordinator.deviceSync.sync()
        if ((engagementTracker as EngagementManager).hasPending() as Boolean) {
            return false
        }
        return !((crashTracker as CrashSyncManager).hasPending() as Boolean)
    }

    /**
     * Covers three cases. If no row exists for the id, a row is inserted and activated as current
     * with the new row id. If a row exists and is already current, it is saved with mode 3 and
     * activated with false. Otherwise it is marked current, saved with mode 2, its row id is
     * stored, and it is activated with true.
     */
    private suspend fun switchUser(): Any? {
        val userId = third as String
        val sessions = second as UserSessionManager
        val currentUserId = sessions.currentUserId
        val dbProvider = sessions.dbProvider
        val existing = ZennonixUtils.withDatabase(dbProvider, UserLookupTask(userId, null, 4)) as AppticsUser?
        if (existing == null) {
            val user = AppticsUser(userId, ZennonixUtils.appVersion(sessions.context), true)
            user.orgId = ""
            val rowId = ZennonixUtils.withDatabase(dbProvider, UserSaveTask(user, null, 4)) as Long?
            if (rowId != null) {
                currentUserId.set(rowId.toInt())
                sessions.activateUser(rowId.toInt(), true)
            }
            return Unit
        }
        if (existing.isCurrent) {
            ZennonixUtils.withDatabase(dbProvider, UserSaveTask(existing, null, 3))
            sessions.activateUser(existing.rowId, false)
            return Unit
        }
        existing.isCurrent = true
        ZennonixUtils.withDatabase(dbProvider, UserSaveTask(existing, null, 2))
        currentUserId.set(existing.rowId)
        sessions.activateUser(existing.rowId, true)
        return Unit
    }

    private suspend fun submitLogoutAudit(): Any? {
        val state = first as androidx.lifecycle.r0_2
        val helper = second as LogoutHelper
        val api = helper.authApi as AuthApi
        val loginPreferences = helper.loginPreferences as LoginPreferences
        // Publishes LOADING before reading the offline audits from the resource DAO.
        state.i(NetworkState.LOADING)
        val dao = (helper.database as AppDatabase).getResourceDao()
        val audits = fb.v7_2.e(dao.db, true, false, DbSuspendJob(11)) as List<*>
        val serializer = helper.jsonSerializer as JsonSerializer
        val type = AuditType.LOGOUT
        val logoutAudit = LogoutAuditBody(
            type.auditType,
            loginPreferences.userFullName,
            loginPreferences.userId,
            type.operationType,
            (helper.organizationPreferences as OrganizationPreferences).orgId,
            type.reason,
            loginPreferences.userLoginName
        )
        // The logout entry goes first, followed by the audits stored offline
        val entries = arrayListOf<Any?>(logoutAudit)
        for (audit in audits as Iterable<OfflineAudit>) {
            entries.add(audit)
        }
        // The response of sendAudits is not read, so only the logout result decides the published
        // state.
        api.sendAudits(serializer.toJson(entries))
        when (val result = api.logout() as ApiResult) {
            is Success -> {
                // The session is cleared before SUCCESS is published, so observers of SUCCESS see
                // the cleared state.
                helper.clearSession(third as Context)
                state.i(NetworkState.SUCCESS)
            }
            is Failure -> {
                val failed = NetworkState.FAILED.apply {
                    setMessage(result.message)
                    setCode(result.code)
                }
                state.i(failed)
            }
            is NetworkError -> {
                val failed = NetworkState.NETWORK_ERROR.apply {
                    setMessage(result.message)
                    setCode(result.code)
                }
                state.i(failed)
            }
            else -> {}
        }
        return Unit
    }

    private suspend fun collectStoreData(receiver: Any?): Any? {
        val store = third as t5.d0_2
        val collector = receiver as FlowCollector<Any?>
        // The first state is read on the store's context. Only the t5.d_2 case continues, and its
        // b is emitted before any updates.
        val state = withContext(store.b.V(), t5.o_2(store, null, 2)) as t5.x0_2
        if (state !is t5.d_2) {
            when (state) {
                is t5.y0_2 -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
                is t5.q0_2 -> throw state.b
                is t5.m0_2 -> return Unit
                is t5.p0_2 -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        collector.emit(state.b)
        // Builds the update flow from the store, filters it, and continues from the state already
        // emitted, then passes every element on to the collector.
        val started = ul.o_2(0, t5.o_2(store, null, 0), store.g.a)
        val filtered = ul.o_2(2, started, CoreTask(2, null, 4))
        val updates = ul.u_2(filtered, androidx.lifecycle.z_2(state, null, 10), 0)
        val data = ul.m_2(d9.t_2(updates, 1), t5.p_2(store, null))
        collector.emitAll(data)
        return Unit
    }
}
