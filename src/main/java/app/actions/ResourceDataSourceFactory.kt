package app.actions

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.network.util.GsonUtil
import app.network2.ResourceApi
import app.offline.OfflineModeDelegate
import app.cache.CacheBuilder
import app.lifecycle.CloseableCoroutineScope

class ResourceDataSourceFactory(
    private val resourceService: ResourceApi,
    private val offlineModeDelegate: OfflineModeDelegate,
    private val appDatabase: AppDatabase,
    private val appInMemoryDatabase: AppInMemoryDatabase,
    private val gsonUtil: GsonUtil,
    private val pageSize: Int,
    private val coroutineScope: CloseableCoroutineScope
) {
    companion object {
        /**
         * This cache is in the companion object, so every factory instance shares it.
         */
        private val sharedCache = CacheBuilder(100)
    }
}
