/*
 * Writes entities into the database tables through Room's insert adapter: createQuery returns the
 * statement for kind, and bind casts the entity to that kind's model and fills the placeholders in
 * column order. Every statement is INSERT OR REPLACE, so a row with a conflicting key is replaced
 * rather than the insert failing. owner is only stored; createQuery and bind read kind alone. g, h
 * and insertAll all pass through to insert.
 */
package app.workspec

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.calvodex.pam360.core.model.FavouriteMapper
import com.calvodex.pam360.core.model.InMemoryAdvancedSearchResourceMapper
import com.calvodex.pam360.core.model.InMemoryEnterpriseResourceMapper
import com.calvodex.pam360.core.model.InMemoryResourceGroupResourceMapper
import com.calvodex.pam360.core.model.OfflineAudit
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.OfflineResourceGroupDetails
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.ResourceGroupSubGroupsMapper
import com.calvodex.pam360.core.model.ResourceMapper
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.ResourceMeta

/**
 * The DAOs' insert adapters, one table per kind: 6 in_memory_account_metas, 7 favourite_accounts,
 * 8 personal_categories, 9 audit, 10 offline_resource_groups, 11 resource_group_sub_groups,
 * 12 offline_resources, 13 resource_group_resources, 14 organizations, 15 personal_categories,
 * 16 personal_accounts, 17 advanced_search_personal_accounts, 18-20 the in-memory resource
 * mappers (enterprise, advanced search, resource group), 21 in_memory_resource_metas.
 * A resource type is stored as its resourceName (read back with resourceTypeOf).
 */
class RowAdapter(val owner: Any?, val kind: Int) : EntityInsertAdapter<Any>() {
    /**
     * For callers with no owner; the adapter behaves the same, since only kind steers it.
     */
    constructor(kind: Int) : this(null, kind)

    /**
     * The unchecked cast works because bind casts each element again to the kind's model, so an
     * element of the wrong type fails there with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun g(connection: SQLiteConnection, entities: Iterable<*>) = insert(connection, entities as Iterable<Any>)
    fun h(connection: SQLiteConnection, entity: Any) = insert(connection, entity)

    /**
     * Same as g: each element of entities is bound and inserted in turn.
     */
    fun insertAll(connection: SQLiteConnection, entities: Iterable<*>) = g(connection, entities)

    /**
     * Any kind without its own branch, 21 or any unknown number, falls to the
     * in_memory_resource_metas statement, which bind matches with its own else branch.
     */
    override fun createQuery(): String = when (kind) {
        6 -> "INSERT OR REPLACE INTO `in_memory_account_metas` (`ID`,`NAME`,`IS_FAVOURITE`,`isReasonRequired`,`isTicketIdRequired`,`isTicketIdRequiredAcw`,`isTicketIdRequiredMandatory`,`passwordId`,`passwordStatus`,`accountPasswordPolicy`,`autoLogOnStatus`,`autoLogList`,`accountDescription`,`isTotpConfigured`,`totpValidity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 leaves
        // the key to the table instead of storing 0; an id of 5 is written as 5.
        7 -> "INSERT OR REPLACE INTO `favourite_accounts` (`RESOURCE_ID`,`ACCOUNT_ID`,`ID`) VALUES (?,?,nullif(?, 0))"
        // Kinds 8 and 15 share one statement and one bind branch, so both write
        // PersonalCategoryDetails the same way.
        8, 15 -> "INSERT OR REPLACE INTO `personal_categories` (`CATEGORYICON`,`CATEGORYID`,`CATEGORYNAME`,`ISDEFAULTCATEGORY`,`CATEGORYTYPE`) VALUES (?,?,?,?,?)"
        // The placeholders follow the column list, so the id goes eighth here, and bind's kind 9
        // branch binds it at index 8.
        9 -> "INSERT OR REPLACE INTO `audit` (`USERNAME`,`LOGINUSER`,`LOGINUSERID`,`ORGID`,`AUDITTYPE`,`OPERATIONTYPE`,`REASON`,`ID`,`RESOURCENAME`,`ACCOUNTNAME`,`TICKETID`,`OPERATEDTIME`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?)"
        10 -> "INSERT OR REPLACE INTO `offline_resource_groups` (`ID`,`ORGID`,`NAME`,`DESCRIPTION`,`OWNERID`,`ISNODENAME`,`ISSUBGROUPAVAILABLE`) VALUES (?,?,?,?,?,?,?)"
        11 -> "INSERT OR REPLACE INTO `resource_group_sub_groups` (`GROUPID`,`SUBGROUPID`,`ORGID`,`ID`) VALUES (?,?,?,nullif(?, 0))"
        12 -> "INSERT OR REPLACE INTO `offline_resources` (`ID`,`NAME`,`DESCRIPTION`,`TYPE`,`DNS_NAME`,`PASSWORD_POLICY`,`DEPARTMENT`,`LOCATION`,`URL`,`OWNER`,`RESOURCE_IS_TOTP_SUPPORTED`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        13 -> "INSERT OR REPLACE INTO `resource_group_resources` (`ORG_ID`,`RESOURCE_GROUP_ID`,`RESOURCE_ID`,`ID`) VALUES (?,?,?,nullif(?, 0))"
        14 -> "INSERT OR REPLACE INTO `organizations` (`ORGID`,`ISMOBILEOFFLINEDISABLED`,`ISSELECTEDORG`,`ORGNAME`,`ORGURLNAME`) VALUES (?,?,?,?,?)"
        16 -> "INSERT OR REPLACE INTO `personal_accounts` (`CATEGORYID`,`ACCOUNTID`,`ACCOUNTISFAVOURITE`,`ACCOUNTTAGS`,`ACCOUNTRAW`,`ACCOUNTSORTFIELD`) VALUES (?,?,?,?,?,?)"
        17 -> "INSERT OR REPLACE INTO `advanced_search_personal_accounts` (`CATEGORYID`,`ACCOUNTID`,`ACCOUNTISFAVOURITE`,`ACCOUNTTAGS`,`ACCOUNTRAW`,`ACCOUNTSORTFIELD`) VALUES (?,?,?,?,?,?)"
        18 -> "INSERT OR REPLACE INTO `in_memory_enterprise_resource_mapper` (`RESOURCE_ID`,`resourceId`) VALUES (?,?)"
        19 -> "INSERT OR REPLACE INTO `in_memory_advanced_search_resource_mapper` (`RESOURCE_ID`,`resourceId`) VALUES (?,?)"
        20 -> "INSERT OR REPLACE INTO `in_memory_resource_group_resource_mapper` (`RESOURCE_ID`,`resourceId`) VALUES (?,?)"
        else -> "INSERT OR REPLACE INTO `in_memory_resource_metas` (`RESOURCE_ACCOUNTS_NUMBER`,`DESCRIPTION`,`ID`,`NAME`,`TYPE`) VALUES (?,?,?,?,?)"
    }

    /**
     * Placeholders are 1-based and are bound in createQuery's column order; an entity that does
     * not match the kind's model fails its cast before anything is bound.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        val s = statement
        when (kind) {
            6 -> with(entity as AccountMeta) {
                // bindBoolean stores true as 1 and false as 0, as SQLite has no boolean type.
                s.bindText(1, accountId); s.bindText(2, accountName); s.bindBoolean(3, isFavourite)
                s.bindBoolean(4, isReasonRequired); s.bindBoolean(5, isTicketIdRequired)
                s.bindBoolean(6, isTicketIdRequiredAcw); s.bindBoolean(7, isTicketIdRequiredMandatory)
                s.bindText(8, passwordId); s.bindText(9, passwordStatus); s.bindText(10, accountPasswordPolicy)
                // text binds NULL for a null value; autoLogList is stored comma-joined, e.g.
                // listOf("rdp", "ssh") becomes "rdp,ssh", which ListConverters splits back.
                s.text(11, autoLogOnStatus); s.text(12, autoLogList?.joinToString(",")); s.text(13, accountDescription)
                s.bindBoolean(14, isTotpConfigured); s.bindLong(15, totpValidity.toLong())
            }
            7 -> with(entity as FavouriteMapper) {
                // Index 3 is the id that the statement's nullif turns to NULL when it is 0.
                s.bindText(1, resourceId); s.bindText(2, accountId); s.bindLong(3, id.toLong())
            }
            8, 15 -> with(entity as PersonalCategoryDetails) {
                // type goes through text, which binds NULL when it is null.
                s.bindText(1, icon); s.bindText(2, id); s.bindText(3, name); s.bindBoolean(4, isDefault); s.text(5, type)
            }
            9 -> with(entity as OfflineAudit) {
                s.bindText(1, userName); s.bindText(2, loginUser); s.bindText(3, userId); s.bindText(4, orgId)
                // The id at index 8 feeds the statement's nullif, so an id of 0 asks for a new
                // key.
                s.bindText(5, auditType); s.bindText(6, operationType); s.bindText(7, reason); s.bindLong(8, id.toLong())
                // Resource name, account name and ticket id go through text, so a null one binds
                // NULL.
                s.text(9, resourceName); s.text(10, accountName); s.text(11, ticketId); s.bindText(12, operatedTime)
            }
            10 -> with(entity as OfflineResourceGroupDetails) {
                s.bindText(1, groupId); s.bindText(2, orgId); s.bindText(3, name); s.text(4, description)
                s.bindText(5, ownerId); s.bindBoolean(6, isNodeName); s.bindBoolean(7, isSubGroupsAvailable)
            }
            11 -> with(entity as ResourceGroupSubGroupsMapper) {
                s.bindText(1, groupId); s.bindText(2, subGroupId); s.bindText(3, orgId); s.bindLong(4, id.toLong())
            }
            12 -> with(entity as OfflineResourceDetail) {
                s.bindText(1, resourceId); s.bindText(2, resourceName); s.bindText(3, resourceDescription)
                s.bindText(4, resourceType.resourceName); s.bindText(5, dnsName); s.bindText(6, passwordPolicy)
                s.bindText(7, department); s.bindText(8, location); s.bindText(9, resourceUrl); s.bindText(10, resourceOwner)
                s.bindBoolean(11, isTotpSupported)
            }
            13 -> with(entity as ResourceMapper) {
                s.bindText(1, orgId); s.bindText(2, resourceGroupId); s.bindText(3, resourceId); s.bindLong(4, id.toLong())
            }
            14 -> with(entity as OrgDetail) {
                s.bindText(1, orgId); s.bindBoolean(2, isMobileOfflineDisabled); s.bindBoolean(3, isSelected)
                s.bindText(4, orgName); s.bindText(5, orgUrlName)
            }
            16 -> with(entity as PersonalAccountDetails) {
                // Kinds 16 and 17 bind the same six fields in the same order, the order
                // AutoIncrementAdapter also uses for its SET values.
                s.bindText(1, categoryId); s.bindText(2, id); s.bindBoolean(3, isFavourite); s.bindText(4, tags); s.bindText(5, raw); s.bindText(6, sortField)
            }
            17 -> with(entity as AdvancedSearchPersonalAccountDetails) {
                s.bindText(1, categoryId); s.bindText(2, id); s.bindBoolean(3, isFavourite); s.bindText(4, tags); s.bindText(5, raw); s.bindText(6, sortField)
            }
            // Kinds 18 to 20 bind one resId to both columns, e.g. resId "42" gives RESOURCE_ID and
            // resourceId both "42".
            18 -> (entity as InMemoryEnterpriseResourceMapper).resId.let { s.bindText(1, it); s.bindText(2, it) }
            19 -> (entity as InMemoryAdvancedSearchResourceMapper).resId.let { s.bindText(1, it); s.bindText(2, it) }
            20 -> (entity as InMemoryResourceGroupResourceMapper).resId.let { s.bindText(1, it); s.bindText(2, it) }
            else -> with(entity as ResourceMeta) {
                // A null account count binds NULL rather than 0, so an unknown count stays apart
                // from zero; e.g. 3 binds 3L.
                noOfAccounts.let { if (it == null) s.bindNull(1) else s.bindLong(1, it.toLong()) }
                s.bindText(2, resourceDescription); s.bindText(3, resourceId); s.bindText(4, resourceName)
                s.bindText(5, resourceType.resourceName)
            }
        }
    }
}

/**
 * Binds NULL for a null value and the text otherwise, since SQLiteStatement.bindText takes only a
 * non-null String.
 */
internal fun SQLiteStatement.text(index: Int, value: String?) = if (value == null) bindNull(index) else bindText(index, value)
