package app.accounts.query

import android.database.Cursor
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import androidx.room.InvalidationTracker
import androidx.room.paging.CursorSQLiteStatement
import androidx.sqlite.SQLiteStatement
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the limit/offset paged queries: a positional data source whose pages come from the row
 * count and the row ranges its subclass reads (as Room's LimitOffsetDataSource does). s() is the
 * contiguous flag, t() the invalid check and c the invalid flag the subclass reads.
 */
abstract class PagedQueryBase(kind: Int, flag: Boolean) : PositionalDataSource<Any>() {
    val c: AtomicBoolean get() = AtomicBoolean(super.isInvalid)

    open fun s(): Boolean = false

    open fun t(): Boolean = super.isInvalid

    override val isInvalid: Boolean get() = t()

    abstract fun countRows(): Int

    abstract fun loadRange(loadType: Int, startPosition: Int, loadCount: Int, executor: Executor, receiver: dn.c0_2)

    private fun rows(startPosition: Int, loadCount: Int): List<Any> {
        var rows: List<Any> = emptyList()
        loadRange(0, startPosition, loadCount, Executor { it.run() }) { _, page -> rows = page.page }
        return rows
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Any>) {
        val total = countRows()
        if (total == 0) {
            callback.onResult(emptyList(), 0, 0)
            return
        }
        val position = computeInitialLoadPosition(params, total)
        val size = computeInitialLoadSize(params, position, total)
        val list = rows(position, size)
        // A short read means the tables changed under the count: the list is built again.
        if (list.size == size) callback.onResult(list, position, total) else invalidate()
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Any>) {
        callback.onResult(rows(params.startPosition, params.loadSize))
    }
}

/** One page of rows and where it sits in the whole list. */
class PageRows(val page: List<Any>, val leadingNulls: Int, val trailingNulls: Int, val positionOffset: Int)

/** Hands a loaded range to the receiver on the executor; b() answers an invalid source with an empty page. */
class RangeDelivery(private val source: DataSource<*, *>, private val resultType: Int, private val executor: Executor, private val receiver: dn.c0_2) {
    fun b(): Boolean {
        if (!source.isInvalid) return false
        c(PageRows(emptyList(), 0, 0, 0))
        return true
    }

    fun c(page: PageRows) = executor.execute { receiver.a(resultType, page) }
}

/** A query's cursor read as a statement: c is the cursor, S(i) the text of column i. */
class CursorStatement(val c: Cursor) : SQLiteStatement by CursorSQLiteStatement(c) {
    fun S(index: Int): String = c.getString(index)
}

/** Invalidates the data source when one of its tables changes. */
class TableObserver(private val source: DataSource<*, *>, tables: Array<out String>) : InvalidationTracker.Observer(tables) {
    override fun onInvalidated(tables: Set<String>) = source.invalidate()
}

/** Brings the tracker's table versions up to date before the invalid flag is read. */
class TrackerRefresh(private val tracker: InvalidationTracker, private val ignored: Any?, private val kind: Int) : Runnable {
    override fun run() = tracker.refreshVersionsSync()
}
