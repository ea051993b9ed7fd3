/*
 * Runs one of two read queries on an open connection, chosen by kind, and returns a list. Kind 0
 * loads the sub-group links of a group within an organisation and attaches each linked
 * ResourceGroupDetail. To do that it reads the rows once to collect sub-group ids, passes them to
 * the database's loadResourceGroups, then reads the rows again. Any other kind returns the
 * personal accounts of a category whose tags contain filter, decrypting the stored raw data with
 * the database's cipher. key and filter are bound as the two query arguments, and the statement is
 * closed in finally on every exit path.
 */
package app.accounts.query

import app.data.SQLiteStatementUtil.getColumnIndexOrThrow
import com.calvodex.pam360.core.model.ResourceGroupSubGroupsMapper
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.OfflineResourceGroupSubGroups
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.SQLiteConnection
import androidx.collection.ArrayMap

class OfflineGroupQuery(
    val key: String,
    val filter: String,
    val database: OfflineDao,
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {

  /**
   * The return type is Any? because both branches share this function, so callers must cast to the
   * list type of the kind they built.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
    0 -> {
      val _sql =
        "SELECT * FROM resource_group_sub_groups WHERE GROUPID = ? AND ORGID = ?"
      var _stmt: SQLiteStatement? = null
      try {
        _stmt = connection.prepare(_sql)
        var _argIndex = 1
        _stmt.bindText(_argIndex, key)
        _argIndex = 2
        // For kind 0, filter is the ORGID value and is matched exactly.
        _stmt.bindText(_argIndex, filter)
        val _colIndexOfGroupid: Int =
          getColumnIndexOrThrow(_stmt, "GROUPID")
        val _colIndexOfSubgroupid: Int =
          getColumnIndexOrThrow(_stmt, "SUBGROUPID")
        val _colIndexOfOrgid: Int =
          getColumnIndexOrThrow(_stmt, "ORGID")
        val _colIndexOfId: Int = getColumnIndexOrThrow(_stmt, "ID")
        // Keys are SUBGROUPID values with null placeholders. Duplicate sub-group ids collapse to
        // one entry, so each group is requested once.
        val _collectionSubGroup = ArrayMap<String, ResourceGroupDetail?>(0)
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_colIndexOfSubgroupid)
          _collectionSubGroup.put(_tmpKey, null)
        }
        // reset rewinds the statement to before its first row and keeps the bound arguments, so
        // the second loop sees the same rows.
        _stmt.reset()
        // Called even when no rows matched, with an empty map. After it returns, each key must map
        // to a non-null detail, or the second loop fails.
        database.loadResourceGroups(connection, _collectionSubGroup)
        val _result = mutableListOf<OfflineResourceGroupSubGroups>()
        while (_stmt.step()) {
          val _item: OfflineResourceGroupSubGroups
          val _tmpMap: ResourceGroupSubGroupsMapper
          val _tmpGroupid: String
          _tmpGroupid = _stmt.getText(_colIndexOfGroupid)
          val _tmpSubgroupid: String
          _tmpSubgroupid = _stmt.getText(_colIndexOfSubgroupid)
          val _tmpOrgid: String
          _tmpOrgid = _stmt.getText(_colIndexOfOrgid)
          _tmpMap = ResourceGroupSubGroupsMapper(_tmpGroupid,_tmpSubgroupid,_tmpOrgid)
          _tmpMap.id = _stmt.getLong(_colIndexOfId).toInt()
          val _tmpSubGroup: ResourceGroupDetail?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_colIndexOfSubgroupid)
          _tmpSubGroup = _collectionSubGroup.get(_tmpKey_1)
          // error throws IllegalStateException, which aborts the whole query instead of returning
          // a partial list.
          if (_tmpSubGroup == null) {
            error("Relationship item 'subGroup' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'SUBGROUPID' and entityColumn named 'ID'.")
          }
          _item = OfflineResourceGroupSubGroups(_tmpMap,_tmpSubGroup)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt?.close()
      }
    }
    else -> {
      // Tags match as a substring: filter "db" matches tags "prod,db", and an empty filter matches
      // every non-null tag value. Sorting descending on the favourite flag puts rows stored as 1
      // before rows stored as 0.
      val _sql =
        """
        SELECT * FROM personal_accounts
        WHERE CATEGORYID = ? AND ACCOUNTTAGS LIKE '%' || ? || '%'
        ORDER BY ACCOUNTISFAVOURITE COLLATE NOCASE DESC
        """
      var _stmt: SQLiteStatement? = null
      try {
        _stmt = connection.prepare(_sql)
        var _argIndex = 1
        _stmt.bindText(_argIndex, key)
        _argIndex = 2
        _stmt.bindText(_argIndex, filter)
        val _colIndexOfCategoryId: Int =
          getColumnIndexOrThrow(_stmt, "CATEGORYID")
        val _colIndexOfAccountId: Int =
          getColumnIndexOrThrow(_stmt, "ACCOUNTID")
        val _colIndexOfAccountTags: Int =
          getColumnIndexOrThrow(_stmt, "ACCOUNTTAGS")
        val _colIndexOfAccountIsFavourite: Int =
          getColumnIndexOrThrow(_stmt, "ACCOUNTISFAVOURITE")
        val _colIndexOfAccountRaw: Int =
          getColumnIndexOrThrow(_stmt, "ACCOUNTRAW")
        val _colIndexOfAccountSortField: Int =
          getColumnIndexOrThrow(_stmt, "ACCOUNTSORTFIELD")
        val _result = mutableListOf<OfflinePersonalAccountDetails>()
        while (_stmt.step()) {
          val _item: OfflinePersonalAccountDetails
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_colIndexOfCategoryId)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_colIndexOfAccountId)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_colIndexOfAccountTags)
          val _tmpIsFavourite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_colIndexOfAccountIsFavourite).toInt()
          _tmpIsFavourite = _tmp != 0
          val _tmpRaw: SecureData?
          val _tmp_1: String?
          if (_stmt.isNull(_colIndexOfAccountRaw)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_colIndexOfAccountRaw)
          }
          // sortField holds the decrypted ACCOUNTRAW value, not the ACCOUNTSORTFIELD column. A
          // NULL column reaches decrypt as null, and a null result throws instead of skipping the
          // row.
          val sortField = database.cipher.decrypt(_tmp_1)
          if (sortField == null) {
            error("Expected NON-NULL 'com.calvodex.pam360.core.model.SecureData', but it was NULL.")
          } else {
            _tmpRaw = sortField
          }
          val _tmpSortField: String
          _tmpSortField = _stmt.getText(_colIndexOfAccountSortField)
          _item = OfflinePersonalAccountDetails(_tmpCategoryId,_tmpAccountId,_tmpTags,_tmpIsFavourite,_tmpRaw,_tmpSortField)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt?.close()
      }
    }
  }
}
