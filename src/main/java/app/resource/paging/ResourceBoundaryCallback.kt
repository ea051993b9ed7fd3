/*
 * Loads pages of resource metadata either from the local offline database or from the remote
 * resource API, and copies each page into the in-memory database. Which cache tables and queries
 * are used depends on a mode picked from the constructor fields: a filter first, then a group
 * name, otherwise advanced search. fetchPage chooses the local or remote source. It turns the page
 * into resource rows plus one mapper row per resource for the active mode, then updates
 * startState, endState and endReached. postRefresh clears that mode's cached mappers, and
 * fetchTotal counts them.
 */
package app.resource.paging

import androidx.sqlite.db.SimpleSQLiteQuery
import app.lifecycle.CloseableCoroutineScope
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.ResourceApi
import app.offline.query.buildResourceSearch as buildAdvancedSearchClause
import app.paging.PagingBoundaryCallback
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.InMemoryAdvancedSearchResourceMapper
import com.calvodex.pam360.core.model.InMemoryEnterpriseResourceMapper
import com.calvodex.pam360.core.model.InMemoryResourceGroupResourceMapper
import com.calvodex.pam360.core.model.InMemoryResourceMapper
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.ResourceMetaBody
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import com.calvodex.pam360.core.model.response.ResourceMeta
import com.calvodex.pam360.core.network.util.GsonProvider
import kotlinx.coroutines.launch

class ResourceBoundaryCallback(
  private var filter: ResourceFilter?,
  private var groupName: String?,
  private var advancedSearch: AdvancedSearchFilter?,
  userId: String,
  private val orgId: String,
  private val resourceService: ResourceApi,
  private val inMemoryDatabase: AppInMemoryDatabase,
  private val database: AppDatabase,
  private var localMode: Boolean,
  private val gsonUtil: GsonProvider,
  coroutineScope: CloseableCoroutineScope
) : PagingBoundaryCallback<ResourceMeta>(coroutineScope) {

  /**
   * Page length used both as the local LIMIT and as the remote limit field.
   */
  private val pageSize = 50

  /**
   * After the base refresh, launches a coroutine, stored in job, that empties only the in-memory
   * mapper table for the active mode, so the pages loaded next are not mixed with rows cached
   * earlier.
   */
  override fun postRefresh() {
    super.postRefresh()
    job = coroutineScope.launch {
      if (filter != null) {
        inMemoryDatabase.getInMemoryGroupDao().clearCachedResourcesForEnterprisePassword()
      } else if (groupName != null) {
        inMemoryDatabase.getInMemoryGroupDao().clearCachedResources()
      } else {
        inMemoryDatabase.getInMemoryGroupDao().clearCachedResourcesForAdvancedSearch()
      }
    }
  }

  override suspend fun fetchPage(offset: Int) {

    // Local mode returns at the end of this branch, so the remote request below runs only when
    // localMode is false.
    if (localMode) {
      val apiResult = queryLocalPage(offset)
      when (apiResult) {
        is Success<*> -> {
          @Suppress("UNCHECKED_CAST")
          val list: List<ResourceMeta> = apiResult.body as List<ResourceMeta>
          val listMapper = toInMemoryMappers(list)
          saveMappers(list, listMapper)
          // The first page (offset 0) reports on startState, and every later page reports on
          // endState.
          val state = if (offset == 0) startState else endState
          state.value = NetworkState.SUCCESS
          val totalRows = apiResult.totalRows
          // The local end check needs an exact match, e.g. offset 100 plus 37 rows equals
          // totalRows 137.
          if (offset + list.size == totalRows) {
            endReached.value = true
            endState.value = NetworkState.SUCCESS
          }
        }
        else -> {
          val state = if (offset == 0) startState else endState
          state.value = NetworkState.FAILED
        }
      }
      return
    }

    val resourceMetaApiResult: ApiResult<*> =
      fetchRemotePage(offset)

    when (resourceMetaApiResult) {
      is Success<*> -> {
        // A successful remote page drops any pending retryAction.
        retryAction = null
        @Suppress("UNCHECKED_CAST")
        val list: List<ResourceMeta> = resourceMetaApiResult.body as List<ResourceMeta>
        val listMapper = toInMemoryMappers(list)
        saveMappers(list, listMapper)
        val state = if (offset == 0) startState else endState
        state.value = NetworkState.SUCCESS
        val totalRows = resourceMetaApiResult.totalRows
        // The second test also ends paging when the offset is already at or past the total, e.g.
        // offset 150 with totalRows 150 gives 151 > 150, and an empty result at offset 0 with
        // totalRows 0 gives 1 > 0.
        if (offset + list.size == totalRows || offset + 1 > totalRows) {
          endReached.value = true
          endState.value = NetworkState.SUCCESS
        }
      }
      is Failure -> {
        val state = if (offset == 0) startState else endState
        // The FAILED value gets the failure's message and code before it is posted to the chosen
        // state.
        NetworkState.FAILED.apply {
          message = resourceMetaApiResult.message
          code = resourceMetaApiResult.code
          state.value = this
        }
      }
      is NetworkError -> {
        val state = if (offset == 0) startState else endState
        NetworkState.NETWORK_ERROR.apply {
          message = resourceMetaApiResult.message
          code = resourceMetaApiResult.code
          state.value = this
        }
      }
    }
  }

  private suspend fun queryLocalPage(offset: Int): ApiResult<*> {

    // The count follows the same mode order as the list query below, with ALLMYPASSWORD tested
    // before the general filter branch because it has its own count query. A group name is passed
    // to the same enterpriseCount query that a filter name uses.
    val total = when {
      filter == ResourceFilter.ALLMYPASSWORD ->
        database.getResourceDao().allMyPasswordCount(orgId)
      filter != null ->
        database.getResourceDao().enterpriseCount(orgId, filter!!.filterName)
      groupName != null ->
        database.getResourceDao().enterpriseCount(orgId, groupName!!)
      else -> {
        val dao = database.getResourceDao()
        // The advanced search clause comes with its own bind arguments
        val (whereClause, args) = buildAdvancedSearchClause(
          orgId, advancedSearch?.searchValue ?: "",
          advancedSearch?.searchColumn ?: ""
        )
        // Distinct IDs are counted so the total matches the DISTINCT ID subquery that selects the
        // page rows.
        dao.rawCount(
          SimpleSQLiteQuery(
            "SELECT COUNT (DISTINCT offline_resources.ID) FROM offline_resources\n$whereClause",
            args
          )
        )
      }
    }

    val resourceList = when {
      filter == ResourceFilter.ALLMYPASSWORD ->
        database.getResourceDao().resourceListForAllMyPassword(orgId, pageSize, offset)
      filter != null ->
        database.getResourceDao().resourceListEnterprisePassword(
          orgId, filter!!.filterName, pageSize, offset
        )
      groupName != null ->
        database.getResourceDao().resourceListEnterprisePassword(
          orgId, groupName!!,
          pageSize,
          offset
        )
      else -> {
        val dao = database.getResourceDao()
        // The clause is built again for the list query. Its args are bound as parameters, while
        // pageSize and offset are inserted into the SQL text as integers.
        val (whereClause, args) = buildAdvancedSearchClause(
          orgId, advancedSearch?.searchValue ?: "",
          advancedSearch?.searchColumn ?: ""
        )
        // The inner DISTINCT selects each matching ID once, and the outer query returns the full
        // rows, with LIMIT and OFFSET applied to them.
        dao.rawResourceList(
          SimpleSQLiteQuery(
            "SELECT * FROM offline_resources\nWHERE offline_resources.ID IN\n(\nSELECT DISTINCT offline_resources.ID FROM offline_resources\n" +
              "$whereClause\n)\nLIMIT $pageSize OFFSET $offset\n",
            args
          )
        )
      }
    }

    ArrayList<ResourceMeta>().apply {
      resourceList.forEach { resource ->
        val starCount = when {
          filter == ResourceFilter.FAVOURITEPASSWORD ->
            database.getResourceDao().getStarredAccountsCount(resource.resourceId)
          else -> database.getResourceDao().getAccountsCount(resource.resourceId)
        }
        this@apply.add(ResourceMeta(
          noOfAccounts = starCount,
          resourceDescription = resource.resourceDescription,
          resourceId = resource.resourceId,
          resourceName = resource.resourceName,
          resourceType = resource.resourceType
        ))
      }
    }.also { resourceList -> return Success(body = resourceList, totalRows = total) }
  }

  private suspend fun fetchRemotePage(offset: Int): ApiResult<*> {
    // The request body carries offset and pageSize as startIndex and limit, plus the filter name,
    // group id or search fields, depending on the mode.
    val body: ResourceMetaBody = when {
      filter != null -> ResourceMetaBody(
        startIndex = offset,
        limit = pageSize,
        filterName = filter!!.filterName
      )
      groupName != null -> ResourceMetaBody(
        startIndex = offset,
        limit = pageSize,
        groupId = groupName!!
      )
      else -> ResourceMetaBody(
        startIndex = offset,
        limit = pageSize,
        filterName = ResourceFilter.ALLMYPASSWORD.filterName,
        searchColumn = advancedSearch!!.searchColumn,
        searchValue = advancedSearch!!.searchValue,
        searchType = advancedSearch!!.searchType
      )
    }
    val json = gsonUtil.toJson(body)
    // GET_GROUPRESOURCES is sent only when both filter and advancedSearch are null, which is the
    // group-name case. Filter and advanced-search requests use GET_RESOURCES.
    val response = if (filter == null && advancedSearch == null) {
      resourceService.fetchResources("GET_GROUPRESOURCES", json)
    } else {
      resourceService.fetchResources("GET_RESOURCES", json)
    }
    return response
  }

  /**
   * Counts the rows cached in the in-memory mapper table for the active mode, following the same
   * filter, group and advanced-search order as postRefresh.
   */
  override suspend fun fetchTotal(): Int {
    return when {
      filter != null ->
        inMemoryDatabase.getInMemoryGroupDao().enterpriseResourcesAwaitCount()
      groupName != null ->
        inMemoryDatabase.getInMemoryGroupDao().resourceGroupAwaitCount()
      else ->
        inMemoryDatabase.getInMemoryGroupDao().resourcesAdvancedSearchAwaitCount()
    }
  }

  /**
   * Builds one mapper per resource, in list order. Its type is chosen by the same
   * filter-then-group precedence that saveMappers later relies on.
   */
  private fun toInMemoryMappers(list: List<ResourceMeta>): ArrayList<InMemoryResourceMapper> {
    return ArrayList<InMemoryResourceMapper>(list.size).apply {
      list.forEach {
        val mapper = when {
          filter != null -> InMemoryEnterpriseResourceMapper(it.resourceId)
          groupName != null -> InMemoryResourceGroupResourceMapper(it.resourceId)
          else -> InMemoryAdvancedSearchResourceMapper(
            it.resourceId
          )
        }
        add(mapper)
      }
    }
  }

  /**
   * Inserts the resource rows first, then the mapper rows for the active mode. The casts below
   * hold because toInMemoryMappers picked the mapper type from the same fields, in the same order.
   */
  private suspend fun saveMappers(
    list: List<ResourceMeta>, listMapper: List<InMemoryResourceMapper>
  ) {
    inMemoryDatabase.getInMemoryGroupDao().insertResourceMaster(list)
    when {
      filter != null ->
        inMemoryDatabase.getInMemoryGroupDao().insertEnterpriseResources(ArrayList<InMemoryEnterpriseResourceMapper>(listMapper.size).apply {
          listMapper.forEach { add(it as InMemoryEnterpriseResourceMapper) }
        })
      groupName != null ->
        inMemoryDatabase.getInMemoryGroupDao().insertResourceGroupResources(ArrayList<InMemoryResourceGroupResourceMapper>(listMapper.size).apply {
          listMapper.forEach { add(it as InMemoryResourceGroupResourceMapper) }
        })
      else ->
        inMemoryDatabase.getInMemoryGroupDao().insertResourcesAdvancedSearch(ArrayList<InMemoryAdvancedSearchResourceMapper>(
          listMapper.size
        ).apply {
          listMapper.forEach { add(it as InMemoryAdvancedSearchResourceMapper) }
        })
    }
  }
}
