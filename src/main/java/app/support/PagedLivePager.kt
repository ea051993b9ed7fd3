package app.support

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.Executor

/** Builds a paged list's LiveData from a data source factory, its boundary callback and a page size. */
@Suppress("UNCHECKED_CAST")
object PagedLivePager {
    /** The fetch executor used when the caller hands none. */
    val ioExecutor: Executor get() = ArchTaskExecutor.getIOThreadExecutor()

    @JvmStatic
    fun <T : Any> build(factory: DataSource.Factory<Int, *>, executor: Any?, boundaryCallback: PagedList.BoundaryCallback<*>?, pageSize: Int): LiveData<PagedList<T>> =
        LivePagedListBuilder(factory as DataSource.Factory<Int, T>, pageSize)
            .setFetchExecutor(executor as? Executor ?: ioExecutor)
            .setBoundaryCallback(boundaryCallback as PagedList.BoundaryCallback<T>?)
            .build()

    @JvmStatic
    fun <T : Any> create(factory: DataSource.Factory<Int, *>, executor: Any?, boundaryCallback: PagedList.BoundaryCallback<*>?, pageSize: Int): LiveData<PagedList<T>> =
        build(factory, executor, boundaryCallback, pageSize)
}
