/*
 * Gives suspend access to the offline tables of one RoomDatabase. Most reads and writes go through
 * DbUtil with small function objects from this package, chosen by integer kinds, while the count
 * and resource-list queries are written inline. Converters, row adapters and inserters are built
 * with the instance, but the SecureDataConverter that decrypts custom-field values is built only
 * when cipher is first read. The load methods take a connection the caller already holds and fill
 * an ArrayMap the caller keys by ID, switching to ChunkedFetch above 999 keys.
 */
package app.accounts.query

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.SQLiteStatementUtil
import app.data.ChunkedFetch
import app.data.DbUtil
import app.data.SqlPlaceholders
import app.offline.db.DbQueryFunction
import app.offline.query.saveOfflineItems
import app.vault.SecureDataConverter
import app.workspec.ListConverters
import app.workspec.RowAdapter
import com.calvodex.pam360.core.model.CustomFieldType
import com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.zoho.apptics.crash.AppticsNonFatals

public class OfflineDao(
  @JvmField public val database: RoomDatabase,
) {
  /**
   * Kotlin's lazy without a mode is synchronized, so LazyContainerService kind 0 runs once, on the
   * first read of cipher, even when several threads read it at the same time.
   */
  public val cipherLazy: Lazy<Any> = lazy(LazyContainerService(database, 0))

  public val secondaryLazy: Lazy<Any> = lazy(LazyContainerService(database, 1))

  public val db: RoomDatabase get() = database

  public val listConverters: ListConverters = ListConverters(0)

  public val appUtils: ListConverters = ListConverters(16)

  /**
   * The audit insert adapter; insertRecordsToDb writes through its g method.
   */
  public val adapterB: RowAdapter = RowAdapter(9)

  public val adapterC: RowAdapter = RowAdapter(10)

  public val adapterD: RowAdapter = RowAdapter(11)

  public val adapterE: RowAdapter = RowAdapter(this, 12)

  public val inserterF: OfflineEntityInserter = OfflineEntityInserter(this, 3)

  public val inserterH: OfflineEntityInserter = OfflineEntityInserter(this, 4)

  public val inserterK: OfflineEntityInserter = OfflineEntityInserter(this, 5)

  public val inserterL: OfflineEntityInserter = OfflineEntityInserter(this, 6)

  public val adapterM: RowAdapter = RowAdapter(13)

  public val adapterN: RowAdapter = RowAdapter(7)

  public val adapterO: RowAdapter = RowAdapter(8)

  public val inserterP: OfflineEntityInserter = OfflineEntityInserter(this, 0)

  public val inserterQ: OfflineEntityInserter = OfflineEntityInserter(this, 1)

  public val inserterS: OfflineEntityInserter = OfflineEntityInserter(this, 2)

  /**
   * The value is cast on every read, so if kind 0 yields another type, each read throws
   * ClassCastException.
   */
  public val cipher: SecureDataConverter
    get() = cipherLazy.value as SecureDataConverter

  /**
   * Runs the same DbQueryFunction kind 11 with the same flags as loadAuditFromDb, so both return
   * the stored audit rows.
   */
  public suspend fun fetchOfflineUserDetailsAsList() = DbUtil.performSuspending(database, true, false, DbQueryFunction(11)) as List<com.calvodex.pam360.core.model.OfflineAudit>

  public suspend fun clearTables() {
    // Kind 12 runs inside DbUtil.withTransaction, and whatever it returns is discarded.
    DbUtil.withTransaction(this.database, false, true, DbQueryFunction(12))
  }

  // The DAO's query and insert methods, each run through the query/writer lambdas of this package.
  @Suppress("UNCHECKED_CAST")
  public suspend fun getSubGroups(groupId: String, orgId: String): List<com.calvodex.pam360.core.model.response.OfflineResourceGroupSubGroups> =
    DbUtil.performSuspending(database, true, false, OfflineGroupQuery(groupId, orgId, this, 0)) as List<com.calvodex.pam360.core.model.response.OfflineResourceGroupSubGroups>

  /**
   * Delegates to CountQueryFunction kind 1 with both IDs, unlike the inline count helper below.
   */
  public suspend fun enterpriseCount(orgId: String, resourceGroupId: String): Int =
    DbUtil.performSuspending(database, true, false, CountQueryFunction(1, orgId, resourceGroupId))

  /**
   * Writes pass the flags false, true, the reverse of the reads' true, false. Kinds 7, 5, 4 and 9
   * (the last in insertPersonalAccounts) select what RepositoryDispatchFunction writes.
   */
  public suspend fun insertPersonalCategory(categories: List<*>) = DbUtil.performSuspending(database, false, true, RepositoryDispatchFunction(this, categories, 7))

  public suspend fun insertPersonalDefaultFields(fields: List<*>) = DbUtil.performSuspending(database, false, true, RepositoryDispatchFunction(this, fields, 5))

  public suspend fun insertPersonalCustomFields(fields: List<*>) = DbUtil.performSuspending(database, false, true, RepositoryDispatchFunction(this, fields, 4))

  /**
   * SyncAllLambda takes these seven lists by position, and its field names differ from these
   * parameter names, so reordering either parameter list changes what replaceResourceLinks
   * receives.
   */
  public suspend fun syncAll(offlineResources: List<*>, offLineResourceCustomFieldList: List<*>, offlineAccounts: List<*>, offlineAccountCustomFields: List<*>, offlinePasswords: List<*>, resourceMapper: List<*>, offlineAccountFavouritesMapper: List<*>) =
    DbUtil.runOnDatabase(database, SyncAllLambda(this, offlineResources, offLineResourceCustomFieldList, offlineAccounts, offlineAccountCustomFields, offlinePasswords, resourceMapper, offlineAccountFavouritesMapper))

  public suspend fun saveResourceGroups(groups: ArrayList<*>, subGroups: ArrayList<*>) = saveOfflineItems(groups, subGroups)

  public suspend fun getTotalAccountCountForResource(resourceId: String): Int = count("SELECT COUNT(ID) FROM offline_accounts WHERE ACCOUNT_RESOURCE_ID = ?", resourceId)

  public suspend fun getTotalFavouriteAccountCountForResource(resourceId: String): Int = count("SELECT COUNT(ID) FROM favourite_accounts WHERE RESOURCE_ID = ?", resourceId)

  /**
   * Alias of getTotalAccountCountForResource; getStarredAccountsCount below likewise wraps the
   * favourites count.
   */
  public suspend fun getAccountsCount(resourceId: String): Int = getTotalAccountCountForResource(resourceId)

  public suspend fun getStarredAccountsCount(resourceId: String): Int = getTotalFavouriteAccountCountForResource(resourceId)

  /**
   * Binds value to the single placeholder and reads the first column of the first row as a Long
   * narrowed to Int, returning 0 when no row comes back; use closes the statement even if stepping
   * throws.
   */
  private suspend fun count(sql: String, value: String): Int = DbUtil.performSuspending(database, true, false) { connection ->
    connection.prepare(sql).use { it.bindText(1, value); if (it.step()) it.getLong(0).toInt() else 0 }
  }

  // The offline resource list: the org's downloaded resources (resource_group_resources maps each
  // to the group id or filter name it was downloaded under), a page at a time, by name.
  public suspend fun allMyPasswordCount(orgId: String): Int =
    count("SELECT COUNT(DISTINCT RESOURCE_ID) FROM resource_group_resources WHERE ORG_ID = ?", orgId)

  /**
   * Each matching resource appears once, because IN ignores duplicate mapping rows, which fits the
   * DISTINCT in allMyPasswordCount. Pages follow NAME compared case-insensitively; for example,
   * limit 20 with offset 40 returns the 41st to 60th names.
   */
  public suspend fun resourceListForAllMyPassword(orgId: String, limit: Int, offset: Int): List<com.calvodex.pam360.core.model.OfflineResourceDetail> =
    rawResourceList(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM offline_resources WHERE ID IN (SELECT RESOURCE_ID FROM resource_group_resources WHERE ORG_ID = ?) ORDER BY NAME COLLATE NOCASE LIMIT ? OFFSET ?", arrayOf<Any?>(orgId, limit, offset)))

  /**
   * Same as the org-wide list but limited to one resource group; the bound values follow the
   * placeholder order org, group, limit, offset.
   */
  public suspend fun resourceListEnterprisePassword(orgId: String, resourceGroupId: String, limit: Int, offset: Int): List<com.calvodex.pam360.core.model.OfflineResourceDetail> =
    rawResourceList(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM offline_resources WHERE ID IN (SELECT RESOURCE_ID FROM resource_group_resources WHERE ORG_ID = ? AND RESOURCE_GROUP_ID = ?) ORDER BY NAME COLLATE NOCASE LIMIT ? OFFSET ?", arrayOf<Any?>(orgId, resourceGroupId, limit, offset)))

  /**
   * Moves to Dispatchers.IO and runs the query as a Cursor rather than through DbUtil. The first
   * column of the first row is the count, 0 is returned for an empty result, and use closes the
   * cursor.
   */
  public suspend fun rawCount(query: androidx.sqlite.db.SupportSQLiteQuery): Int = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
    database.query(query, null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
  }

  public suspend fun rawResourceList(query: androidx.sqlite.db.SupportSQLiteQuery): List<com.calvodex.pam360.core.model.OfflineResourceDetail> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
    database.query(query, null).use { c ->
      val rows = ArrayList<com.calvodex.pam360.core.model.OfflineResourceDetail>()
      // Looks columns up by name, so the column order of SELECT * does not matter, but a missing
      // column throws IllegalArgumentException from getColumnIndexOrThrow.
      fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
      while (c.moveToNext()) {
        val typeName = text("TYPE")
        // An unknown type name is kept as OTHER carrying that name.
        val type = app.model.ResourceTypeLookup.findByResourceName(typeName)
          ?: com.calvodex.pam360.core.model.ResourceType.OTHER.also { it.resourceName = typeName }
        // RESOURCE_IS_TOTP_SUPPORTED is an integer column in which any nonzero value means true.
        rows.add(com.calvodex.pam360.core.model.OfflineResourceDetail(text("ID"), text("NAME"), text("DESCRIPTION"), type, text("DNS_NAME"),
          text("PASSWORD_POLICY"), text("DEPARTMENT"), text("LOCATION"), text("URL"), text("OWNER"), c.getInt(c.getColumnIndexOrThrow("RESOURCE_IS_TOTP_SUPPORTED")) != 0))
      }
      rows
    }
  }

  public suspend fun insertPersonalAccounts(accounts: List<*>) = DbUtil.performSuspending(database, false, true, RepositoryDispatchFunction(this, accounts, 9))

  // The offline audit the workers keep and upload: all stored rows, one row written through the
  // audit insert adapter, and the given rows deleted by their ID once uploaded.
  @Suppress("UNCHECKED_CAST")
  public suspend fun loadAuditFromDb(): List<com.calvodex.pam360.core.model.OfflineAudit> =
    DbUtil.performSuspending(database, true, false, DbQueryFunction(11)) as List<com.calvodex.pam360.core.model.OfflineAudit>

  /**
   * The adapter is given a one-item list holding this audit.
   */
  public suspend fun insertRecordsToDb(audit: com.calvodex.pam360.core.model.OfflineAudit) =
    DbUtil.performSuspending(database, false, true) { connection -> adapterB.g(connection, listOf(audit)) }

  /**
   * One prepared DELETE is reused: for each audit it binds the ID, steps and resets. An empty list
   * deletes nothing, and an ID with no row is passed over without error.
   */
  public suspend fun deleteAudits(audits: List<com.calvodex.pam360.core.model.OfflineAudit>) =
    DbUtil.performSuspending(database, false, true) { connection ->
      connection.prepare("DELETE FROM audit WHERE ID = ?").use { stmt -> audits.forEach { stmt.bindLong(1, it.id.toLong()); stmt.step(); stmt.reset() } }
    }

  /**
   * Appends to each key's existing list every offline_accounts_custom_fields row whose ACCOUNT_ID
   * matches. Lists are not cleared first, and keys without rows keep their lists unchanged.
   */
  public fun loadAccountCustomFields(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<OfflineAccountCustomFieldDetail>>) {
    val _tmpkeySet: MutableSet<String> = _map.keys
    if (_tmpkeySet.isEmpty()) {
      return
    }
    // SQLite limits bound parameters, so large key sets are fetched in chunks
    if (_map.size > 999) {
      // In this case the statement below is never built. The flag true and kind 1 go to
      // ChunkedFetch, while loadResourceGroups passes false with kind 2 and
      // loadResourceCustomFields passes true with kind 0.
      ChunkedFetch.fetchInChunks(_map, true, TransactionActionFunction(this, _connection, 1))
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder().append(
        "SELECT `ACCOUNT_ID`,`FIELD_TYPE`,`COLUMN_NAME`,`FIELD_LABEL`,`FIELD_VALUE`,`ID` FROM `offline_accounts_custom_fields` WHERE `ACCOUNT_ID` IN ("
    )
    val _inputSize: Int = _tmpkeySet.size
    // There is one placeholder per key, so keys bind in iteration order to the 1-based indexes
    // counted by _argIndex; three keys take indexes 1, 2 and 3.
    SqlPlaceholders.appendPlaceholders(_inputSize, _stringBuilder)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    val _keyIterator: Iterator<String> = _tmpkeySet.iterator()
    while (_keyIterator.hasNext()) {
      val _tmpitem: String = _keyIterator.next()
      _stmt.bindText(_argIndex, _tmpitem)
      _argIndex++
    }

    try {
      // If the key column is not found, the load ends early and finally still closes the
      // statement.
      val _cursorKeyIndex: Int = SQLiteStatementUtil.columnIndexOf(_stmt, "ACCOUNT_ID")
      if (_cursorKeyIndex == -1) {
        return
      }
      // Rows whose ACCOUNT_ID is not a map key are skipped.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_cursorKeyIndex)
        val _tmpRelation: MutableList<OfflineAccountCustomFieldDetail>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          // Positions follow the SELECT list, not the variable names: 0 ACCOUNT_ID, 1 FIELD_TYPE,
          // 2 COLUMN_NAME, 3 FIELD_LABEL, 4 FIELD_VALUE, 5 ID.
          val _tmpField: String = _stmt.getText(0)
          val _tmpFieldTypeName: String = _stmt.getText(1)
          // Unknown type names are reported and fall back to CHARACTER
          val _tmpFieldType: CustomFieldType = try {
            CustomFieldType.valueOf(_tmpFieldTypeName)
          } catch (e: IllegalArgumentException) {
            AppticsNonFatals.a(e)
            CustomFieldType.CHARACTER
          }
          val _tmpFieldLabel: String = _stmt.getText(2)
          val _tmpFieldValue: String = _stmt.getText(3)
          val _tmpEncryptedValue: String? = if (_stmt.isNull(4)) null else _stmt.getText(4)
          // A null result from decrypt throws IllegalStateException, which ends the whole load;
          // items already added stay in their lists.
          val _tmpFieldValueEnc: SecureData = cipher.decrypt(_tmpEncryptedValue)
              ?: throw IllegalStateException(
                  "Expected NON-NULL 'com.calvodex.pam360.core.model.SecureData', but it was NULL."
              )
          val _item: OfflineAccountCustomFieldDetail = OfflineAccountCustomFieldDetail(_tmpField, _tmpFieldType, _tmpFieldLabel, _tmpFieldValue, _tmpFieldValueEnc)
          // The ID is set after construction and narrowed from Long to Int.
          _item.id = _stmt.getLong(5).toInt()
          _tmpRelation.add(_item)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces the value of each key that has a row in offline_resource_groups with a new
   * ResourceGroupDetail. Keys without a row keep whatever the caller put, and if two rows share an
   * ID, the last one read wins.
   */
  public fun loadResourceGroups(_connection: SQLiteConnection, _map: ArrayMap<String, ResourceGroupDetail?>) {
    val _tmpkeySet: MutableSet<String> = _map.keys
    if (_tmpkeySet.isEmpty()) {
      return
    }
    // SQLite limits bound parameters, so large key sets are fetched in chunks
    if (_map.size > 999) {
      ChunkedFetch.fetchInChunks(_map, false, TransactionActionFunction(this, _connection, 2))
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder().append(
        "SELECT `DESCRIPTION`,`ID`,`NAME`,`OWNERID`,`ISNODENAME`,`ISSUBGROUPAVAILABLE` FROM `offline_resource_groups` WHERE `ID` IN ("
    )
    val _inputSize: Int = _tmpkeySet.size
    SqlPlaceholders.appendPlaceholders(_inputSize, _stringBuilder)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    val _tmpitem: MutableIterator<String> = _tmpkeySet.iterator()
    while (_tmpitem.hasNext()) {
      _stmt.bindText(_argIndex, _tmpitem.next())
      _argIndex++
    }

    try {
      val _cursorKeyIndex: Int = SQLiteStatementUtil.columnIndexOf(_stmt, "ID")
      if (_cursorKeyIndex == -1) {
        return
      }
      // The loop ends only through return, when step finds no more rows, or through an exception;
      // finally closes the statement on every path.
      while (true) {
        if (!_stmt.step()) {
          return
        }
        val _tmpKey: String = _stmt.getText(_cursorKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _tmpDescription: String?
          val _tmpId: String
          val _tmpName: String
          val _tmpOwnerId: String
          val _tmpIsNodeName: Boolean
          val _tmpIsSubGroupAvailable: Boolean
          // DESCRIPTION is the only column read as nullable here; the two flags are integers in
          // which any nonzero value means true.
          _tmpDescription = if (_stmt.isNull(0)) null else _stmt.getText(0)
          _tmpId = _stmt.getText(1)
          _tmpName = _stmt.getText(2)
          _tmpOwnerId = _stmt.getText(3)
          if (_stmt.getLong(4).toInt() != 0) {
            _tmpIsNodeName = true
          } else {
            _tmpIsNodeName = false
          }
          if (_stmt.getLong(5).toInt() != 0) {
            _tmpIsSubGroupAvailable = true
          } else {
            _tmpIsSubGroupAvailable = false
          }
          val _item = ResourceGroupDetail(_tmpDescription, _tmpId, _tmpName, _tmpOwnerId, _tmpIsNodeName, _tmpIsSubGroupAvailable)
          _map.put(_tmpKey, _item)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Follows the same steps as loadAccountCustomFields, over offline_resources_custom_fields keyed
   * by RESOURCE_ID, with ChunkedFetch kind 0 above 999 keys.
   */
  public fun loadResourceCustomFields(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<OfflineResourceCustomFieldDetail>>) {
    val _tmpkeySet: MutableSet<String> = _map.keys
    if (_tmpkeySet.isEmpty()) {
      return
    }
    // SQLite limits bound parameters, so large key sets are fetched in chunks
    if (_map.size > 999) {
      ChunkedFetch.fetchInChunks(_map, true, TransactionActionFunction(this, _connection, 0))
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder().append(
        "SELECT `RESOURCE_ID`,`FIELD_TYPE`,`COLUMN_NAME`,`FIELD_LABEL`,`FIELD_VALUE`,`ID` FROM `offline_resources_custom_fields` WHERE `RESOURCE_ID` IN ("
    )
    val _inputSize: Int = _tmpkeySet.size
    SqlPlaceholders.appendPlaceholders(_inputSize, _stringBuilder)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    val _keyIterator: Iterator<String> = _tmpkeySet.iterator()
    while (_keyIterator.hasNext()) {
      val _tmpitem: String = _keyIterator.next()
      _stmt.bindText(_argIndex, _tmpitem)
      _argIndex++
    }

    try {
      val _cursorKeyIndex: Int = SQLiteStatementUtil.columnIndexOf(_stmt, "RESOURCE_ID")
      if (_cursorKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_cursorKeyIndex)
        val _tmpRelation: MutableList<OfflineResourceCustomFieldDetail>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          // Positions follow the SELECT list: 0 RESOURCE_ID, 1 FIELD_TYPE, 2 COLUMN_NAME, 3
          // FIELD_LABEL, 4 FIELD_VALUE, 5 ID.
          val _tmpField: String = _stmt.getText(0)
          val _tmpFieldTypeName: String = _stmt.getText(1)
          // Unknown type names are reported and fall back to CHARACTER
          val _tmpFieldType: CustomFieldType = try {
            CustomFieldType.valueOf(_tmpFieldTypeName)
          } catch (e: IllegalArgumentException) {
            AppticsNonFatals.a(e)
            CustomFieldType.CHARACTER
          }
          val _tmpFieldLabel: String = _stmt.getText(2)
          val _tmpFieldValue: String = _stmt.getText(3)
          val _tmpEncryptedValue: String? = if (_stmt.isNull(4)) null else _stmt.getText(4)
          // As with account fields, a null from decrypt aborts the load with
          // IllegalStateException.
          val _tmpFieldValueEnc: SecureData = cipher.decrypt(_tmpEncryptedValue)
              ?: throw IllegalStateException(
                  "Expected NON-NULL 'com.calvodex.pam360.core.model.SecureData', but it was NULL."
              )
          val _item: OfflineResourceCustomFieldDetail = OfflineResourceCustomFieldDetail(_tmpField, _tmpFieldType, _tmpFieldLabel, _tmpFieldValue, _tmpFieldValueEnc)
          _item.id = _stmt.getLong(5).toInt()
          _tmpRelation.add(_item)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /** Pages of the offline personal_categories whose name contains [filter] (case-insensitive). */
  public fun selectPersonalCategories(filter: String): androidx.paging.DataSource.Factory<Int, com.calvodex.pam360.core.model.response.PersonalCategoryDetails> {
    // The filter is bound, not concatenated, but % and _ in it still act as LIKE wildcards. An
    // empty filter gives '%%', which matches every non-null CATEGORYNAME.
    val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM personal_categories WHERE CATEGORYNAME LIKE '%' || ? || '%' COLLATE NOCASE", 1)
    query.bindString(1, filter)
    return PersonalCategoryPages(database, query)
  }

  /** Stores one category with its default and custom fields and one of its accounts offline. */
  public suspend fun offlineSyncUserCredentials(category: Any, defaultFields: List<*>, customFields: List<*>, account: Any) {
    // Each call below is its own DbUtil write, and this method adds no enclosing transaction, so
    // an exception stops the later steps without this method undoing the earlier ones.
    insertPersonalCategory(listOf(category))
    insertPersonalDefaultFields(defaultFields)
    insertPersonalCustomFields(customFields)
    insertPersonalAccounts(listOf(account))
  }
}
