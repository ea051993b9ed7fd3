/*
 * Writes offline vault rows into Room tables through one EntityInsertAdapter, where kind picks
 * both the INSERT OR REPLACE statement and the bind branch that fills it. Room prepares the
 * statement from createQuery and then calls bind once per entity, so one instance writes to one
 * table. Secret values go through an encrypt call before binding: account raw data, custom field
 * data, passwords and the user password. A null result from encrypt becomes SQL NULL. Because
 * every statement uses INSERT OR REPLACE, a row whose key collides with an existing one replaces
 * it instead of failing.
 */
package app.accounts.query

import com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.model.response.UserDetails
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * kind picks the table. createQuery and bind must be used with the same kind so the placeholders
 * line up. owner must be a OfflineDao for kinds 0 and 3 to 6, and a DatabaseHolder for kinds
 * above 6. Kinds 1 and 2 never touch it.
 */
class OfflineEntityInserter(
    val owner: Any,
    val kind: Int,
) : EntityInsertAdapter<Any>() {

  /**
   * The column order in each string sets the 1-based placeholder positions that the same kind's
   * bind branch fills, so adding or reordering a column means changing both. Any kind outside 0 to
   * 6, negative kinds included, falls through to the in_memory_user statement instead of being
   * rejected.
   */
  override fun createQuery(): String = when (kind) {
    0 -> "INSERT OR REPLACE INTO `personal_accounts` (`CATEGORYID`,`ACCOUNTID`,`ACCOUNTTAGS`,`ACCOUNTISFAVOURITE`,`ACCOUNTRAW`,`ACCOUNTSORTFIELD`) VALUES (?,?,?,?,?,?)"
    1 -> "INSERT OR REPLACE INTO `personal_category_default_fields` (`NAME`,`LABEL`,`TYPE`,`ISMANDATORY`,`CATEGORY_ID`,`PRIORITY`) VALUES (?,?,?,?,?,?)"
    2 -> "INSERT OR REPLACE INTO `personal_category_custom_fields` (`NAME`,`DESCRIPTION`,`LABEL`,`TYPE`,`VALUE`,`ISMANDATORY`,`CATEGORY_ID`,`PRIORITY`) VALUES (?,?,?,?,?,?,?,?)"
   
    // nullif(?, 0) turns a bound id of 0 into NULL and keeps any other id: binding 0 stores ID as
    // NULL, binding 7 stores 7.
    3 -> "INSERT OR REPLACE INTO `offline_resources_custom_fields` (`RESOURCE_ID`,`FIELD_TYPE`,`COLUMN_NAME`,`FIELD_LABEL`,`FIELD_VALUE`,`ID`) VALUES (?,?,?,?,?,nullif(?, 0))"
    4 -> "INSERT OR REPLACE INTO `offline_accounts` (`ACCOUNT_RESOURCE_ID`,`ID`,`NAME`,`PASSWORD_STATUS`,`LAST_ACCESSED_TIME`,`IS_TICKET_ID_REQUIRED_ACW`,`DESCRIPTION`,`LAST_TIME_MODIFIED_TIME`,`IS_TICKET_ID_REQD_MANDATORY`,`IS_TICKET_ID_REQD`,`IS_REASON_REQUIRED`,`PASSWORD_ID`,`IS_FAVOURITE`,`AUTOLOGON_STATUS`,`AUTOLOGON_LIST`,`IS_TOTP_CONFIGURED`,`TOTP_VALIDITY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    // The id is handled with nullif in the same way as the resource custom field statement, so an
    // id of 0 goes in as NULL.
    5 -> "INSERT OR REPLACE INTO `offline_accounts_custom_fields` (`ACCOUNT_ID`,`FIELD_TYPE`,`COLUMN_NAME`,`FIELD_LABEL`,`FIELD_VALUE`,`ID`) VALUES (?,?,?,?,?,nullif(?, 0))"
    6 -> "INSERT OR REPLACE INTO `offline_passwords` (`PASSWORD_ACCOUNT_ID`,`ID`,`PASSWORD`) VALUES (?,?,?)"
    else -> "INSERT OR REPLACE INTO `in_memory_user` (`ID`,`USERPASSWORD`) VALUES (?,?)"
  }

  /**
   * Forwards a collection of any element type to insert through an unchecked cast. Each element
   * must still be the model class that bind expects for kind, or bind throws ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  fun g(connection: androidx.sqlite.SQLiteConnection, entities: Iterable<*>) = insert(connection, entities as Iterable<Any>)
  /**
   * Single-entity counterpart of g, forwarding straight to insert.
   */
  fun h(connection: androidx.sqlite.SQLiteConnection, entity: Any) = insert(connection, entity)

  /**
   * Each branch casts entity to the model for its kind and fills positions 1..n in the order of
   * createQuery's column list. A wrong model type fails with ClassCastException before anything is
   * bound.
   */
  @Suppress("UNCHECKED_CAST")
  override fun bind(statement: SQLiteStatement, entity: Any) {
    when (kind) {
      0 -> {
        val obj = entity as OfflinePersonalAccountDetails
        statement.bindText(1, obj.categoryId)
        statement.bindText(2, obj.id)
        statement.bindText(3, obj.tags)
        // Booleans are stored as 1 or 0.
        statement.bindLong(4, if (obj.isFavourite) 1L else 0L)
        // ACCOUNTRAW is the only column this branch encrypts. The owner's cipher produces the
        // stored text, and a null result is written as NULL.
        val rawEnc = (owner as OfflineDao).cipher.encrypt(obj.raw)
        if (rawEnc == null) statement.bindNull(5) else statement.bindText(5, rawEnc)
        statement.bindText(6, obj.sortField)
        Unit
      }
      1 -> {
        val obj = entity as PersonalCategoryDefaultField
        statement.bindText(1, obj.name)
        statement.bindText(2, obj.label)
        // The enum is stored by its name.
        statement.bindText(3, obj.type.name)
        // The nullable flag maps to three states: null binds NULL, true binds 1 and false binds 0.
        val i5 = obj.isMandatoryField?.let { if (it) 1 else 0 }
        if (i5 == null) statement.bindNull(4) else statement.bindLong(4, i5.toLong())
        statement.bindText(5, obj.categoryId)
        statement.bindLong(6, obj.priority.toLong())
        Unit
      }
      2 -> {
        val obj = entity as PersonalCategoryCustomField
        statement.bindText(1, obj.name)
        statement.bindText(2, obj.description)
        statement.bindText(3, obj.label)
        statement.bindText(4, obj.type.name)
        statement.bindText(5, obj.value)
        val i6 = obj.isMandatoryField?.let { if (it) 1 else 0 }
        if (i6 == null) statement.bindNull(6) else statement.bindLong(6, i6.toLong())
        statement.bindText(7, obj.categoryId)
        statement.bindLong(8, obj.priority.toLong())
        Unit
      }
     
      3 -> {
        val obj = entity as OfflineResourceCustomFieldDetail
        statement.bindText(1, obj.resourceId)
        statement.bindText(2, obj.fieldType.name)
        statement.bindText(3, obj.columnName)
        statement.bindText(4, obj.fieldLabel)
        // The field's secure data goes through the owner's cipher, and a null result binds NULL.
        val enc = (owner as OfflineDao).cipher.encrypt(obj.secureData)
        if (enc == null) statement.bindNull(5) else statement.bindText(5, enc)
        statement.bindLong(6, obj.id.toLong())
        Unit
      }
      4 -> {
        val obj = entity as OfflineAccountDetail
        statement.bindText(1, obj.resourceId)
        statement.bindText(2, obj.accountId)
        statement.bindText(3, obj.accountName)
        // the status converter is created lazily; a status is stored as its raw value
        (owner as OfflineDao).secondaryLazy.value
        statement.bindText(4, obj.passwordStatus.raw)
        statement.bindText(5, obj.lastAccessedTime)
        statement.bindLong(6, if (obj.isTicketIdReqdAcw) 1L else 0L)
        statement.bindText(7, obj.description)
        statement.bindText(8, obj.lastModifiedTime)
        statement.bindLong(9, if (obj.isTicketIdReqdMandatory) 1L else 0L)
        statement.bindLong(10, if (obj.isTicketIdReqd) 1L else 0L)
        statement.bindLong(11, if (obj.isReasonRequired) 1L else 0L)
        statement.bindText(12, obj.passwordId)
        statement.bindLong(13, if (obj.isFavourite) 1L else 0L)
        val autoLogonStatus = obj.autoLogonStatus
        if (autoLogonStatus == null) statement.bindNull(14) else statement.bindText(14, autoLogonStatus)
        // The auto-logon list is stored as one comma-joined string, so ["a", "b"] becomes "a,b". A
        // null list binds NULL and an empty list binds an empty string.
        val listStr = obj.autoLogonList?.joinToString(",")
        if (listStr == null) statement.bindNull(15) else statement.bindText(15, listStr)
        statement.bindLong(16, if (obj.isTotpConfigured) 1L else 0L)
        statement.bindLong(17, obj.totpValidity.toLong())
        Unit
      }
      5 -> {
        val obj = entity as OfflineAccountCustomFieldDetail
        statement.bindText(1, obj.accountId)
        statement.bindText(2, obj.fieldType.name)
        statement.bindText(3, obj.columnName)
        statement.bindText(4, obj.fieldLabel)
        val enc = (owner as OfflineDao).cipher.encrypt(obj.secureData)
        if (enc == null) statement.bindNull(5) else statement.bindText(5, enc)
        statement.bindLong(6, obj.id.toLong())
        Unit
      }
      6 -> {
        val obj = entity as OfflinePasswordDetail
        statement.bindText(1, obj.accountId)
        statement.bindText(2, obj.passwordId)
        // Only the cipher output is bound for PASSWORD, and a null result binds NULL.
        val pw = (owner as OfflineDao).cipher.encrypt(obj.password)
        if (pw == null) statement.bindNull(3) else statement.bindText(3, pw)
        Unit
      }
      else -> {
        // Reached for kind 7 and above and also for any negative kind, so owner must be a
        // DatabaseHolder in all those cases.
        val obj = entity as UserDetails
        statement.bindText(1, obj.userId)
        // The user password is encrypted through the DatabaseHolder's lazy value, not the
        // OfflineDao cipher.
        val enc = ((owner as DatabaseHolder).lazyValue.value as app.vault.SecureDataConverter).encrypt(obj.userPassword)
        if (enc == null) statement.bindNull(2) else statement.bindText(2, enc)
      }
    }
  }
}
