/*
 * Packs many unrelated suspend blocks into one function object: the kind number fixed at
 * construction picks a branch of invoke, and that branch casts the four untyped fields to the
 * types it needs. Secondary constructors fix the kind and place their arguments into holder,
 * source, captured and payload, while the generic constructors take the kind explicitly. Some
 * branches build further instances: kind 6 schedules a kind-5 block and kind 22 collects commands
 * with a kind-21 block, so these numbers must stay in step. A field of the wrong type fails with
 * ClassCastException only when invoke runs, not when the object is built.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.compose.runtime.snapshots.Snapshot
import app.lookup.PersonalAccountLookup
import app.remotesession.RemoteSessionViewModel
import app.repository.PersonalAccountRepository
import app.storage.PersonalAccountWrite
import com.calvodex.pam360.core.model.RemoteSessionOTTBody
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.zoho.apptics.core.AppticsDB
import app.support.vb_2
import app.support.xe_2
import app.data.v7_2
import java.io.Serializable
import java.util.function.Consumer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Suspend block whose work is chosen by [kind]; the captured values [holder], [source],
 * [captured] and [payload] are read according to that kind.
 */
class ActivityImpl(
    private val holder: Any?,
    private val source: Any?,
    private val captured: Any?,
    private val payload: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Builds a block whose kind is given by the caller, with rows stored as captured and holder
     * and source left null; kind 6 uses this constructor to create its kind-5 follow-up.
     */
    constructor(kind: Int, rows: Serializable, payload: Any?) : this(null, null, rows, payload, kind)

    /**
     * Fixes kind 1 and stores the config as payload, which is the only field branch 1 reads.
     */
    constructor(config: ck.h_2) : this(null, null, null, config, 1)

    /**
     * Fixes kind 14; a null key makes that branch a no-op.
     */
    constructor(key: gb.x1_2?, loader: jb.q_2, state: y1.d1_2) : this(key, loader, null, state, 14)

    /**
     * Fixes kind 8, putting the session in source, the size state in captured and the Context in
     * payload.
     */
    constructor(session: h6.l, context: Context, state: y1.d1_2) : this(null, session, state, context, 8)

    constructor(source: Any?, captured: Any?, payload: Any?, kind: Int) : this(null, source, captured, payload, kind)

    /**
     * Fixes kind 9: the block goes in source, the scope in captured and the pending broadcast
     * result in payload.
     */
    constructor(
        block: Function2<*, *, *>,
        scope: wl.d_2,
        result: BroadcastReceiver.PendingResult
    ) : this(null, block, scope, result, 9)

    /**
     * Kind 13: turns a server response into a stored token, or clears state after a rejected
     * attempt.
     */
    private suspend fun registerAccount(): String? {
        val service = captured as ik.o_2
        val account = payload as ik.a_2
        val response = source as mk.j_2
        // On failure only the two listed statuses trigger the IO cleanup on service.e; every
        // failure returns null.
        if (!response.a) {
            val status = response.b
            if (status == mk.i_2.INVALID_DATA || status == mk.i_2.INVALID_ATTEMPT) {
                val store = service.e
                withContext(Dispatchers.IO, ah.g_2(store, null, 6) as suspend CoroutineScope.() -> Any?)
            }
            return null
        }
        val data = response.c
        // The account's d flag selects which JSON key is read; optString gives an empty string for
        // a missing key rather than throwing.
        val token = if (account.d) data.optString("anon_token") else data.optString("token")
        // An empty token is returned as is but never saved, so the stored account keeps its
        // previous token and timestamp.
        if (token.length > 0) {
            account.c = System.currentTimeMillis()
            account.b = token
            bk.t_2.v(service.b, ik.c_2(account, null, 4))
        }
        return token
    }

    /**
     * Kind 15: parses a numeric pair from the log file name and uploads the buffered log text.
     */
    private suspend fun sendRemoteLogs(): Any? {
        val fileName = captured as String
        var pair = try {
            // Splitting on "-" gives, for example, "7-x" → (7, -1) and "7-3-x" → (7, 3). Any other
            // part count, or a non-numeric first field, leaves pair null.
            val split = fileName.split("-")
            when (split.size) {
                2 -> Pair(split[0].toInt(), -1)
                3 -> Pair(split[0].toInt(), split[1].toInt())
                else -> null
            }
        } catch (e: Throwable) {
            if (na.g_2.k()) {
                Log.e("Zennonix Debug", "ZennonixRemoteLogger", e)
            }
            null
        }
        // An unparsable name yields a response already marked SUCCESS, so nothing is sent for it.
        if (pair == null) {
            return mk.j_2(null).apply {
                a = true
                b = mk.i_2.SUCCESS
            }
        }
        val logs = payload as String
        val body = try {
            val json = JSONObject()
            // The logs text must begin with "[" and lack its closing bracket; the code appends "]"
            // before parsing it as a JSON array.
            json.put("logs", JSONArray("$logs]"))
            json
        } catch (e: Throwable) {
            val message = "ZennonixRemoteLogger:\n" + e.stackTraceToString()
            if (na.g_2.k()) {
                Log.e("Zennonix Debug", message, null)
            }
            null
        }
        // Malformed log text is likewise answered with a SUCCESS response instead of an upload
        // attempt.
        if (body == null) {
            return mk.j_2(null).apply {
                a = true
                b = mk.i_2.SUCCESS
            }
        }
        val session = source as ok.d_2
        // The upload goes through session.d.a with the parsed pair and a body block, and its
        // result is returned unchanged.
        return session.d.a(pair.first, pair.second, hk.j_2(body, session, null, 1))
    }

    /**
     * Kind 16: keeps a broadcast receiver registered for exactly as long as the captured block
     * runs.
     */
    private suspend fun runWithReceiver(receiver: Any?): Any? {
        val context = source as Context
        val broadcastReceiver = p6.d_2(e3.b_2(8, receiver as CoroutineScope, payload as p6.s_2))
        // Registration happens before the try, so the finally clause unregisters only a receiver
        // that was actually registered, even when the block throws or is cancelled.
        context.registerReceiver(broadcastReceiver, p6.d_2.c)
        try {
            broadcastReceiver.a(context)
            return (captured as suspend () -> Any?).invoke()
        } finally {
            context.unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * Kind 17: hands the error to the session, then cancels payload with a CancellationException
     * that carries the error as its cause.
     */
    private suspend fun reportEffectError(): Any? {
        val error = captured as Throwable
        (holder as h6.l).a(source as Context, error)
        (payload as p6.c0_2).cancel(CancellationException("Error in composition effect coroutine", error))
        return Unit
    }

    /**
     * Kind 18: waits until the deadline stored in timer.v passes, then cancels the captured scope.
     */
    private suspend fun waitForDelay(): Any? {
        val timer = holder as p6.e0_2
        while (true) {
            // The deadline is reread on each pass, so moving it later while this loop runs extends
            // the wait. A null value throws through the !! operator.
            val deadline = (timer.v.get()!! as Number).toLong()
            if (deadline <= System.currentTimeMillis()) {
                break
            }
            delay(timer.a())
        }
        (captured as CoroutineScope).cancel(
            p6.a0_2("Timed out of executing block.", (payload as Function2<*, *, *>).hashCode())
        )
        return Unit
    }

    /**
     * Kind 19: converts the Rect edges into an f4.k, runs q3.d_2.a with the scroll capture
     * session, and passes the converted result to the payload consumer.
     */
    private suspend fun captureScrollImage(): Any? {
        val bounds = captured as Rect
        val result = q3.d_2.a(
            holder as q3.d_2,
            source as ScrollCaptureSession,
            f4.k(bounds.left, bounds.top, bounds.right, bounds.bottom)
        ) as f4.k
        (payload as Consumer<Any?>).accept(t2.v_2.r(result))
        return Unit
    }

    /**
     * Kind 20: serializes a body built from the captured and payload strings, requests a session
     * token for the view model's resource and account, and passes the response to ottResult.i.
     */
    private suspend fun bindRemoteSession(): Any? {
        val viewModel = source as RemoteSessionViewModel
        val body = viewModel.serializer.b(RemoteSessionOTTBody(captured as String, payload as String))
        val ottResult = viewModel.ottResult
        val service = viewModel.service
        val resourceId = viewModel.resourceId
        val accountId = viewModel.account.accountId
        val response = service.requestSessionToken(resourceId, accountId, body)
        ottResult.i(response)
        return Unit
    }

    /**
     * Kind 22: chooses how collection of upstream into the shared target begins, by comparing
     * started by identity with two known values.
     */
    private suspend fun launchSharing(): Any? {
        val started = holder as ul.q0_2
        val upstream = source as ul.h_2
        val shared = captured as ul.t0_2
        // With the first value, upstream is collected into shared at once and nothing watches
        // subscribers.
        if (started === ul.n0_2.a) {
            upstream.b(shared)
            return Unit
        }
        if (started !== ul.n0_2.b) {
            val subscriptionCount = shared.g()
            // For any other started value, a command flow is derived from started.p0_2 and the
            // subscription count, and each command is applied by a kind-21 block that shares the
            // same upstream, target and initial value.
            val commands = vl.k(
                ul.p0_2(started, null),
                subscriptionCount,
                EmptyCoroutineContext,
                -2,
                tl.a_2.SUSPEND
            )
            val commandFlow = ul.k0_2.h(ul.k0_2.h(ul.u_2(commands, bk.p_2(2, null, 5), 0)))
            ul.k0_2.g(commandFlow, ActivityImpl(upstream, shared, payload as Float?, 21))
            return Unit
        }
        // With the second value, ul.k0_2.k is called first on the subscription count with ak.a_2,
        // and collection starts only after that call returns.
        ul.k0_2.k(shared.g(), ak.a_2(2, null, 7))
        upstream.b(shared)
        return Unit
    }

    /**
     * Kind 21: applies one sharing command, chosen by the enum's ordinal.
     */
    private suspend fun applySharingCommand(command: Any?): Any? {
        val shared = captured as ul.t0_2
        when ((command as ul.m0_2).ordinal) {
            // Ordinal 0 collects upstream into shared, ordinal 1 does nothing, and ordinal 2
            // resets shared to the initial value.
            0 -> (source as ul.h_2).b(shared)
            1 -> {}
            2 -> {
                val initial = payload as Float?
                if ((initial as Any?) === ul.k0_2.a) {
                    // When the initial value is the sentinel ul.k0_2.a, no reset value exists, so
                    // a reset is refused.
                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                }
                shared.i(null, initial)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    /**
     * Dispatches on kind. Branches that need the receiver cast it to the type their work expects,
     * such as a database, a scope or a session manager.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val key = holder
                val animation = source as c1.b_2
                // Kind 0: when the key already equals the animation's current value, nothing runs
                // and the callback is skipped.
                if (key == animation.e.value) {
                    return Unit
                }
                val spec = (captured as y1.d1_2).value as c1.j_2
                c1.b_2.b(animation, key, spec)
                // The callback is optional; when it is present it receives animation.c() after
                // c1.b_2.b has been applied with the current spec.
                val callback = (payload as y1.d1_2).value as ((Any?) -> Any?)?
                callback?.invoke(animation.c())
                return Unit
            }
            1 -> {
                val config = payload as ck.h_2
                // Kind 1 runs under config.k, so concurrent callers cannot run the migration twice
                // or interleave their device-info saves.
                config.k.withLock {
                    if (!config.g.getBoolean("isMigratedFromOldSDK", false)) {
                        withContext(Dispatchers.IO, ah.h_2(config, null, 6) as suspend CoroutineScope.() -> Any?)
                        // The flag is written with commit only after the IO migration returns, so
                        // a migration that throws leaves the flag unset and is retried on the next
                        // call.
                        config.g.edit().putBoolean("isMigratedFromOldSDK", true).commit()
                    }
                    val deviceInfo = ck.h_2.a(config, config.a)
                    val stored = bk.t_2.v(config.c, ak.b_2(2, null, 3)) as ck.a_2?
                    if (stored == deviceInfo) {
                        config.i = stored!!.F
                    } else {
                        deviceInfo.v = true
                        deviceInfo.u = true
                        // A change in either field e or d clears the "is_version_archived"
                        // preference. A first run with nothing stored leaves that preference
                        // alone.
                        if (stored != null && (stored.e != deviceInfo.e || stored.d != deviceInfo.d)) {
                            dk.b_2.h().edit().putBoolean("is_version_archived", false).apply()
                        }
                        // Fields A and B carry over from the stored record, or become empty
                        // strings when nothing was stored.
                        deviceInfo.A = stored?.A ?: ""
                        deviceInfo.B = stored?.B ?: ""
                        val savedId = withContext(
                            config.h,
                            a9.c_2(config, deviceInfo, null, 2) as suspend CoroutineScope.() -> Any?
                        ) as Long?
                        if (savedId != null) {
                            config.i = savedId.toInt()
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val config = source as ck.h_2
                val deviceInfo = captured as ck.a_2
                val token = payload as String
                // Kind 2: any exception while building or sending the request is caught here, and
                // response becomes null.
                val response = runCatching {
                    val context = config.a
                    val body = deviceInfo.b().toString()
                    val encryptedBody = bk.t_2.j(context, body)
                    val api = config.b
                    val authorization = "Bearer $token"
                    val firstHeader = bk.t_2.p()
                    val secondHeader = bk.t_2.k()
                    val thirdHeader = bk.t_2.b(context)
                    // The bearer header uses the payload token, and the body is the device info's
                    // JSON, encrypted by bk.t_2.j before being placed in the request.
                    val request = mk.d_2.g(
                        authorization,
                        deviceInfo.s,
                        deviceInfo.r,
                        deviceInfo.B,
                        encryptedBody,
                        firstHeader,
                        secondHeader,
                        bk.t_2.i(context),
                        thirdHeader
                    )
                    fb.s_2.a(api, request) as mk.j_2
                }.getOrNull()
                // A failed call is reported as a response with a = false and status
                // UNKNOWN_FAILURE, never as a thrown exception.
                return response ?: mk.j_2(null).apply {
                    a = false
                    b = mk.i_2.UNKNOWN_FAILURE
                }
            }
            3 -> {
                val transition = payload as c1.b2_2
                val target = captured as d7.d_2
                val state = source as c1.e1_2
                val progress = state.h
                // Kind 3: when the state's current target differs from the requested one, only the
                // c1.s0_2.a path runs, and only if state.e is non-null.
                if (state.c.value != target) {
                    val current = state.e
                    if (current != null) {
                        c1.s0_2.a(state.k, c1.y0_2(current, state, target, null))
                    }
                } else {
                    // The duration is divided by 1,000,000 to get milliseconds. For example,
                    // 300,000,000 at progress 0.25 toward a target of 1 leaves (1 − 0.25) × 300 =
                    // 225 ms, while animating toward 0 from the same point leaves 75 ms.
                    val durationMillis = (transition.l_2.value as Number).toLong() / 1000000
                    val (targetFraction, remainingMillis) = if (transition.d.value == target) {
                        1.0f to ((1.0f - progress.f()) * durationMillis).toInt()
                    } else {
                        0.0f to (progress.f() * durationMillis).toInt()
                    }
                    c1.p1_2.b(
                        progress.f(),
                        targetFraction,
                        c1.c_2.h(remainingMillis, 6, null),
                        e7.h_2(receiver, targetFraction, state, target),
                        4
                    )
                }
                return Unit
            }
            4 -> {
                // Kind 4: a worker marked important must supply foreground info, and a null result
                // throws IllegalStateException naming the worker class.
                val workerClassName = (source as d9.q_2).c
                val worker = holder as v8.y_2
                val foregroundInfo = w8.g0_2.a(worker.a(), worker) as v8.p_2?
                    ?: throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                v8.z_2.d().a(e9.r_2.a, "Updating notification for $workerClassName")
                val updater = captured as e9.s_2
                val context = payload as Context
                val id = worker.b.a
                // setForegroundAsync is run through updater.a.a with the worker id, the info and
                // the context, and the resulting future is passed to xe_2.a, whose result is
                // returned.
                val future = v8.t_2.a(
                    updater.a.a,
                    "setForegroundAsync",
                    c1.i0_2(1, updater, id, foregroundInfo, context)
                )
                return xe_2.a(future)
            }
            5 -> {
                // Kind 5: resets the attempt count of the given rows inside a database
                // transaction, using the current time held by the tracker, and returns the dao.
                val dao = (receiver as AppticsDB).E()
                val rows = captured as ArrayList<*>
                val time = (payload as fk.l).h.get()
                l7.e_2.a.k(dao.a, true, fk.b_2(dao, rows, time, 0))
                val message = "ZennonixCrashTracker - Reset attempts for rows: $rows"
                if (na.g_2.k()) {
                    Log.d("Zennonix Debug", message, null)
                }
                return dao
            }
            6 -> {
                val response = source as mk.j_2
                val rows = captured as ArrayList<*>
                val db = receiver as AppticsDB
                // Kind 6: a successful send clears the rows through fk.a_2 with mode 1, and any
                // other response updates them with mode 0.
                if (response.a) {
                    val dao = app.mlkit.E()
                    l7.e_2.a.k(dao.a, true, fk.a_2(dao, rows, 1))
                    if (na.g_2.k()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent ANRs have been cleared.", null)
                    }
                    return Unit
                }
                val dao = app.mlkit.E()
                l7.e_2.a.k(dao.a, true, fk.a_2(dao, rows, 0))
                // Only an UNKNOWN_HOST failure also schedules a kind-5 block, which resets the
                // attempts for the same rows.
                if (response.b == mk.i_2.UNKNOWN_HOST) {
                    val tracker = payload as fk.l
                    bk.t_2.v(tracker.b, ActivityImpl(5, rows, tracker))
                }
                val message = "ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rows"
                if (na.g_2.k()) {
                    Log.d("Zennonix Debug", message, null)
                }
                return Unit
            }
            7 -> {
                // Kind 7 matches kind 5 but uses dao G, tracker fk.p0_2 and its time field m.
                val dao = (receiver as AppticsDB).G()
                val rows = captured as ArrayList<*>
                val time = (payload as fk.p0_2).m.get()
                l7.e_2.a.k(dao.a, true, fk.s_2(dao, rows, time, 0))
                val message = "ZennonixCrashTracker - Reset attempts for rows: $rows"
                if (na.g_2.k()) {
                    Log.d("Zennonix Debug", message, null)
                }
                return dao
            }
            8 -> {
                val context = payload as Context
                val session = source as h6.l
                val loaded = receiver as y1.v1_2
                // Kind 8: a new state is loaded only when the session has none yet and a
                // definition exists. In every other case state stays null and session.i keeps its
                // value.
                val state = if (session.i.value == null) {
                    val definition = (session.d as gj.q_2).f
                    if (definition != null) {
                        (session.f as q6.f_2).c(context, definition, session.a)
                    } else {
                        null
                    }
                } else {
                    null
                }
                val sizeState = captured as y1.d1_2
                // All writes happen in one mutable snapshot, so observers see the size, options,
                // state and loaded flag change together.
                Snapshot.withMutableSnapshot {
                    val widgetId = session.e
                    val options = session.j
                    // Ids from Int.MIN_VALUE up to −2 skip the AppWidgetManager lookup, and −1 and
                    // above are looked up.
                    if (!(Int.MIN_VALUE <= widgetId.a && widgetId.a < -1)) {
                        val manager = context.getSystemService("appwidget") as AppWidgetManager
                        val displayMetrics = context.resources.displayMetrics
                        val info = manager.getAppWidgetInfo(widgetId.a)
                        // A widget with no provider info gets a minimum size of 0.
                        val minSize = if (info == null) {
                            0L
                        } else {
                            // The horizontal resize bit 1 lets minResizeWidth lower the minimum
                            // width, and bit 2 does the same for height. For example, minWidth 220
                            // px, minResizeWidth 110 px and density 2.0 give 55.
                            val minWidth = Math.min(
                                info.minWidth,
                                if ((info.resizeMode and 1) != 0) info.minResizeWidth else Int.MAX_VALUE
                            )
                            val minHeight = Math.min(
                                info.minHeight,
                                if ((2 and info.resizeMode) != 0) info.minResizeHeight else Int.MAX_VALUE
                            )
                            val density = displayMetrics.density
                            vb_2.a(minWidth / density, minHeight / density)
                        }
                        sizeState.value = f4.h_2(minSize)
                        // Options are fetched only when none are set yet, so existing options are
                        // not replaced.
                        if ((options.value as Bundle?) == null) {
                            options.value = manager.getAppWidgetOptions(widgetId.a)
                        }
                    }
                    if (state != null) {
                        session.i.value = state
                    }
                    // The loaded flag is set last and always, even when no widget lookup or new
                    // state occurred.
                    loaded.value = true
                }
                return Unit
            }
            // Kind 9 runs the block in the receiver scope. Cancellation is rethrown, other errors
            // are only logged, and the scope is cancelled in every case.
            9 -> {
                val pendingResult = payload as BroadcastReceiver.PendingResult
                val receiverScope = captured as wl.d_2
                val block = source as suspend CoroutineScope.() -> Unit
                try {
                    try {
                        block(receiver as CoroutineScope)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Log.e("GlanceAppWidget", "BroadcastReceiver execution failed", e)
                    } finally {
                        receiverScope.cancel()
                    }
                } finally {
                    try {
                        // finish is always attempted, and the IllegalStateException that Android
                        // throws for an already-finished result is logged instead of propagated.
                        pendingResult.finish()
                    } catch (e: IllegalStateException) {
                        Log.e("GlanceAppWidget", "Error thrown when trying to finish broadcast", e)
                    }
                }
                return Unit
            }
            10 -> {
                val context = captured as Context
                val widgetReceiver = source as h6.z0_2
                val coroutineScope = receiver as CoroutineScope
                h6.z0_2.a(widgetReceiver, coroutineScope, context)
                val ids = payload as IntArray
                // Kind 10 starts one async update per id in the receiver scope, then waits for all
                // of them. awaitAll fails as soon as any update fails.
                val updates = ArrayList<Deferred<Any?>>(ids.size)
                for (id in ids) {
                    updates.add(
                        coroutineScope.async(
                            block = ek.h_2(widgetReceiver, context, id, null) as suspend CoroutineScope.() -> Any?
                        )
                    )
                }
                updates.awaitAll()
                return Unit
            }
            11 -> {
                val widgetId = captured as h6.c_2
                val service = (source as h6.b1_2).a
                val sessionManager = receiver as p6.o_2
                // Kind 11: when sessionManager.a returns true for the key built from the widget
                // id, the branch returns null and creates no session.
                if (sessionManager.a(service, h6.p_2.a(widgetId.a)) as Boolean) {
                    return null
                }
                sessionManager.b(service, h6.l(payload as gj.q_2, widgetId, null, 252))
                // The new session is read back by the same key, and the cast throws if nothing is
                // stored under it.
                val session = sessionManager.a.get(h6.p_2.a(widgetId.a)) as h6.l
                return session.f()
            }
            12 -> {
                val store = (holder as ik.g_2).a
                // Kind 12: returns without change when no account matches the payload key or the
                // account's d flag is set. Otherwise the source string is added to g, captured
                // becomes b, and the account is written back.
                val account = bk.t_2.v(store, ik.d_2(payload as String, null, 3)) as ik.a_2? ?: return Unit
                if (account.d) {
                    return Unit
                }
                account.g.add(source as String)
                account.b = captured as String
                bk.t_2.v(store, ik.c_2(account, null, 1))
                return Unit
            }
            13 -> return registerAccount()
            14 -> {
                val key = holder as gb.x1_2?
                if (key != null) {
                    val state = payload as y1.d1_2
                    // Kind 14: a null key leaves the state's current value unchanged.
                    state.value = (source as jb.q_2).g(key) as String
                }
                return Unit
            }
            15 -> return sendRemoteLogs()
            16 -> return runWithReceiver(receiver)
            17 -> return reportEffectError()
            18 -> return waitForDelay()
            19 -> return captureScrollImage()
            20 -> return bindRemoteSession()
            21 -> return applySharingCommand(receiver)
            22 -> return launchSharing()
            else -> {
                // Any kind above 22, or a negative one, takes this branch. It merges the stored
                // favourite flag into the account JSON and rewrites the record.
                val store = (payload as PersonalAccountRepository).database
                val json = JSONObject(captured as String)
                // getString throws JSONException when ACCOUNTID or TAGS is missing, so the JSON
                // must contain both keys.
                val accountId = json.getString("ACCOUNTID")
                val dao = store.personalAccountDao()
                val details = v7_2.e(
                    dao.database,
                    true,
                    false,
                    PersonalAccountLookup(accountId, 8)
                ) as PersonalAccountDetails?
                if (details != null) {
                    val categoryId = details.categoryId
                    // The stored isFavourite is written into the JSON before it is serialized, so
                    // the saved data and the favourite column agree. Category and sort field are
                    // kept from the stored record, and tags come from the JSON.
                    val data = json.put("IS_FAVOURITE", details.isFavourite).toString()
                    val tags = json.getString("TAGS")
                    val favourite = details.isFavourite
                    val sortField = details.sortField
                    val updated = PersonalAccountDetails(categoryId, accountId, favourite, tags, data, sortField)
                    val writeDao = store.personalAccountDao()
                    v7_2.e(writeDao.database, false, true, PersonalAccountWrite(10, writeDao, updated))
                }
                return Unit
            }
        }
    }
}
