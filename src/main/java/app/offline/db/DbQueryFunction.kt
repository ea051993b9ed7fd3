/*
 * One Function1 carries many small bodies, and the queryId fixed at construction picks which one
 * runs. Most branches take a SQLiteConnection and either empty a table, count its rows, or map
 * rows into OfflineAudit, OrgDetail or PersonalCategoryDetails objects. The others format a map
 * entry as text, build a LIKE clause fragment, or cast their input and return Unit or an empty
 * list. Each branch prepares, steps and closes its own statement, so the caller owns only the
 * connection. The argument must already be the type the chosen branch casts to, or the call throws
 * ClassCastException.
 */
package app.offline.db

import android.content.Context
import com.calvodex.pam360.core.model.OfflineAudit
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import app.data.SQLiteStatementUtil
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.sqlite.SQLiteConnection
import androidx.datastore.preferences.core.Preferences.Key

// Several small function bodies share this class; queryId picks the one to run.
class DbQueryFunction(@JvmField public val queryId: Int) : Function1<Any?, Any?> {
  /**
   * The result type follows queryId: Unit for deletes, Int for counts, String for formatting, a
   * list for full-table reads, and a nullable record for the single-row read. Any queryId outside
   * 0..28 reaches the trailing delete below.
   */
  override fun invoke(schemaVersion: Any?): Any? {
    when(queryId) {
      0 -> {
        // The nullable cast lets null through, but a non-null value of another type throws; the
        // value is otherwise unused.
        val it = schemaVersion as SemanticsPropertyReceiver?
        return Unit
      }
      1 -> {
        // This branch cannot return. A null input throws NullPointerException with the message
        // below, and any non-null node reaches the ClassCastException.
        val destination = schemaVersion as TraversableNode?
        // The cast to ParentSemanticsNode never succeeds here
        if(destination == null) {
          throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
        }
        throw ClassCastException()
      }
      2 -> {
        // Same behaviour as branch 1: null gives NullPointerException, anything else
        // ClassCastException.
        val ownerLayoutNode = schemaVersion as TraversableNode?
        // The cast to ParentSemanticsNode never succeeds here
        if(ownerLayoutNode == null) {
          throw NullPointerException("null cannot be cast to non-null type androidx.compose.material3.internal.ParentSemanticsNode")
        }
        throw ClassCastException()
      }
      3 -> {
        // The cast is to a non-null Context, so a null argument throws. Otherwise a new empty list
        // comes back whatever the context holds.
        val item = schemaVersion as Context
        return emptyList<Any>()
      }
      4 -> {
        val entry = schemaVersion as Map.Entry<*, *>
        // A null key is allowed and is appended as the text "null".
        val key = entry.key as String?
        var value = entry.value
        val builder = StringBuilder().append(key).append(" : ")
        // Only object arrays match Array<*>, so arrayOf(1, 2) prints as "[1, 2]", while a
        // primitive IntArray falls through and prints the array's own toString. For example, key
        // "a" with arrayOf(1, 2) gives "a : [1, 2]".
        if(value is Array<*>) {
          value = value.contentToString()
        }
        return builder
            .append(value)
            .toString()
      }
      5 -> {
        val entry = schemaVersion as Map.Entry<*, *>
        val it = entry.value
        val unmergedConfig: String
        // Byte arrays are listed element by element, so bytes 1 and 2 become "[1, 2]". Every other
        // value, including null, goes through toString, and null yields "null".
        if(it is ByteArray) {
          unmergedConfig = it.joinToString(", ", "[", "]")
        } else {
          unmergedConfig = entry.value.toString()
        }
        // The key must be a Key; any other key type throws here.
        return "  " + (entry.key as Key<*>).name + " = " + unmergedConfig
      }
      6 -> {
        val it = schemaVersion as SQLiteConnection
        // With no WHERE clause this removes every row. A single step runs the statement, and
        // finally closes it even when step throws.
        val _stmt = it.prepare("DELETE FROM in_memory_account_metas")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      7 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("SELECT COUNT(ID) FROM in_memory_account_metas")
        try {
          val assert: Int
          // COUNT always yields one row in SQL, so the 0 branch only covers a step that returns
          // false. The Long is narrowed with toInt, which wraps past Int.MAX_VALUE.
          if(_stmt.step()) {
            assert = _stmt.getLong(0).toInt()
          } else {
            assert = 0
          }
          return assert
        } finally {
          _stmt.close()
        }
      }
      8 -> {
        val str = schemaVersion as String
        // The column name is concatenated as given, and only the search text is bound later
        // through the ? placeholder. The % on both sides match it anywhere in the column, so
        // "NAME" becomes "NAME LIKE '%' || ? || '%'".
        return str + " LIKE '%' || ? || '%'"
      }
      9 -> {
        val it = schemaVersion as SQLiteConnection
        // Same counting pattern as branch 7, applied to personal_categories.
        val _stmt = it.prepare("SELECT COUNT(CATEGORYID) FROM personal_categories")
        try {
          val assert: Int
          if(_stmt.step()) {
            assert = _stmt.getLong(0).toInt()
          } else {
            assert = 0
          }
          return assert
        } finally {
          _stmt.close()
        }
      }
      10 -> {
        val it = schemaVersion as SQLiteConnection
        // The newlines and spaces around the query are plain whitespace to SQLite. With no ORDER
        // BY, which row LIMIT 1 returns is up to SQLite.
        val _stmt = it.prepare("\n" + "            SELECT * FROM personal_categories LIMIT 1\n" + "        ")
        try {
          // Column positions are looked up by name once, before stepping, so the table's column
          // order does not matter.
          val _cursorIndexOfCATEGORYICON = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CATEGORYICON")
          val _cursorIndexOfCATEGORYID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CATEGORYID")
          val _cursorIndexOfCATEGORYNAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CATEGORYNAME")
          val _cursorIndexOfISDEFAULTCATEGORY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ISDEFAULTCATEGORY")
          val _cursorIndexOfCATEGORYTYPE = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CATEGORYTYPE")
          val assert: PersonalCategoryDetails?
          if(_stmt.step()) {
            val _result: PersonalCategoryDetails
            val _tmpCATEGORYICON: String
            // These three text columns are read without an isNull check, unlike CATEGORYTYPE
            // below.
            _tmpCATEGORYICON = _stmt.getText(_cursorIndexOfCATEGORYICON)
            val _tmpCATEGORYID: String
            _tmpCATEGORYID = _stmt.getText(_cursorIndexOfCATEGORYID)
            val _tmpCATEGORYNAME: String
            _tmpCATEGORYNAME = _stmt.getText(_cursorIndexOfCATEGORYNAME)
            val _tmpISDEFAULTCATEGORY: Boolean
            val _tmp_42: Int
            _tmp_42 = _stmt.getLong(_cursorIndexOfISDEFAULTCATEGORY).toInt()
            // The flag is stored as an integer, and any non-zero value counts as true: 1 or 2 give
            // true, 0 gives false.
            _tmpISDEFAULTCATEGORY = _tmp_42 != 0
            _result = PersonalCategoryDetails(_tmpCATEGORYICON, _tmpCATEGORYID, _tmpCATEGORYNAME, _tmpISDEFAULTCATEGORY)
            // The type is not a constructor argument, so it is set afterwards, and SQL NULL is
            // kept as null.
            if(_stmt.isNull(_cursorIndexOfCATEGORYTYPE)) {
              _result.type = null
            } else {
              _result.type = _stmt.getText(_cursorIndexOfCATEGORYTYPE)
            }
            assert = _result
          } else {
            // An empty table yields null rather than an exception.
            assert = null
          }
          return assert
        } finally {
          _stmt.close()
        }
      }
      11 -> {
        val it = schemaVersion as SQLiteConnection
        // Reads every audit row; without ORDER BY the list follows whatever order SQLite returns.
        val _stmt = it.prepare("SELECT * FROM audit")
        try {
          val _cursorIndexOfUSERNAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "USERNAME")
          val _cursorIndexOfLOGINUSER = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LOGINUSER")
          val _cursorIndexOfLOGINUSERID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LOGINUSERID")
          val _cursorIndexOfORGID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ORGID")
          val _cursorIndexOfAUDITTYPE = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "AUDITTYPE")
          val _cursorIndexOfOPERATIONTYPE = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OPERATIONTYPE")
          val _cursorIndexOfREASON = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "REASON")
          val _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ID")
          val _cursorIndexOfRESOURCENAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RESOURCENAME")
          val _cursorIndexOfACCOUNTNAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ACCOUNTNAME")
          val _cursorIndexOfTICKETID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TICKETID")
          val _cursorIndexOfOPERATEDTIME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OPERATEDTIME")
          // If no row is found, the list comes back empty.
          val assert = ArrayList<OfflineAudit>()
          while(_stmt.step()) {
            val _tmpUSERNAME: String
            _tmpUSERNAME = _stmt.getText(_cursorIndexOfUSERNAME)
            val _tmpLOGINUSER: String
            _tmpLOGINUSER = _stmt.getText(_cursorIndexOfLOGINUSER)
            val _tmpLOGINUSERID: String
            _tmpLOGINUSERID = _stmt.getText(_cursorIndexOfLOGINUSERID)
            val _tmpORGID: String
            _tmpORGID = _stmt.getText(_cursorIndexOfORGID)
            val _tmpAUDITTYPE: String
            _tmpAUDITTYPE = _stmt.getText(_cursorIndexOfAUDITTYPE)
            val _tmpOPERATIONTYPE: String
            _tmpOPERATIONTYPE = _stmt.getText(_cursorIndexOfOPERATIONTYPE)
            val _tmpREASON: String
            _tmpREASON = _stmt.getText(_cursorIndexOfREASON)
            val _item: OfflineAudit = OfflineAudit(_tmpUSERNAME, _tmpLOGINUSER, _tmpLOGINUSERID, _tmpORGID, _tmpAUDITTYPE, _tmpOPERATIONTYPE, _tmpREASON)
            // The id is assigned after construction and narrowed from Long to Int.
            _item.id = _stmt.getLong(_cursorIndexOfId).toInt()
            // Only resourceName, accountName and ticketId are null-checked. OPERATEDTIME is read
            // directly like the constructor columns.
            if(_stmt.isNull(_cursorIndexOfRESOURCENAME)) {
              _item.resourceName = null
            } else {
              _item.resourceName = _stmt.getText(_cursorIndexOfRESOURCENAME)
            }
            if(_stmt.isNull(_cursorIndexOfACCOUNTNAME)) {
              _item.accountName = null
            } else {
              _item.accountName = _stmt.getText(_cursorIndexOfACCOUNTNAME)
            }
            if(_stmt.isNull(_cursorIndexOfTICKETID)) {
              _item.ticketId = null
            } else {
              _item.ticketId = _stmt.getText(_cursorIndexOfTICKETID)
            }
            _item.operatedTime = _stmt.getText(_cursorIndexOfOPERATEDTIME)
            assert.add(_item)
          }
          return assert
        } finally {
          _stmt.close()
        }
      }
      12 -> {
        val it = schemaVersion as SQLiteConnection
        // Clears the audit table, following the same prepare, step, close pattern as branch 6.
        // Branches 13 through 25, 27 and 28 repeat it for other tables.
        val _stmt = it.prepare("DELETE FROM audit")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      13 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM personal_category_custom_fields")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      14 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_resources_custom_fields")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      15 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM favourite_accounts")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      16 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_accounts")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      17 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_accounts_custom_fields")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      18 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM personal_categories")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      19 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_passwords")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      20 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_resource_groups")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      21 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM resource_group_sub_groups")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      22 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM offline_resources")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      23 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM personal_accounts")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      24 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM personal_category_default_fields")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      25 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM resource_group_resources")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      26 -> {
        val it = schemaVersion as SQLiteConnection
        // Maps every organization row into an OrgDetail, in the order SQLite returns them.
        val _stmt = it.prepare("SELECT * FROM organizations")
        try {
          val _cursorIndexOfORGID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ORGID")
          val _cursorIndexOfISMOBILEOFFLINEDISABLED = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ISMOBILEOFFLINEDISABLED")
          val _cursorIndexOfISSELECTEDORG = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ISSELECTEDORG")
          val _cursorIndexOfORGNAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ORGNAME")
          val _cursorIndexOfORGURLNAME = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ORGURLNAME")
          val assert = ArrayList<OrgDetail>()
          while(_stmt.step()) {
            val _item_1: OrgDetail
            val _tmpORGID: String
            _tmpORGID = _stmt.getText(_cursorIndexOfORGID)
            val _tmpISMOBILEOFFLINEDISABLED: Boolean
            val _tmp_52: Int
            // Both flags use the same integer-to-Boolean rule, where any non-zero value is true.
            _tmp_52 = _stmt.getLong(_cursorIndexOfISMOBILEOFFLINEDISABLED).toInt()
            _tmpISMOBILEOFFLINEDISABLED = _tmp_52 != 0
            val _tmpISSELECTEDORG: Boolean
            val _tmp_53: Int
            _tmp_53 = _stmt.getLong(_cursorIndexOfISSELECTEDORG).toInt()
            _tmpISSELECTEDORG = _tmp_53 != 0
            val _tmpORGNAME: String
            _tmpORGNAME = _stmt.getText(_cursorIndexOfORGNAME)
            val _tmpORGURLNAME: String
            _tmpORGURLNAME = _stmt.getText(_cursorIndexOfORGURLNAME)
            // All five OrgDetail fields come from the constructor, and none of the columns is
            // null-checked.
            _item_1 = OrgDetail(_tmpORGID, _tmpISMOBILEOFFLINEDISABLED, _tmpISSELECTEDORG, _tmpORGNAME, _tmpORGURLNAME)
            assert.add(_item_1)
          }
          return assert
        } finally {
          _stmt.close()
        }
      }
      27 -> {
        val it = schemaVersion as SQLiteConnection
        // Empties the organizations table that branch 26 reads.
        val _stmt = it.prepare("DELETE FROM organizations")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      28 -> {
        val it = schemaVersion as SQLiteConnection
        val _stmt = it.prepare("DELETE FROM advanced_search_personal_accounts")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
    }
    // Reached by any queryId not matched above, including negative values. It deletes all
    // personal_categories rows, just like branch 18.
    val it = schemaVersion as SQLiteConnection
    val _stmt = it.prepare("DELETE FROM personal_categories")
    try {
      _stmt.step()
      return Unit
    } finally {
      _stmt.close()
    }
  }
}
