/*
 * Gathers many unrelated adapters into one class. The constructor that is chosen sets kind and
 * target, and each method casts target to the one type it needs, so calling a method meant for
 * another kind fails at the cast. The uses include applying load results to an h7.e_2, building
 * and reading ContentInfo, converting HTTP bodies to Optional or JSON values, logging profile
 * install results, completing futures from Tasks, pruning and scanning an events database, and
 * resuming or cancelling stored continuations. Among the methods, only convert, i, o and toString
 * read kind; the rest depend on target alone.
 */
package net.rentarex

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.Surface
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.tasks.Task
import camera.core.f1_2
import app.support.ac_2
import app.support.cd_2
import app.support.e2_2
import app.support.wf_2
import f0.a2_2
import f0.e1_2
import app.offline.query.n1_2
import app.offline.query.v1_2
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import androidx.core.util.Consumer
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.google.gson.JsonIOException

/**
 * Shared wrapper whose behaviour is selected by [kind]; [target] holds the wrapped object.
 */
class MultiWrapper : EngagementManager, f0.w0_2, ga.b_2, e1_2, mb.b_2, gc.f_2, h5.c_2, h5.e_2,
    i4.j_2, i0.a_2, i7.c_2 {

    /**
     * Chooses the branch taken by convert, i, o and toString. The constructors fix it: for example
     * 9 for the Gson one, 19 for the ClipData one and 20 for a ContentInfo.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object that methods cast and delegate to. Its required type depends on which
     * method is called, and it stays null after the (kind, isResolve) constructor.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so only methods that never read target, such as h, onError or
     * performAction, can be used on this instance.
     */
    constructor(kind: Int, isResolve: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Uses kind 9 so that convert takes its non-zero branch and reads JSON with the stored
     * adapter.
     */
    constructor(gson: Gson, adapter: me.b0_2) {
        this.kind = 9
        this.target = adapter
    }

    /**
     * Creates the target each kind needs: 12 gives the a2.f_2 holder of 16 f1.f_2 slots that
     * resumeAll and cancelAll read, 13 the f3.b_2 used by computeVelocity, 18 a ConcurrentHashMap
     * with initial capacity 16, and any unlisted kind the z0.v_2 that mapRecords reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            // kind is already assigned when i5.f_2 receives this, but target is still null until
            // this expression finishes.
            25 -> i5.f_2(this)
            13 -> f3.b_2()
            18 -> ConcurrentHashMap<Any, Any>(16)
            12 -> a2.f_2(arrayOfNulls<f1.f_2>(16))
            27 -> mm.p_2(lm.e_2.l)
            else -> z0.v_2(null)
        }
    }

    /**
     * Kind 19 holds a ContentInfo.Builder that k, m and setExtras modify and that build turns into
     * a kind-20 wrapper.
     */
    constructor(data: ClipData, flags: Int) {
        this.kind = 19
        this.target = ContentInfo.Builder(data, flags)
    }

    /**
     * Kind 20 wraps a finished ContentInfo, which c, getSource, q and r read and toString prints.
     */
    constructor(info: ContentInfo) {
        this.kind = 20
        this.target = info
    }

    /**
     * Applies one load result to the h7.e_2 target. A result identical to h7.g_2.e ends it through
     * e(), and while Z1.get() is true nothing is applied. Otherwise resultType 0, 1 or 2 replaces
     * all pages, appends one or prepends one, updates the counters in storage, and reports changed
     * and inserted ranges through p and q. Any other type throws IllegalArgumentException.
     */
    fun dispatchResult(resultType: Int, result: h7.g_2) {
        val pagedList = target as h7.e_2
        val storage = pagedList.y
        val isTerminal = result === h7.g_2.e
        val trailing = result.d
        val leading = result.b
        val page = result.a
        if (isTerminal) {
            pagedList.e()
            return
        }
        if (!pagedList.Z1.get()) {
            // Type 0 rebuilds storage from this single page: c, w and x come from the result, y, z
            // and X from the page size, and Y and Z are reset to 0.
            if (resultType == 0) {
                val placeholders = result.c
                storage.c = leading
                val pages = storage.v
                pages.clear()
                pages.add(page)
                storage.w = placeholders
                storage.x = trailing
                storage.y = page.size
                storage.z = storage.y
                storage.X = page.size
                storage.Y = 0
                storage.Z = 0
                pagedList.q(0, storage.size)
                // Only a z of -1 is replaced. For example, a 20-item page with leading 5 and
                // trailing 3 sets z to 20 / 2 + 8 = 18.
                if (pagedList.z == -1) {
                    pagedList.z = page.size / 2 + (leading + trailing)
                }
            } else if (resultType == 1) {
                val pages = storage.v
                val size = page.size
                // An empty appended page only sets e2 to 2 and changes no counts.
                if (size == 0) {
                    pagedList.e2 = 2
                } else {
                    // X keeps a common page size only while pages match it. A last page of another
                    // size, or a new page larger than X, sets it to -1 until a type-0 result
                    // resets it.
                    if (storage.X > 0) {
                        val lastPageSize = (pages[pages.size - 1] as List<*>).size
                        val pageSize = storage.X
                        if (lastPageSize != pageSize || size > pageSize) {
                            storage.X = -1
                        }
                    }
                    pages.add(page)
                    storage.y += size
                    storage.z += size
                    // The first min(w, size) items fill existing w slots and are reported as
                    // changed; the rest are reported as inserted. With c 5, w 12 and a 20-item
                    // page that brings z to 40, start is 5 + 40 - 20 = 25, so p(25, 12) and q(37,
                    // 8) are called and w drops to 0.
                    val changed = Math.min(storage.w, size)
                    val added = size - changed
                    if (changed != 0) {
                        storage.w -= changed
                    }
                    storage.Z += size
                    val start = storage.c + storage.z - size
                    // g2 drops by the whole page size (changed plus added). e2 is reset to 0, and
                    // t() is called only while g2 stays positive.
                    pagedList.g2 = pagedList.g2 - changed - added
                    val remaining = pagedList.g2
                    pagedList.e2 = 0
                    if (remaining > 0) {
                        pagedList.t()
                    }
                    pagedList.p(start, changed)
                    pagedList.q(start + changed, added)
                }
            } else {
                if (resultType != 2) {
                    throw IllegalArgumentException(kotlin.collections.c_2.m(resultType, "unexpected resultType "))
                }
                val pages = storage.v
                val size = page.size
                if (size == 0) {
                    pagedList.d2 = 2
                } else {
                    val pageSize = storage.X
                    // When X is set and a prepended page differs from it, X takes the new size
                    // only if exactly one page is loaded and the new page is larger; otherwise X
                    // becomes -1.
                    if (pageSize > 0 && size != pageSize) {
                        if (pages.size == 1 && size > storage.X) {
                            storage.X = size
                        } else {
                            storage.X = -1
                        }
                    }
                    pages.add(0, page)
                    storage.y += size
                    storage.z += size
                    // Prepended items first consume the leading count c and are reported as
                    // changed from the new c; the rest are inserted at 0. For example, c 5 and a
                    // 20-item page give c 0, p(0, 5) and q(0, 15), lower x by 15, and raise z, X1
                    // and Y1 by 15 so those indices move with the inserted items.
                    val changed = Math.min(storage.c, size)
                    val added = size - changed
                    if (changed != 0) {
                        storage.c -= changed
                    }
                    storage.x -= added
                    storage.Y += size
                    val start = storage.c
                    pagedList.f2 = pagedList.f2 - changed - added
                    val remaining = pagedList.f2
                    pagedList.d2 = 0
                    if (remaining > 0) {
                        pagedList.u()
                    }
                    pagedList.p(start, changed)
                    pagedList.q(0, added)
                    pagedList.z += added
                    pagedList.X1 += added
                    pagedList.Y1 += added
                }
            }
            // The deferred h7.h_2 task is posted to executor c only when the list is empty, or
            // when a non-empty list got an empty prepend or an empty append. Before that, X1 and
            // Y1 are moved off Int.MAX_VALUE and Int.MIN_VALUE to y.size and 0.
            if (pagedList.w != null) {
                val deferEmpty = storage.size == 0
                val deferBegin = !deferEmpty && resultType == 2 && page.size == 0
                val deferEnd = !deferEmpty && resultType == 1 && page.size == 0
                if (pagedList.w == null) {
                    throw IllegalStateException("Can't defer BoundaryCallback, no instance")
                }
                if (pagedList.X1 == Int.MAX_VALUE) {
                    pagedList.X1 = pagedList.y.size
                }
                if (pagedList.Y1 == Int.MIN_VALUE) {
                    pagedList.Y1 = 0
                }
                if (deferEmpty || deferBegin || deferEnd) {
                    pagedList.c.execute(h7.h_2(pagedList, deferEmpty, deferBegin, deferEnd))
                }
                return
            }
        }
    }

    fun performAction(id: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Builds one e3.m_2 for each e3.o_2 in events.v, keyed by the item's a, and returns them
     * together with events in a new a0.f_2.
     */
    fun mapRecords(events: a0.f_2, positionMapper: l3.v_2): a0.f_2 {
        val previous = target as z0.v_2
        val changes = z0.v_2((events.v as List<*>).size)
        (events.v as List<*>).forEach { item ->
            item as e3.o_2
            val bundle = item.a
            val last = previous.b(bundle) as e3.n_2?
            val uptime: Long
            var down = false
            val position: Long
            // When previous.b returns null for the key, uptime and position come from the item's
            // own b and d, and down is false. Otherwise down and uptime come from the returned
            // record, and its b is mapped through positionMapper.E.
            if (last == null) {
                uptime = item.b
                position = item.d
            } else {
                down = last.c
                uptime = last.a
                position = positionMapper.E(last.b)
            }
            changes.f(
                bundle,
                e3.m_2(
                    bundle, item.b, item.d, item.e, item.f, uptime, position, down, item.g, item.i,
                    item.j, item.k
                )
            )
            // target is updated with f when item.e is true and with g otherwise, so the results
            // depend on earlier calls on the same instance.
            if (item.e) {
                previous.f(bundle, e3.n_2(item.b, item.c, item.e))
            } else {
                previous.g(bundle)
            }
        }
        return a0.f_2(15, changes, events)
    }

    /**
     * Resumes each of the first w stored continuations with Unit, in index order, and then calls i
     * on the holder.
     */
    fun resumeAll() {
        val requests = target as a2.f_2
        for (index in 0 until requests.w) {
            (requests.c[index] as f1.f_2).b.resumeWith(Result.success(Unit))
        }
        requests.i()
    }

    /**
     * a, b, e, s, close, g and getSurface forward straight to the d0.c_2 target. d and t also pass
     * the returned image through wrapImage, and p wraps the listener in c0.e_2 together with this
     * wrapper.
     */
    override fun a(): Int = (target as d0.c_2).a()

    override fun apply(input: Any?): ListenableFuture<*> {
        return i0.i_2.c((target as s.a_2).apply_2(input))
    }

    override fun b(): Int = (target as d0.c_2).b()

    /**
     * The built ContentInfo is wrapped in a new kind-20 MultiWrapper before h5.f_2 receives it.
     */
    override fun build(): h5.f_2 {
        return h5.f_2(MultiWrapper((target as ContentInfo.Builder).build()))
    }

    override fun c(): ClipData = (target as ContentInfo).clip

    override fun close() {
        (target as d0.c_2).close()
    }

    override fun d(): d0.s0_2? {
        return wrapImage((target as d0.c_2).d())
    }

    override fun e(): Int = (target as d0.c_2).e()

    /**
     * Kind 0 passes the body to the wrapped converter and wraps the result in an Optional, so a
     * null result becomes Optional.empty(). Any other kind parses JSON with the me.b0_2 adapter.
     */
    override fun convert(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val body = value as im.l0_2
                Optional.ofNullable((target as EngagementManager).convert(body))
            }

            else -> {
                val body = value as im.l0_2
                var bufferedSource = body.c
                // The source is created once from body.v() and stored in body.c, so later reads of
                // the same body reuse it.
                if (bufferedSource == null) {
                    bufferedSource = im.j0_2(body.v(), wf_2.a(body.o()))
                    body.c = bufferedSource
                }
                val reader = se.a_2(bufferedSource)
                reader.z0(2)
                try {
                    val read: Any? = (target as me.b0_2).b(reader)
                    // A w0 value other than 10 after the read throws JsonIOException. The finally
                    // closes the body whether the read succeeded, failed or threw here.
                    if (reader.w0() != 10) {
                        throw JsonIOException("JSON document was not fully consumed.")
                    }
                    read
                } finally {
                    body.close()
                }
            }
        }
    }

    override fun g() {
        (target as d0.c_2).g()
    }

    override fun getSource(): Int = (target as ContentInfo).source

    override fun getSurface(): Surface? = (target as d0.c_2).getSurface()

    override fun h() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Stores the completer once in the future held by target: field v for kind 22, z otherwise.
     * cd_2.f receives whether that field is still null, so a second call passes false. The
     * returned string labels the future.
     */
    override fun i(completer: i4.i_2): Any? {
        return when (kind) {
            22 -> {
                val future = target as i0.d_2
                cd_2.f("The result can only set once!", future.v == null)
                future.v = completer
                "FutureChain[$future]"
            }

            else -> {
                val future = target as i0.m_2
                cd_2.f("The result can only set once!", future.z == null)
                future.z = completer
                "ListFuture[$this]"
            }
        }
    }

    override fun j(resultCode: Int, throwable: Any?) {
        var resultName = ""
        when (resultCode) {
            1 -> resultName = "RESULT_INSTALL_SUCCESS"
            2 -> resultName = "RESULT_ALREADY_INSTALLED"
            3 -> resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultName = "RESULT_NOT_WRITABLE"
            5 -> resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultName = "RESULT_IO_EXCEPTION"
            8 -> resultName = "RESULT_PARSE_EXCEPTION"
            10 -> resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> {}
        }
        // Only codes 6, 7 and 8 are logged as errors with the throwable. The rest are logged at
        // debug level, including unlisted codes such as 9, which log an empty name. The code is
        // then set on the ProfileInstallReceiver.
        if (resultCode == 6
            || resultCode == 7
            || resultCode == 8
        ) android.util.Log.e("ProfileInstaller", resultName, throwable as Throwable?)
        else android.util.Log.d("ProfileInstaller", resultName)
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun k(uri: Uri?) {
        (target as ContentInfo.Builder).setLinkUri(uri)
    }

    override fun l(value: Any?) {
        (target as Consumer<Any?>).accept(value)
    }

    override fun m(flags: Int) {
        (target as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * Copies a Task's outcome into the v1_2 future. Cancellation calls cancel(false), success
     * stores the result or n1_2.x for null, and failure stores the exception wrapped in gb.e1_2.
     * v1_2.e(future) runs only when n1_2.X.f accepts the value.
     */
    override fun n(task: Task<*>) {
        val future = target as v1_2
        if (task.isCanceled) {
            future.cancel(false)
            return
        }
        if (task.isSuccessful) {
            val result = task.result
            val value = result ?: n1_2.x
            if (n1_2.X.f(future, null, value)) {
                v1_2.e(future)
                return
            }
        } else {
            // A failed Task with no exception throws IllegalStateException instead of completing
            // the future.
            val exception = task.exception
                ?: throw IllegalStateException()
            val failure = gb.e1_2(exception)
            if (n1_2.X.f(future, null, failure)) {
                v1_2.e(future)
            }
        }
    }

    override fun o(): Any? {
        val kind = this.kind
        val target = this.target
        when (kind) {
            // Deletes events older than the cutoff inside one transaction and returns the row
            // count. For example, now 100000 and d 60000 delete rows whose timestamp_ms is below
            // 40000.
            3 -> {
                val store = target as fa.g_2
                val now = store.v.e()
                val config = store.x
                val maxAge = config.d
                val cutoff = now - maxAge
                val database = store.h()
                database.beginTransaction()
                try {
                    val delete: Int = database.delete(
                        "events",
                        "timestamp_ms < ?",
                        arrayOf<String?>(java.lang.Long.toString(cutoff))
                    )
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    return delete
                } catch (th: Throwable) {
                    database.endTransaction()
                    throw th
                }
            }

            else -> {
                // The context query runs in a transaction that the finally ends. B is called with
                // 1 and false for each row only afterwards, outside the transaction.
                val holder = target as ik.k
                val database = (holder.v as fa.g_2).h()
                database.beginTransaction()
                val iterable: Iterable<*>
                try {
                    iterable = fa.g_2.z(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String?>()
                        ),
                        fa.d_2.c
                    ) as List<*>
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                for (obj in iterable) {
                    (holder.w as xk.j_2).B(obj as z9.b_2, 1, false)
                }
                return null
            }
        }
    }

    override fun onError(error: Throwable) {
        e2_2.c(
            "ObserverToConsumerAdapter",
            "Unexpected error in Observable",
            error
        )
    }

    override fun p(listener: f0.v0_2, executor: Executor) {
        (target as d0.c_2).p(c0.e_2(4, this, listener), executor)
    }

    override fun q(): Int = (target as ContentInfo).flags

    override fun r(): ContentInfo = (target as ContentInfo)

    override fun s(): Int = (target as d0.c_2).s()

    override fun setExtras(bundle: Bundle?) {
        (target as ContentInfo.Builder).setExtras(bundle)
    }

    override fun t(): d0.s0_2? {
        return wrapImage((target as d0.c_2).t())
    }

    override fun toString(): String {
        return when (kind) {
            20 -> "ContentInfoCompat{" + target + "}"
            else -> super.toString()
        }
    }

    fun onCustomAction(id: Int, info: i5.e_2?, key: String?, bundle: Bundle?) {}

    /**
     * Passes each component of maximumVelocity, read with f4.q_2.b and f4.q_2.c, to tracker.a.b
     * and tracker.b.b, and joins the two results with ac_2.a.
     */
    fun computeVelocity(maximumVelocity: Long): Long {
        val tracker = target as f3.b_2
        // Fails through h3.a_2.b (IllegalArgumentException) when either component is not positive.
        if (!(f4.q_2.b(maximumVelocity) > 0.0f) || !(f4.q_2.c(maximumVelocity) > 0.0f)) {
            h3.a_2.b("maximumVelocity should be a positive value. You specified=" + f4.q_2.f(maximumVelocity))
        }
        return ac_2.a(tracker.a.b(f4.q_2.b(maximumVelocity)), tracker.b.b(f4.q_2.c(maximumVelocity)))
    }

    /**
     * Copies the continuations into an array first, so the loop is unaffected if the i calls
     * change requests. Afterwards w is read again, and any entries still present are reported
     * through h1.a_2.c.
     */
    fun cancelAll(cause: CancellationException) {
        val requests = target as a2.f_2
        val count = requests.w
        val continuations = Array(count) { index -> (requests.c[index] as f1.f_2).b }
        for (index in 0 until count) {
            continuations[index].i(cause)
        }
        if (requests.w == 0) {
            return
        }
        h1.a_2.c("uncancelled requests present")
    }

    fun getItem(position: Int): i5.e_2? {
        return null
    }

    fun findItem(position: Int): i5.e_2? {
        return null
    }

    companion object {
        @JvmStatic
        fun wrapImage(image: d0.s0_2?): f1_2? {
            if (image == null) {
                return null
            }
            val tagBundle = a2_2.b
            return f1_2(
                image,
                Size(image.b(), image.a()),
                j0.c_2(r0.g_2(null, tagBundle, image.T().b()))
            )
        }
    }
}
