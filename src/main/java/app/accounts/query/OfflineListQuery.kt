/*
 * Pages through offline accounts or resources with LIMIT and OFFSET and returns lists of meta
 * objects sorted by name, ignoring case. Kind 0 lists the accounts of a resource that appear in
 * favourite_accounts, and kind 1 lists every account of a resource. Any other kind lists the
 * resources of a resource group within an organisation. The first constructor always builds that
 * group listing and keeps the group id in the database field, while the second stores the
 * OfflineDao there, so invoke casts that field according to kind. Account rows turn the stored
 * status text back into AccountPasswordStatus through a resolver taken from the dao's lazy value.
 */
package app.accounts.query

import app.vault.AccountStatusResolver
import app.workspec.ListConverters
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.model.response.AccountPasswordStatus
import com.calvodex.pam360.core.model.response.OfflineAccountMeta
import com.calvodex.pam360.core.model.response.OfflineResourceMeta
import session.OptionalModuleUtils
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.SQLiteConnection

// ── Offline list Queries ──────────────────────────────────────────────────────

class OfflineListQuery : Function1<SQLiteConnection, Any?> {
  /**
   * Selects the branch in invoke: 0, 1, or anything else for the group resource listing.
   */
  val kind: Int
  /**
   * Bound as RESOURCE_ID or ACCOUNT_RESOURCE_ID for kinds 0 and 1, but as ORG_ID in the group
   * branch.
   */
  val resourceId: String
  /**
   * limit and offset select one page of the sorted rows: limit 20 with offset 40 returns the 41st
   * to 60th rows.
   */
  val limit: Int
  val offset: Int
  /**
   * Holds either the group id String or an OfflineDao, depending on which constructor ran.
   */
  val database: Any

  /**
   * Group listing constructor: kind is fixed at 2, and groupId rather than the dao is kept in
   * database.
   */
  constructor(resourceId: String, groupId: String, limit: Int, offset: Int, database: OfflineDao) {
    this.kind = 2
    this.resourceId = resourceId
    this.limit = limit
    this.offset = offset
    this.database = groupId
  }

  /**
   * Only kinds 0 and 1 work with this constructor, because the else branch of invoke casts
   * database to String.
   */
  constructor(resourceId: String, limit: Int, offset: Int, database: OfflineDao, kind: Int) {
    this.kind = kind
    this.resourceId = resourceId
    this.limit = limit
    this.offset = offset
    this.database = database
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
    0 -> {
      var _stmt: SQLiteStatement? = null
      try {
        // The outer SELECT names its columns, so the reads below use fixed positions 0 to 13, and
        // changing this list means changing every index. Paging is applied after the name sort, to
        // accounts whose ID is listed in favourite_accounts for the bound resource.
        _stmt = connection.prepare("SELECT `ID`, `NAME`, `PASSWORD_STATUS`, `IS_TICKET_ID_REQUIRED_ACW`, `DESCRIPTION`, `IS_TICKET_ID_REQD_MANDATORY`, `IS_TICKET_ID_REQD`, `IS_REASON_REQUIRED`, `PASSWORD_ID`, `IS_FAVOURITE`, `AUTOLOGON_STATUS`, `AUTOLOGON_LIST`, `IS_TOTP_CONFIGURED`, `TOTP_VALIDITY` FROM (SELECT * FROM offline_accounts WHERE ID IN ( SELECT ACCOUNT_ID FROM favourite_accounts WHERE RESOURCE_ID = ? ) ORDER BY NAME COLLATE NOCASE LIMIT ? OFFSET ?)")
        var _argIndex = 1
        _stmt.bindText(_argIndex, resourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _result = mutableListOf<OfflineAccountMeta>()
        while (_stmt.step()) {
          val _item: OfflineAccountMeta
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpPasswordStatus: AccountPasswordStatus
          val _tmp: String
          _tmp = _stmt.getText(2)
          // The stored status text is mapped back through the resolver in the dao's lazy value,
          // which is created on first use.
          _tmpPasswordStatus = ((database as OfflineDao).secondaryLazy as Lazy<AccountStatusResolver>).value.resolve(_tmp)
          val _tmpIsTicketIdRequiredAcw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(3).toInt()
          // Integer flags read as true for any non-zero value.
          _tmpIsTicketIdRequiredAcw = _tmp_1 != 0
          val _tmpDescription: String?
          if (_stmt.isNull(4)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(4)
          }
          val _tmpIsTicketIdReqdMandatory: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(5).toInt()
          _tmpIsTicketIdReqdMandatory = _tmp_2 != 0
          val _tmpIsTicketIdReqd: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(6).toInt()
          _tmpIsTicketIdReqd = _tmp_3 != 0
          val _tmpIsReasonRequired: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(7).toInt()
          _tmpIsReasonRequired = _tmp_4 != 0
          val _tmpPasswordId: String
          _tmpPasswordId = _stmt.getText(8)
          val _tmpIsFavourite: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(9).toInt()
          _tmpIsFavourite = _tmp_5 != 0
          val _tmpAutoLogonStatus: String?
          if (_stmt.isNull(10)) {
            _tmpAutoLogonStatus = null
          } else {
            _tmpAutoLogonStatus = _stmt.getText(10)
          }
          val _tmpAutoLogonList: List<String>?
          val _tmp_6: String?
          if (_stmt.isNull(11)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(11)
          }
          // The comma-joined AUTOLOGON_LIST text that OfflineEntityInserter writes is handed to
          // ListConverters.fromString, null included.
          _tmpAutoLogonList = ListConverters.fromString(_tmp_6)
          val _tmpIsTotpConfigured: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(12).toInt()
          _tmpIsTotpConfigured = _tmp_7 != 0
          val _tmpTotpValidity: Int
          // TOTP_VALIDITY is read as a Long and narrowed with toInt.
          _tmpTotpValidity = _stmt.getLong(13).toInt()
          // The constructor's argument order differs from the column order, so each value is
          // matched by its local name, not by position.
          _item = OfflineAccountMeta(_tmpId,_tmpName,_tmpIsFavourite,_tmpIsReasonRequired,_tmpIsTicketIdReqd,_tmpIsTicketIdRequiredAcw,_tmpIsTicketIdReqdMandatory,_tmpPasswordId,_tmpPasswordStatus,_tmpAutoLogonStatus,_tmpAutoLogonList,_tmpDescription,_tmpIsTotpConfigured,_tmpTotpValidity)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt?.close()
      }
    }
    1 -> {
      var _stmt: SQLiteStatement? = null
      try {
        // Same fourteen columns and row mapping as the favourites branch, but it selects every
        // account whose ACCOUNT_RESOURCE_ID equals resourceId.
        _stmt = connection.prepare("SELECT `ID`, `NAME`, `PASSWORD_STATUS`, `IS_TICKET_ID_REQUIRED_ACW`, `DESCRIPTION`, `IS_TICKET_ID_REQD_MANDATORY`, `IS_TICKET_ID_REQD`, `IS_REASON_REQUIRED`, `PASSWORD_ID`, `IS_FAVOURITE`, `AUTOLOGON_STATUS`, `AUTOLOGON_LIST`, `IS_TOTP_CONFIGURED`, `TOTP_VALIDITY` FROM (SELECT * FROM offline_accounts WHERE ACCOUNT_RESOURCE_ID = ? ORDER BY NAME COLLATE NOCASE LIMIT ? OFFSET ?)")
        var _argIndex = 1
        _stmt.bindText(_argIndex, resourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _result = mutableListOf<OfflineAccountMeta>()
        while (_stmt.step()) {
          val _item: OfflineAccountMeta
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpPasswordStatus: AccountPasswordStatus
          val _tmp: String
          _tmp = _stmt.getText(2)
          _tmpPasswordStatus = ((database as OfflineDao).secondaryLazy as Lazy<AccountStatusResolver>).value.resolve(_tmp)
          val _tmpIsTicketIdRequiredAcw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(3).toInt()
          _tmpIsTicketIdRequiredAcw = _tmp_1 != 0
          val _tmpDescription: String?
          if (_stmt.isNull(4)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(4)
          }
          val _tmpIsTicketIdReqdMandatory: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(5).toInt()
          _tmpIsTicketIdReqdMandatory = _tmp_2 != 0
          val _tmpIsTicketIdReqd: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(6).toInt()
          _tmpIsTicketIdReqd = _tmp_3 != 0
          val _tmpIsReasonRequired: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(7).toInt()
          _tmpIsReasonRequired = _tmp_4 != 0
          val _tmpPasswordId: String
          _tmpPasswordId = _stmt.getText(8)
          val _tmpIsFavourite: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(9).toInt()
          _tmpIsFavourite = _tmp_5 != 0
          val _tmpAutoLogonStatus: String?
          if (_stmt.isNull(10)) {
            _tmpAutoLogonStatus = null
          } else {
            _tmpAutoLogonStatus = _stmt.getText(10)
          }
          val _tmpAutoLogonList: List<String>?
          val _tmp_6: String?
          if (_stmt.isNull(11)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(11)
          }
          _tmpAutoLogonList = ListConverters.fromString(_tmp_6)
          val _tmpIsTotpConfigured: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(12).toInt()
          _tmpIsTotpConfigured = _tmp_7 != 0
          val _tmpTotpValidity: Int
          _tmpTotpValidity = _stmt.getLong(13).toInt()
          _item = OfflineAccountMeta(_tmpId,_tmpName,_tmpIsFavourite,_tmpIsReasonRequired,_tmpIsTicketIdReqd,_tmpIsTicketIdRequiredAcw,_tmpIsTicketIdReqdMandatory,_tmpPasswordId,_tmpPasswordStatus,_tmpAutoLogonStatus,_tmpAutoLogonList,_tmpDescription,_tmpIsTotpConfigured,_tmpTotpValidity)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt?.close()
      }
    }
    else -> {
      // database holds the group id when the first constructor was used.
      val groupId = database as String
      var _stmt: SQLiteStatement? = null
      try {
        // trimMargin removes each line's leading whitespace up to and including the '|' marker,
        // leaving a plain multi-line statement.
        _stmt = connection.prepare("""
        |SELECT `ID`, `NAME`, `DESCRIPTION`, `TYPE` FROM (
        |        SELECT * FROM offline_resources 
        |        WHERE ID IN ( SELECT RESOURCE_ID FROM resource_group_resources WHERE ORG_ID = ? AND RESOURCE_GROUP_ID = ? ) 
        |        ORDER BY NAME COLLATE NOCASE 
        |        LIMIT ? OFFSET ?
        |    )""".trimMargin())
        var _argIndex = 1
        // resourceId fills the ORG_ID placeholder in this branch, and groupId fills
        // RESOURCE_GROUP_ID.
        _stmt.bindText(_argIndex, resourceId)
        _argIndex = 2
        _stmt.bindText(_argIndex, groupId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, offset.toLong())
        val _result = mutableListOf<OfflineResourceMeta>()
        while (_stmt.step()) {
          val _item: OfflineResourceMeta
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(2)
          val _tmpType: ResourceType
          val _tmp: String
          _tmp = _stmt.getText(3)
          _tmpType = OptionalModuleUtils.resourceTypeOf(_tmp)
          _item = OfflineResourceMeta(_tmpId,_tmpName,_tmpDescription,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt?.close()
      }
    }
  }
}
