/*
 * Implements AppDatabase for a local SQLite store: it creates, drops and checks fifteen tables and
 * hands out its two DAO implementations. Control enters through g, which wraps an anonymous
 * callback object in a c0_2 and passes a configuration built from config to config.c.a. That
 * callback's methods a, b, c, d and g hold the CREATE statements, the DROP statements, per-handle
 * setup and a table-by-table comparison against expected column, foreign-key and index
 * descriptions. The table list in f names the same fifteen tables. The DAO getters create each DAO
 * once, lazily, under a lock on this instance, and l pairs each DAO interface with its converter
 * classes.
 */
package com.calvodex.pam360.data.db

import java.util.Arrays
import java.util.Collections
import java.util.Objects

import m1.c0_2
import m1.i_2
import m1.o_2

import p1.d_2

import r1.c_2

import converter.ResourceConverter
import converter.ResourceTypeConverter

import dao.OfflineResourceDao
import dao.OfflineResourceDaoImpl
import dao.OrganizationDao
import dao.OrganizationDaoImpl

/**
 * The schema text exists in four places: the CREATE statement in the callback's a, the DROP list
 * in b, the expected-description block in the callback's g and the table list in f. A change to
 * one CREATE statement alone makes the comparison in the callback's g report a mismatch for that
 * table.
 */
class AppDatabase_Impl : AppDatabase() {
    @JvmField
    @Volatile
    var _organizationDaoImpl: OrganizationDaoImpl? = null

    /**
     * Cached OfflineResourceDaoImpl, filled lazily by offlineResourceDao() with the same volatile
     * double-checked scheme as the organization DAO field.
     */
    @JvmField
    @Volatile
    var _offlineResourceDaoImpl: OfflineResourceDaoImpl? = null

    /**
     * Builds the open callback, then assembles a configuration from config: c_2.b_2.a receives
     * config.a, field b takes config.b and field c takes the callback. The object returned by a()
     * goes to config.c.a, whose result is returned unchanged. The callback refers to this
     * instance's fields a and g through this@AppDatabase_Impl, so it sees their values at the time
     * each of its methods runs, not at the time g is called.
     */
    public override fun g(config: i_2): c_2 {
        // c0_2 receives the config, the anonymous c0_2.a_2 subclass and two strings. The first
        // string is the same text that a writes into room_master_table, so changing one copy
        // without the other leaves them different.
        val _openCallback: c0_2 = c0_2(config, object :
            c0_2.a_2(4) {
            // Passes each CREATE statement in turn to p on the cast handle. Every statement uses
            // IF NOT EXISTS, so running a again on a database that already has these tables or
            // indexes leaves them as they are instead of failing. Each table comes before the
            // indexes on it, and each parent table (offline_resources, offline_accounts,
            // personal_categories) comes before any table whose foreign key references it.
            public override fun a(_db: r1.b_2) {
                // The parameter is cast to s1.c_2 to reach p. A handle of any other type throws
                // ClassCastException here, before any statement runs.
                val _db: s1.c_2 = _db as s1.c_2
                // ORGID is the whole primary key of organizations, and all five columns are NOT
                // NULL, so a row with a null in any field is rejected.
                _db.p("CREATE TABLE IF NOT EXISTS `organizations` (`ORGID` TEXT NOT NULL, `ISMOBILEOFFLINEDISABLED` INTEGER NOT NULL, `ISSELECTEDORG` INTEGER NOT NULL, `ORGNAME` TEXT NOT NULL, `ORGURLNAME` TEXT NOT NULL, PRIMARY KEY(`ORGID`))")
                // Every column of offline_resources is NOT NULL TEXT, so a null for any field is
                // rejected, including DESCRIPTION and URL.
                _db.p("CREATE TABLE IF NOT EXISTS `offline_resources` (`ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `DNS_NAME` TEXT NOT NULL, `PASSWORD_POLICY` TEXT NOT NULL, `DEPARTMENT` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `URL` TEXT NOT NULL, `OWNER` TEXT NOT NULL, PRIMARY KEY(`ID`))")
                _db.p("CREATE INDEX IF NOT EXISTS `index_offline_resources_ID` ON `offline_resources` (`ID`)")
                _db.p("CREATE TABLE IF NOT EXISTS `offline_resources_custom_fields` (`RESOURCE_ID` TEXT NOT NULL, `FIELD_TYPE` TEXT NOT NULL, `COLUMN_NAME` TEXT NOT NULL, `FIELD_LABEL` TEXT NOT NULL, `FIELD_VALUE` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`RESOURCE_ID`) REFERENCES `offline_resources`(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The index is on the child-key column, so a cascade from a deleted resource can
                // find its custom-field rows without scanning the whole table.
                _db.p("CREATE INDEX IF NOT EXISTS `index_offline_resources_custom_fields_RESOURCE_ID` ON `offline_resources_custom_fields` (`RESOURCE_ID`)")
                // AUTOLOGON_STATUS and AUTOLOGON_LIST are the only nullable columns in
                // offline_accounts. The IS_* columns are plain INTEGER with no CHECK, so SQLite
                // itself does not limit them to 0 and 1.
                _db.p("CREATE TABLE IF NOT EXISTS `offline_accounts` (`ACCOUNT_RESOURCE_ID` TEXT NOT NULL, `ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `PASSWORD_STATUS` TEXT NOT NULL, `LAST_ACCESSED_TIME` TEXT NOT NULL, `IS_TICKET_ID_REQUIRED_ACW` INTEGER NOT NULL, `DESCRIPTION` TEXT NOT NULL, `LAST_TIME_MODIFIED_TIME` TEXT NOT NULL, `IS_TICKET_ID_REQD_MANDATORY` INTEGER NOT NULL, `IS_TICKET_ID_REQD` INTEGER NOT NULL, `IS_REASON_REQUIRED` INTEGER NOT NULL, `PASSWORD_ID` TEXT NOT NULL, `IS_FAVOURITE` INTEGER NOT NULL, `AUTOLOGON_STATUS` TEXT, `AUTOLOGON_LIST` TEXT, PRIMARY KEY(`ID`))")
                _db.p("CREATE INDEX IF NOT EXISTS `index_offline_accounts_ID` ON `offline_accounts` (`ID`)")
                // ACCOUNT_ID references offline_accounts.ID with ON DELETE CASCADE. Once foreign
                // keys are enforced, deleting an account row also deletes its custom-field rows.
                _db.p("CREATE TABLE IF NOT EXISTS `offline_accounts_custom_fields` (`ACCOUNT_ID` TEXT NOT NULL, `FIELD_TYPE` TEXT NOT NULL, `COLUMN_NAME` TEXT NOT NULL, `FIELD_LABEL` TEXT NOT NULL, `FIELD_VALUE` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`ACCOUNT_ID`) REFERENCES `offline_accounts`(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                _db.p("CREATE INDEX IF NOT EXISTS `index_offline_accounts_custom_fields_ACCOUNT_ID` ON `offline_accounts_custom_fields` (`ACCOUNT_ID`)")
                // offline_passwords declares no foreign key and no index on PASSWORD_ACCOUNT_ID.
                // Its rows are neither checked against offline_accounts nor removed by any
                // cascade, so they are deleted only by statements that name this table.
                _db.p("CREATE TABLE IF NOT EXISTS `offline_passwords` (`PASSWORD_ACCOUNT_ID` TEXT NOT NULL, `ID` TEXT NOT NULL, `PASSWORD` TEXT NOT NULL, PRIMARY KEY(`ID`))")
                _db.p("CREATE TABLE IF NOT EXISTS `resource_group_resources` (`ORG_ID` TEXT NOT NULL, `RESOURCE_GROUP_ID` TEXT NOT NULL, `RESOURCE_ID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // resource_group_resources uses an AUTOINCREMENT ID as its key. This unique index
                // is what stops the same resource from being linked twice to one group: a
                // duplicate (RESOURCE_GROUP_ID, RESOURCE_ID) insert fails with a constraint error
                // unless the statement carries a conflict clause.
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_group_resources_RESOURCE_GROUP_ID_RESOURCE_ID` ON `resource_group_resources` (`RESOURCE_GROUP_ID`, `RESOURCE_ID`)")
                _db.p("CREATE TABLE IF NOT EXISTS `favourite_accounts` (`RESOURCE_ID` TEXT NOT NULL, `ACCOUNT_ID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // Only one row per (RESOURCE_ID, ACCOUNT_ID) pair is allowed. Neither column
                // references another table, so a pair may name a resource or account that is
                // absent from the offline tables.
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_favourite_accounts_RESOURCE_ID_ACCOUNT_ID` ON `favourite_accounts` (`RESOURCE_ID`, `ACCOUNT_ID`)")
                // AUTOINCREMENT keeps audit IDs increasing and never reuses them after deletes.
                // RESOURCENAME, ACCOUNTNAME and TICKETID are nullable with DEFAULT NULL, so an
                // insert that omits them stores null. Omitting OPERATEDTIME or any other NOT NULL
                // column without a default fails.
                _db.p("CREATE TABLE IF NOT EXISTS `audit` (`USERNAME` TEXT NOT NULL, `LOGINUSER` TEXT NOT NULL, `LOGINUSERID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `AUDITTYPE` TEXT NOT NULL, `OPERATIONTYPE` TEXT NOT NULL, `REASON` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RESOURCENAME` TEXT DEFAULT NULL, `ACCOUNTNAME` TEXT DEFAULT NULL, `TICKETID` TEXT DEFAULT NULL, `OPERATEDTIME` TEXT NOT NULL)")
                // offline_resource_groups is keyed by the pair (ID, ORGID), so the same group ID
                // can appear once per organization. DESCRIPTION is the only nullable column.
                _db.p("CREATE TABLE IF NOT EXISTS `offline_resource_groups` (`ID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `DESCRIPTION` TEXT DEFAULT NULL, `OWNERID` TEXT NOT NULL, `ISNODENAME` INTEGER NOT NULL, `ISSUBGROUPAVAILABLE` INTEGER NOT NULL, PRIMARY KEY(`ID`, `ORGID`))")
                _db.p("CREATE TABLE IF NOT EXISTS `resource_group_sub_groups` (`GROUPID` TEXT NOT NULL, `SUBGROUPID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // The unique index spans GROUPID, SUBGROUPID and ORGID, so one parent–child link
                // is stored at most once per organization. The AUTOINCREMENT ID plays no part in
                // that rule.
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_group_sub_groups_GROUPID_SUBGROUPID_ORGID` ON `resource_group_sub_groups` (`GROUPID`, `SUBGROUPID`, `ORGID`)")
                // personal_categories is keyed by CATEGORYID alone and is the parent table of both
                // personal field tables below.
                _db.p("CREATE TABLE IF NOT EXISTS `personal_categories` (`CATEGORYICON` TEXT NOT NULL, `CATEGORYID` TEXT NOT NULL, `CATEGORYNAME` TEXT NOT NULL, `ISDEFAULTCATEGORY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORYID`))")
                // Default fields are keyed by (CATEGORY_ID, NAME), so a field name is unique
                // within its category. CATEGORY_ID references personal_categories.CATEGORYID with
                // ON DELETE CASCADE, so deleting a category deletes its default fields.
                // ISMANDATORY is the only nullable column.
                _db.p("CREATE TABLE IF NOT EXISTS `personal_category_default_fields` (`NAME` TEXT NOT NULL, `LABEL` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `ISMANDATORY` INTEGER, `CATEGORY_ID` TEXT NOT NULL, `PRIORITY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORY_ID`, `NAME`), FOREIGN KEY(`CATEGORY_ID`) REFERENCES `personal_categories`(`CATEGORYID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_category_default_fields_CATEGORY_ID_NAME` ON `personal_category_default_fields` (`CATEGORY_ID`, `NAME`)")
                // Custom fields follow the same key and cascade rules as default fields and add
                // DESCRIPTION and VALUE, both NOT NULL.
                _db.p("CREATE TABLE IF NOT EXISTS `personal_category_custom_fields` (`NAME` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `LABEL` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `VALUE` TEXT NOT NULL, `ISMANDATORY` INTEGER, `CATEGORY_ID` TEXT NOT NULL, `PRIORITY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORY_ID`, `NAME`), FOREIGN KEY(`CATEGORY_ID`) REFERENCES `personal_categories`(`CATEGORYID`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_category_custom_fields_CATEGORY_ID_NAME` ON `personal_category_custom_fields` (`CATEGORY_ID`, `NAME`)")
                // personal_accounts is keyed by (CATEGORYID, ACCOUNTID) but declares no foreign
                // key, so deleting a category does not cascade to its accounts.
                _db.p("CREATE TABLE IF NOT EXISTS `personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`CATEGORYID`, `ACCOUNTID`))")
                _db.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_accounts_CATEGORYID_ACCOUNTID` ON `personal_accounts` (`CATEGORYID`, `ACCOUNTID`)")
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the INTEGER PRIMARY KEY id overwrites the row with id 42
                // instead of adding a second one when a runs again. The stored text equals the
                // first string passed to c0_2 at the end of g.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4556cc26fcc4455c69fecd8f189f52f6')")
            }

            // Passes DROP TABLE IF EXISTS for each of the fifteen app tables, so a table that is
            // already missing is skipped without error. SQLite drops a table's indexes along with
            // it, so no index is dropped separately. room_master_table is not in the list and
            // survives.
            public override fun b(_db: r1.b_2) {
                val _db: s1.c_2 = _db as s1.c_2
                _db.p("DROP TABLE IF EXISTS `organizations`")
                _db.p("DROP TABLE IF EXISTS `offline_resources`")
                _db.p("DROP TABLE IF EXISTS `offline_resources_custom_fields`")
                _db.p("DROP TABLE IF EXISTS `offline_accounts`")
                _db.p("DROP TABLE IF EXISTS `offline_accounts_custom_fields`")
                _db.p("DROP TABLE IF EXISTS `offline_passwords`")
                _db.p("DROP TABLE IF EXISTS `resource_group_resources`")
                _db.p("DROP TABLE IF EXISTS `favourite_accounts`")
                _db.p("DROP TABLE IF EXISTS `audit`")
                _db.p("DROP TABLE IF EXISTS `offline_resource_groups`")
                _db.p("DROP TABLE IF EXISTS `resource_group_sub_groups`")
                _db.p("DROP TABLE IF EXISTS `personal_categories`")
                _db.p("DROP TABLE IF EXISTS `personal_category_default_fields`")
                _db.p("DROP TABLE IF EXISTS `personal_category_custom_fields`")
                _db.p("DROP TABLE IF EXISTS `personal_accounts`")
                // Every registered callback must be non-null.
                if (this@AppDatabase_Impl.g != null) {
                    // The size is read once, so the loop bound stays fixed for the whole walk. An
                    // empty g runs no iterations.
                    val _size: Int = this@AppDatabase_Impl.g!!.size
                    for (_i in 0 until _size) {
                        // requireNonNull throws NullPointerException for a null element and
                        // otherwise returns it. The returned value is discarded, and nothing is
                        // called on the element.
                        Objects.requireNonNull(this@AppDatabase_Impl.g!!.get(_i))
                    }
                }
            }

            // Performs the same non-null walk over g as b, but passes no SQL. A null g skips the
            // walk entirely.
            public override fun c(_db: r1.b_2) {
                if (this@AppDatabase_Impl.g != null) {
                    val _size: Int = this@AppDatabase_Impl.g!!.size
                    for (_i in 0 until _size) {
                        Objects.requireNonNull(this@AppDatabase_Impl.g!!.get(_i))
                    }
                }
            }

            public override fun d(_db: r1.b_2) {
                // This assignment comes first, so field a already holds this handle when s and the
                // elements of g are called.
                this@AppDatabase_Impl.a = _db
                (_db as s1.c_2).p("PRAGMA foreign_keys = ON")
                this@AppDatabase_Impl.s(_db)
                if (this@AppDatabase_Impl.g != null) {
                    val _size: Int = this@AppDatabase_Impl.g!!.size
                    for (_i in 0 until _size) {
                        // Unlike b and c, this calls a on each element, in index order and with
                        // the same handle. An empty list calls nothing.
                        this@AppDatabase_Impl.g!!.get(_i).a(_db)
                    }
                }
            }

            public override fun e() {
            }

            public override fun f(_db: r1.b_2) {
                p1.b_2.a(_db)
            }

            // Compares each table's expected schema with the one found in the database.
            public override fun g(_db: r1.b_2): c0_2.b_2 {
                // Each a_2 mirrors one column of the CREATE statement in a. The arguments line up
                // as: column name, declared type, true where the SQL says NOT NULL, the column's
                // position in the PRIMARY KEY clause or 0 outside it, the SQL default text or
                // null, and a trailing 1 used for every column. Example: ORGID gets TEXT, true, 1
                // because it is NOT NULL and the only key column. The map is keyed by column name,
                // so a repeated name overwrites the earlier entry.
                val _columnsOrganizations: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(5)
                _columnsOrganizations.put("ORGID", d_2.a_2("ORGID", "TEXT", true, 1, null, 1))
                _columnsOrganizations.put("ISMOBILEOFFLINEDISABLED", d_2.a_2("ISMOBILEOFFLINEDISABLED", "INTEGER", true, 0, null, 1))
                _columnsOrganizations.put("ISSELECTEDORG", d_2.a_2("ISSELECTEDORG", "INTEGER", true, 0, null, 1))
                _columnsOrganizations.put("ORGNAME", d_2.a_2("ORGNAME", "TEXT", true, 0, null, 1))
                _columnsOrganizations.put("ORGURLNAME", d_2.a_2("ORGURLNAME", "TEXT", true, 0, null, 1))
                // organizations declares no foreign keys or indexes in a, so both expected sets
                // are empty, with capacity 0.
                val _foreignKeysOrganizations: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesOrganizations: HashSet<d_2.d_3> = HashSet<d_2.d_3>(0)
                val _infoOrganizations: d_2 = d_2("organizations", _columnsOrganizations,
                        _foreignKeysOrganizations, _indicesOrganizations)
                // d_2.a receives the live handle and the table name. Its result is what the
                // expected d_2 is compared against, and both are printed in the mismatch message
                // through their string forms.
                val _existingOrganizations: d_2 = d_2.a(_db, "organizations")
                // Checks stop at the first table whose expected and found descriptions differ.
                // That table's message is returned and no later table is compared, so one run
                // reports at most one mismatch. The text before the parenthesis names the table,
                // and the text inside names a class.
                if (!_infoOrganizations.equals(_existingOrganizations)) {
                    return c0_2.b_2(false, "organizations(com.calvodex.pam360.data.db.OrgDetail).\n"
                            + " Expected:\n" + _infoOrganizations + "\n"
                            + " Found:\n" + _existingOrganizations)
                }
                // The capacity 10 equals the column count. HashMap treats it only as a sizing
                // hint, so an eleventh put would still work, but the CREATE statement in a has to
                // gain the same column for the two descriptions to agree.
                val _columnsOfflineResources: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(10)
                _columnsOfflineResources.put("ID", d_2.a_2("ID", "TEXT", true, 1, null, 1))
                _columnsOfflineResources.put("NAME", d_2.a_2("NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("DESCRIPTION", d_2.a_2("DESCRIPTION", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("TYPE", d_2.a_2("TYPE", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("DNS_NAME", d_2.a_2("DNS_NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("PASSWORD_POLICY", d_2.a_2("PASSWORD_POLICY", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("DEPARTMENT", d_2.a_2("DEPARTMENT", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("LOCATION", d_2.a_2("LOCATION", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("URL", d_2.a_2("URL", "TEXT", true, 0, null, 1))
                _columnsOfflineResources.put("OWNER", d_2.a_2("OWNER", "TEXT", true, 0, null, 1))
                val _foreignKeysOfflineResources: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesOfflineResources: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                // Each d_3 lists the index name, a flag that is false here and true for the UNIQUE
                // indexes further down, the indexed columns, and one ASC per column, in the same
                // order as the CREATE INDEX statement.
                _indicesOfflineResources.add(d_2.d_3("index_offline_resources_ID",
                        false, Arrays.asList("ID"), Arrays.asList("ASC")))
                val _infoOfflineResources: d_2 = d_2("offline_resources", _columnsOfflineResources,
                        _foreignKeysOfflineResources, _indicesOfflineResources)
                val _existingOfflineResources: d_2 = d_2.a(_db, "offline_resources")
                if (!_infoOfflineResources.equals(_existingOfflineResources)) {
                    return c0_2.b_2(false, "offline_resources(com.calvodex.pam360.data.db.OfflineResourceDetail).\n"
                            + " Expected:\n" + _infoOfflineResources + "\n"
                            + " Found:\n" + _existingOfflineResources)
                }
                val _columnsOfflineResourcesCustomFields: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(6)
                _columnsOfflineResourcesCustomFields.put("RESOURCE_ID", d_2.a_2("RESOURCE_ID", "TEXT", true, 0, null, 1))
                _columnsOfflineResourcesCustomFields.put("FIELD_TYPE", d_2.a_2("FIELD_TYPE", "TEXT", true, 0, null, 1))
                _columnsOfflineResourcesCustomFields.put("COLUMN_NAME", d_2.a_2("COLUMN_NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineResourcesCustomFields.put("FIELD_LABEL", d_2.a_2("FIELD_LABEL", "TEXT", true, 0, null, 1))
                _columnsOfflineResourcesCustomFields.put("FIELD_VALUE", d_2.a_2("FIELD_VALUE", "TEXT", true, 0, null, 1))
                _columnsOfflineResourcesCustomFields.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                val _foreignKeysOfflineResourcesCustomFields: HashSet<d_2.b_2> = HashSet<d_2.b_2>(1)
                // The foreign-key entry gives the referenced table, then CASCADE and NO ACTION
                // matching ON DELETE CASCADE and ON UPDATE NO ACTION, then the local and
                // referenced column lists paired by position: RESOURCE_ID to offline_resources.ID.
                _foreignKeysOfflineResourcesCustomFields.add(d_2.b_2("offline_resources", "CASCADE", "NO ACTION", Arrays.asList("RESOURCE_ID"), Arrays.asList("ID")))
                val _indicesOfflineResourcesCustomFields: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesOfflineResourcesCustomFields.add(d_2.d_3("index_offline_resources_custom_fields_RESOURCE_ID",
                        false, Arrays.asList("RESOURCE_ID"), Arrays.asList("ASC")))
                val _infoOfflineResourcesCustomFields: d_2 = d_2("offline_resources_custom_fields",
                        _columnsOfflineResourcesCustomFields,
                        _foreignKeysOfflineResourcesCustomFields,
                        _indicesOfflineResourcesCustomFields)
                val _existingOfflineResourcesCustomFields: d_2 = d_2.a(_db, "offline_resources_custom_fields")
                if (!_infoOfflineResourcesCustomFields.equals(_existingOfflineResourcesCustomFields)) {
                    return c0_2.b_2(false, "offline_resources_custom_fields(com.calvodex.pam360.data.db.OfflineResourceCustomFieldDetail).\n"
                            + " Expected:\n" + _infoOfflineResourcesCustomFields + "\n"
                            + " Found:\n" + _existingOfflineResourcesCustomFields)
                }
                // Worked example of the capacity hint: 15 is rounded up to a 16-slot table that
                // resizes past 12 entries (16 × 0.75). The map therefore grows once while the
                // fifteen columns are added, and the resulting contents are the same either way.
                val _columnsOfflineAccounts: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(15)
                _columnsOfflineAccounts.put("ACCOUNT_RESOURCE_ID", d_2.a_2("ACCOUNT_RESOURCE_ID", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("ID", d_2.a_2("ID", "TEXT", true, 1, null, 1))
                _columnsOfflineAccounts.put("NAME", d_2.a_2("NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("PASSWORD_STATUS", d_2.a_2("PASSWORD_STATUS", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("LAST_ACCESSED_TIME", d_2.a_2("LAST_ACCESSED_TIME", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("IS_TICKET_ID_REQUIRED_ACW", d_2.a_2("IS_TICKET_ID_REQUIRED_ACW", "INTEGER", true, 0, null, 1))
                _columnsOfflineAccounts.put("DESCRIPTION", d_2.a_2("DESCRIPTION", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("LAST_TIME_MODIFIED_TIME", d_2.a_2("LAST_TIME_MODIFIED_TIME", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("IS_TICKET_ID_REQD_MANDATORY", d_2.a_2("IS_TICKET_ID_REQD_MANDATORY", "INTEGER", true, 0, null, 1))
                _columnsOfflineAccounts.put("IS_TICKET_ID_REQD", d_2.a_2("IS_TICKET_ID_REQD", "INTEGER", true, 0, null, 1))
                _columnsOfflineAccounts.put("IS_REASON_REQUIRED", d_2.a_2("IS_REASON_REQUIRED", "INTEGER", true, 0, null, 1))
                _columnsOfflineAccounts.put("PASSWORD_ID", d_2.a_2("PASSWORD_ID", "TEXT", true, 0, null, 1))
                _columnsOfflineAccounts.put("IS_FAVOURITE", d_2.a_2("IS_FAVOURITE", "INTEGER", true, 0, null, 1))
                // AUTOLOGON_STATUS and AUTOLOGON_LIST pass false in the third position because
                // their SQL has no NOT NULL. Making either column NOT NULL in a means flipping
                // this to true, and the reverse.
                _columnsOfflineAccounts.put("AUTOLOGON_STATUS", d_2.a_2("AUTOLOGON_STATUS", "TEXT", false, 0, null, 1))
                _columnsOfflineAccounts.put("AUTOLOGON_LIST", d_2.a_2("AUTOLOGON_LIST", "TEXT", false, 0, null, 1))
                val _foreignKeysOfflineAccounts: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesOfflineAccounts: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesOfflineAccounts.add(d_2.d_3("index_offline_accounts_ID", false,
                        Arrays.asList("ID"), Arrays.asList("ASC")))
                val _infoOfflineAccounts: d_2 = d_2("offline_accounts", _columnsOfflineAccounts,
                        _foreignKeysOfflineAccounts, _indicesOfflineAccounts)
                val _existingOfflineAccounts: d_2 = d_2.a(_db, "offline_accounts")
                if (!_infoOfflineAccounts.equals(_existingOfflineAccounts)) {
                    return c0_2.b_2(false, "offline_accounts(com.calvodex.pam360.data.db.OfflineAccountDetail).\n"
                            + " Expected:\n" + _infoOfflineAccounts + "\n"
                            + " Found:\n" + _existingOfflineAccounts)
                }
                val _columnsOfflineAccountsCustomFields: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(6)
                _columnsOfflineAccountsCustomFields.put("ACCOUNT_ID", d_2.a_2("ACCOUNT_ID", "TEXT", true, 0, null, 1))
                _columnsOfflineAccountsCustomFields.put("FIELD_TYPE", d_2.a_2("FIELD_TYPE", "TEXT", true, 0, null, 1))
                _columnsOfflineAccountsCustomFields.put("COLUMN_NAME", d_2.a_2("COLUMN_NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineAccountsCustomFields.put("FIELD_LABEL", d_2.a_2("FIELD_LABEL", "TEXT", true, 0, null, 1))
                _columnsOfflineAccountsCustomFields.put("FIELD_VALUE", d_2.a_2("FIELD_VALUE", "TEXT", true, 0, null, 1))
                _columnsOfflineAccountsCustomFields.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                val _foreignKeysOfflineAccountsCustomFields: HashSet<d_2.b_2> = HashSet<d_2.b_2>(1)
                // Same pairing as the resource custom fields: ACCOUNT_ID to offline_accounts.ID,
                // with delete cascade and no update action.
                _foreignKeysOfflineAccountsCustomFields.add(d_2.b_2("offline_accounts", "CASCADE", "NO ACTION", Arrays.asList("ACCOUNT_ID"), Arrays.asList("ID")))
                val _indicesOfflineAccountsCustomFields: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesOfflineAccountsCustomFields.add(d_2.d_3("index_offline_accounts_custom_fields_ACCOUNT_ID",
                        false, Arrays.asList("ACCOUNT_ID"), Arrays.asList("ASC")))
                val _infoOfflineAccountsCustomFields: d_2 = d_2("offline_accounts_custom_fields",
                        _columnsOfflineAccountsCustomFields,
                        _foreignKeysOfflineAccountsCustomFields,
                        _indicesOfflineAccountsCustomFields)
                val _existingOfflineAccountsCustomFields: d_2 = d_2.a(_db, "offline_accounts_custom_fields")
                if (!_infoOfflineAccountsCustomFields.equals(_existingOfflineAccountsCustomFields)) {
                    return c0_2.b_2(false, "offline_accounts_custom_fields(com.calvodex.pam360.data.db.OfflineAccountCustomFieldDetail).\n"
                            + " Expected:\n" + _infoOfflineAccountsCustomFields + "\n"
                            + " Found:\n" + _existingOfflineAccountsCustomFields)
                }
                val _columnsOfflinePasswords: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(3)
                _columnsOfflinePasswords.put("PASSWORD_ACCOUNT_ID", d_2.a_2("PASSWORD_ACCOUNT_ID", "TEXT", true, 0, null, 1))
                _columnsOfflinePasswords.put("ID", d_2.a_2("ID", "TEXT", true, 1, null, 1))
                _columnsOfflinePasswords.put("PASSWORD", d_2.a_2("PASSWORD", "TEXT", true, 0, null, 1))
                // Both sets are empty because offline_passwords declares neither a foreign key nor
                // an index in a.
                val _foreignKeysOfflinePasswords: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesOfflinePasswords: HashSet<d_2.d_3> = HashSet<d_2.d_3>(0)
                val _infoOfflinePasswords: d_2 = d_2("offline_passwords", _columnsOfflinePasswords,
                        _foreignKeysOfflinePasswords, _indicesOfflinePasswords)
                val _existingOfflinePasswords: d_2 = d_2.a(_db, "offline_passwords")
                if (!_infoOfflinePasswords.equals(_existingOfflinePasswords)) {
                    return c0_2.b_2(false, "offline_passwords(com.calvodex.pam360.data.db.OfflinePasswordDetail).\n"
                            + " Expected:\n" + _infoOfflinePasswords + "\n"
                            + " Found:\n" + _existingOfflinePasswords)
                }
                val _columnsResourceGroupResources: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(4)
                _columnsResourceGroupResources.put("ORG_ID", d_2.a_2("ORG_ID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupResources.put("RESOURCE_GROUP_ID", d_2.a_2("RESOURCE_GROUP_ID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupResources.put("RESOURCE_ID", d_2.a_2("RESOURCE_ID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupResources.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                val _foreignKeysResourceGroupResources: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesResourceGroupResources: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                // true marks this index as UNIQUE, matching CREATE UNIQUE INDEX. The two columns
                // and two ASC entries follow the SQL column order: RESOURCE_GROUP_ID, then
                // RESOURCE_ID.
                _indicesResourceGroupResources.add(d_2.d_3("index_resource_group_resources_RESOURCE_GROUP_ID_RESOURCE_ID", true, Arrays.asList("RESOURCE_GROUP_ID", "RESOURCE_ID"), Arrays.asList("ASC", "ASC")))
                val _infoResourceGroupResources: d_2 = d_2("resource_group_resources", _columnsResourceGroupResources,
                        _foreignKeysResourceGroupResources, _indicesResourceGroupResources)
                val _existingResourceGroupResources: d_2 = d_2.a(_db, "resource_group_resources")
                if (!_infoResourceGroupResources.equals(_existingResourceGroupResources)) {
                    return c0_2.b_2(false, "resource_group_resources(com.calvodex.pam360.data.db.ResourceMapper).\n"
                            + " Expected:\n" + _infoResourceGroupResources + "\n"
                            + " Found:\n" + _existingResourceGroupResources)
                }
                val _columnsFavouriteAccounts: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(3)
                _columnsFavouriteAccounts.put("RESOURCE_ID", d_2.a_2("RESOURCE_ID", "TEXT", true, 0, null, 1))
                _columnsFavouriteAccounts.put("ACCOUNT_ID", d_2.a_2("ACCOUNT_ID", "TEXT", true, 0, null, 1))
                _columnsFavouriteAccounts.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                val _foreignKeysFavouriteAccounts: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesFavouriteAccounts: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesFavouriteAccounts.add(d_2.d_3("index_favourite_accounts_RESOURCE_ID_ACCOUNT_ID", true, Arrays.asList("RESOURCE_ID", "ACCOUNT_ID"), Arrays.asList("ASC", "ASC")))
                val _infoFavouriteAccounts: d_2 = d_2("favourite_accounts", _columnsFavouriteAccounts,
                        _foreignKeysFavouriteAccounts, _indicesFavouriteAccounts)
                val _existingFavouriteAccounts: d_2 = d_2.a(_db, "favourite_accounts")
                if (!_infoFavouriteAccounts.equals(_existingFavouriteAccounts)) {
                    return c0_2.b_2(false, "favourite_accounts(com.calvodex.pam360.data.db.FavouriteMapper).\n"
                            + " Expected:\n" + _infoFavouriteAccounts + "\n"
                            + " Found:\n" + _existingFavouriteAccounts)
                }
                val _columnsAudit: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(12)
                _columnsAudit.put("USERNAME", d_2.a_2("USERNAME", "TEXT", true, 0, null, 1))
                _columnsAudit.put("LOGINUSER", d_2.a_2("LOGINUSER", "TEXT", true, 0, null, 1))
                _columnsAudit.put("LOGINUSERID", d_2.a_2("LOGINUSERID", "TEXT", true, 0, null, 1))
                _columnsAudit.put("ORGID", d_2.a_2("ORGID", "TEXT", true, 0, null, 1))
                _columnsAudit.put("AUDITTYPE", d_2.a_2("AUDITTYPE", "TEXT", true, 0, null, 1))
                _columnsAudit.put("OPERATIONTYPE", d_2.a_2("OPERATIONTYPE", "TEXT", true, 0, null, 1))
                _columnsAudit.put("REASON", d_2.a_2("REASON", "TEXT", true, 0, null, 1))
                _columnsAudit.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                // The fifth argument is the text NULL for the three columns whose SQL says DEFAULT
                // NULL, while columns with no DEFAULT clause pass null. A string and null are
                // different values, so the expected default has to follow the SQL exactly.
                _columnsAudit.put("RESOURCENAME", d_2.a_2("RESOURCENAME", "TEXT", false, 0, "NULL", 1))
                _columnsAudit.put("ACCOUNTNAME", d_2.a_2("ACCOUNTNAME", "TEXT", false, 0, "NULL", 1))
                _columnsAudit.put("TICKETID", d_2.a_2("TICKETID", "TEXT", false, 0, "NULL", 1))
                _columnsAudit.put("OPERATEDTIME", d_2.a_2("OPERATEDTIME", "TEXT", true, 0, null, 1))
                val _foreignKeysAudit: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesAudit: HashSet<d_2.d_3> = HashSet<d_2.d_3>(0)
                val _infoAudit: d_2 = d_2("audit", _columnsAudit, _foreignKeysAudit,
                        _indicesAudit)
                val _existingAudit: d_2 = d_2.a(_db, "audit")
                if (!_infoAudit.equals(_existingAudit)) {
                    return c0_2.b_2(false, "audit(com.calvodex.pam360.data.db.OfflineAudit).\n"
                            + " Expected:\n" + _infoAudit + "\n"
                            + " Found:\n" + _existingAudit)
                }
                val _columnsOfflineResourceGroups: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(7)
                // ID is key position 1 and ORGID is position 2, following PRIMARY KEY(`ID`,
                // `ORGID`), so the order here has to follow the SQL.
                _columnsOfflineResourceGroups.put("ID", d_2.a_2("ID", "TEXT", true, 1, null, 1))
                _columnsOfflineResourceGroups.put("ORGID", d_2.a_2("ORGID", "TEXT", true, 2, null, 1))
                _columnsOfflineResourceGroups.put("NAME", d_2.a_2("NAME", "TEXT", true, 0, null, 1))
                _columnsOfflineResourceGroups.put("DESCRIPTION", d_2.a_2("DESCRIPTION", "TEXT", false, 0, "NULL", 1))
                _columnsOfflineResourceGroups.put("OWNERID", d_2.a_2("OWNERID", "TEXT", true, 0, null, 1))
                _columnsOfflineResourceGroups.put("ISNODENAME", d_2.a_2("ISNODENAME", "INTEGER", true, 0, null, 1))
                _columnsOfflineResourceGroups.put("ISSUBGROUPAVAILABLE", d_2.a_2("ISSUBGROUPAVAILABLE", "INTEGER", true, 0, null, 1))
                val _foreignKeysOfflineResourceGroups: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesOfflineResourceGroups: HashSet<d_2.d_3> = HashSet<d_2.d_3>(0)
                val _infoOfflineResourceGroups: d_2 = d_2("offline_resource_groups",
                        _columnsOfflineResourceGroups, _foreignKeysOfflineResourceGroups,
                        _indicesOfflineResourceGroups)
                val _existingOfflineResourceGroups: d_2 = d_2.a(_db, "offline_resource_groups")
                if (!_infoOfflineResourceGroups.equals(_existingOfflineResourceGroups)) {
                    return c0_2.b_2(false, "offline_resource_groups(com.calvodex.pam360.data.db.OfflineResourceGroupDetails).\n"
                            + " Expected:\n" + _infoOfflineResourceGroups + "\n"
                            + " Found:\n" + _existingOfflineResourceGroups)
                }
                val _columnsResourceGroupSubGroups: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(4)
                _columnsResourceGroupSubGroups.put("GROUPID", d_2.a_2("GROUPID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupSubGroups.put("SUBGROUPID", d_2.a_2("SUBGROUPID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupSubGroups.put("ORGID", d_2.a_2("ORGID", "TEXT", true, 0, null, 1))
                _columnsResourceGroupSubGroups.put("ID", d_2.a_2("ID", "INTEGER", true, 1, null, 1))
                val _foreignKeysResourceGroupSubGroups: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesResourceGroupSubGroups: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                // Three-column unique index. The lists hold GROUPID, SUBGROUPID and ORGID in that
                // order, with one ASC for each.
                _indicesResourceGroupSubGroups.add(d_2.d_3("index_resource_group_sub_groups_GROUPID_SUBGROUPID_ORGID", true, Arrays.asList("GROUPID", "SUBGROUPID", "ORGID"), Arrays.asList("ASC", "ASC", "ASC")))
                val _infoResourceGroupSubGroups: d_2 = d_2("resource_group_sub_groups", _columnsResourceGroupSubGroups,
                        _foreignKeysResourceGroupSubGroups, _indicesResourceGroupSubGroups)
                val _existingResourceGroupSubGroups: d_2 = d_2.a(_db, "resource_group_sub_groups")
                if (!_infoResourceGroupSubGroups.equals(_existingResourceGroupSubGroups)) {
                    return c0_2.b_2(false, "resource_group_sub_groups(com.calvodex.pam360.data.db.ResourceGroupSubGroupsMapper).\n"
                            + " Expected:\n" + _infoResourceGroupSubGroups + "\n"
                            + " Found:\n" + _existingResourceGroupSubGroups)
                }
                val _columnsPersonalCategories: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(4)
                _columnsPersonalCategories.put("CATEGORYICON", d_2.a_2("CATEGORYICON", "TEXT", true, 0, null, 1))
                _columnsPersonalCategories.put("CATEGORYID", d_2.a_2("CATEGORYID", "TEXT", true, 1, null, 1))
                _columnsPersonalCategories.put("CATEGORYNAME", d_2.a_2("CATEGORYNAME", "TEXT", true, 0, null, 1))
                _columnsPersonalCategories.put("ISDEFAULTCATEGORY", d_2.a_2("ISDEFAULTCATEGORY", "INTEGER", true, 0, null, 1))
                val _foreignKeysPersonalCategories: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesPersonalCategories: HashSet<d_2.d_3> = HashSet<d_2.d_3>(0)
                val _infoPersonalCategories: d_2 = d_2("personal_categories", _columnsPersonalCategories,
                        _foreignKeysPersonalCategories, _indicesPersonalCategories)
                val _existingPersonalCategories: d_2 = d_2.a(_db, "personal_categories")
                if (!_infoPersonalCategories.equals(_existingPersonalCategories)) {
                    return c0_2.b_2(false, "personal_categories(com.calvodex.pam360.data.model.PersonalCategoryDetails).\n"
                            + " Expected:\n" + _infoPersonalCategories + "\n"
                            + " Found:\n" + _existingPersonalCategories)
                }
                val _columnsPersonalCategoryDefaultFields: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(6)
                // NAME is key position 2 even though it is put first. The position follows PRIMARY
                // KEY(`CATEGORY_ID`, `NAME`), where CATEGORY_ID is 1, not the order of the puts or
                // of the CREATE column list.
                _columnsPersonalCategoryDefaultFields.put("NAME", d_2.a_2("NAME", "TEXT", true, 2, null, 1))
                _columnsPersonalCategoryDefaultFields.put("LABEL", d_2.a_2("LABEL", "TEXT", true, 0, null, 1))
                _columnsPersonalCategoryDefaultFields.put("TYPE", d_2.a_2("TYPE", "TEXT", true, 0, null, 1))
                // ISMANDATORY is the only nullable column in this table, so it alone passes false.
                _columnsPersonalCategoryDefaultFields.put("ISMANDATORY", d_2.a_2("ISMANDATORY", "INTEGER", false, 0, null, 1))
                _columnsPersonalCategoryDefaultFields.put("CATEGORY_ID", d_2.a_2("CATEGORY_ID", "TEXT", true, 1, null, 1))
                _columnsPersonalCategoryDefaultFields.put("PRIORITY", d_2.a_2("PRIORITY", "INTEGER", true, 0, null, 1))
                val _foreignKeysPersonalCategoryDefaultFields: HashSet<d_2.b_2> = HashSet<d_2.b_2>(1)
                // CATEGORY_ID to personal_categories.CATEGORYID, with delete cascade. The
                // custom-field block below repeats this entry for its own table.
                _foreignKeysPersonalCategoryDefaultFields.add(d_2.b_2("personal_categories", "CASCADE", "NO ACTION", Arrays.asList("CATEGORY_ID"), Arrays.asList("CATEGORYID")))
                val _indicesPersonalCategoryDefaultFields: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesPersonalCategoryDefaultFields.add(d_2.d_3("index_personal_category_default_fields_CATEGORY_ID_NAME", true, Arrays.asList("CATEGORY_ID", "NAME"), Arrays.asList("ASC", "ASC")))
                val _infoPersonalCategoryDefaultFields: d_2 = d_2("personal_category_default_fields",
                        _columnsPersonalCategoryDefaultFields,
                        _foreignKeysPersonalCategoryDefaultFields,
                        _indicesPersonalCategoryDefaultFields)
                val _existingPersonalCategoryDefaultFields: d_2 = d_2.a(_db, "personal_category_default_fields")
                if (!_infoPersonalCategoryDefaultFields.equals(_existingPersonalCategoryDefaultFields)) {
                    return c0_2.b_2(false, "personal_category_default_fields(com.calvodex.pam360.data.model.PersonalCategoryDefaultField).\n"
                            + " Expected:\n" + _infoPersonalCategoryDefaultFields + "\n"
                            + " Found:\n" + _existingPersonalCategoryDefaultFields)
                }
                val _columnsPersonalCategoryCustomFields: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(8)
                _columnsPersonalCategoryCustomFields.put("NAME", d_2.a_2("NAME", "TEXT", true, 2, null, 1))
                _columnsPersonalCategoryCustomFields.put("DESCRIPTION", d_2.a_2("DESCRIPTION", "TEXT", true, 0, null, 1))
                _columnsPersonalCategoryCustomFields.put("LABEL", d_2.a_2("LABEL", "TEXT", true, 0, null, 1))
                _columnsPersonalCategoryCustomFields.put("TYPE", d_2.a_2("TYPE", "TEXT", true, 0, null, 1))
                _columnsPersonalCategoryCustomFields.put("VALUE", d_2.a_2("VALUE", "TEXT", true, 0, null, 1))
                _columnsPersonalCategoryCustomFields.put("ISMANDATORY", d_2.a_2("ISMANDATORY", "INTEGER", false, 0, null, 1))
                _columnsPersonalCategoryCustomFields.put("CATEGORY_ID", d_2.a_2("CATEGORY_ID", "TEXT", true, 1, null, 1))
                _columnsPersonalCategoryCustomFields.put("PRIORITY", d_2.a_2("PRIORITY", "INTEGER", true, 0, null, 1))
                val _foreignKeysPersonalCategoryCustomFields: HashSet<d_2.b_2> = HashSet<d_2.b_2>(1)
                _foreignKeysPersonalCategoryCustomFields.add(d_2.b_2("personal_categories", "CASCADE", "NO ACTION", Arrays.asList("CATEGORY_ID"), Arrays.asList("CATEGORYID")))
                val _indicesPersonalCategoryCustomFields: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesPersonalCategoryCustomFields.add(d_2.d_3("index_personal_category_custom_fields_CATEGORY_ID_NAME", true, Arrays.asList("CATEGORY_ID", "NAME"), Arrays.asList("ASC", "ASC")))
                val _infoPersonalCategoryCustomFields: d_2 = d_2("personal_category_custom_fields",
                        _columnsPersonalCategoryCustomFields,
                        _foreignKeysPersonalCategoryCustomFields,
                        _indicesPersonalCategoryCustomFields)
                val _existingPersonalCategoryCustomFields: d_2 = d_2.a(_db, "personal_category_custom_fields")
                if (!_infoPersonalCategoryCustomFields.equals(_existingPersonalCategoryCustomFields)) {
                    return c0_2.b_2(false, "personal_category_custom_fields(com.calvodex.pam360.data.model.PersonalCategoryCustomField).\n"
                            + " Expected:\n" + _infoPersonalCategoryCustomFields + "\n"
                            + " Found:\n" + _existingPersonalCategoryCustomFields)
                }
                val _columnsPersonalAccounts: HashMap<String, d_2.a_2> = HashMap<String, d_2.a_2>(6)
                _columnsPersonalAccounts.put("CATEGORYID", d_2.a_2("CATEGORYID", "TEXT", true, 1, null, 1))
                // CATEGORYID is key position 1 and ACCOUNTID is position 2, matching the composite
                // primary key of personal_accounts.
                _columnsPersonalAccounts.put("ACCOUNTID", d_2.a_2("ACCOUNTID", "TEXT", true, 2, null, 1))
                _columnsPersonalAccounts.put("ACCOUNTTAGS", d_2.a_2("ACCOUNTTAGS", "TEXT", true, 0, null, 1))
                _columnsPersonalAccounts.put("ACCOUNTISFAVOURITE", d_2.a_2("ACCOUNTISFAVOURITE", "INTEGER", true, 0, null, 1))
                _columnsPersonalAccounts.put("ACCOUNTRAW", d_2.a_2("ACCOUNTRAW", "TEXT", true, 0, null, 1))
                _columnsPersonalAccounts.put("ACCOUNTSORTFIELD", d_2.a_2("ACCOUNTSORTFIELD", "TEXT", true, 0, null, 1))
                // No foreign keys are expected, matching a CREATE statement that leaves
                // personal_accounts unlinked to personal_categories.
                val _foreignKeysPersonalAccounts: HashSet<d_2.b_2> = HashSet<d_2.b_2>(0)
                val _indicesPersonalAccounts: HashSet<d_2.d_3> = HashSet<d_2.d_3>(1)
                _indicesPersonalAccounts.add(d_2.d_3("index_personal_accounts_CATEGORYID_ACCOUNTID", true, Arrays.asList("CATEGORYID", "ACCOUNTID"), Arrays.asList("ASC", "ASC")))
                val _infoPersonalAccounts: d_2 = d_2("personal_accounts", _columnsPersonalAccounts,
                        _foreignKeysPersonalAccounts, _indicesPersonalAccounts)
                val _existingPersonalAccounts: d_2 = d_2.a(_db, "personal_accounts")
                if (!_infoPersonalAccounts.equals(_existingPersonalAccounts)) {
                    return c0_2.b_2(false, "personal_accounts(com.calvodex.pam360.data.model.OfflinePersonalAccountDetails).\n"
                            + " Expected:\n" + _infoPersonalAccounts + "\n"
                            + " Found:\n" + _existingPersonalAccounts)
                }
                // Reached only after all fifteen comparisons matched. The result then carries true
                // and no message.
                return c0_2.b_2(true, null)
            }
        }, "4556cc26fcc4455c69fecd8f189f52f6", "edc5e66b2470f6d0b9e19b8bcfece867")
        // c_2.b_2.a gets config.a, and fields b and c are filled before a() is called, so the
        // callback built above is part of the object handed to config.c.a.
        val _sqliteConfig: c_2.b_2.a_2 = c_2.b_2.a(config.a)
        _sqliteConfig.b = config.b
        _sqliteConfig.c = _openCallback
        // Whatever config.c.a returns becomes the result of g. This method keeps no copy of it.
        return config.c.a(_sqliteConfig.a())
    }

    /**
     * Builds an o_2 for this database with two empty maps and the names of the same fifteen tables
     * that a creates and b drops. A table added to the schema but left out of this list is not
     * among the names handed to o_2.
     */
    public override fun f(): o_2 {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return o_2(this, _shadowTablesMap, _viewTables, "organizations",
                "offline_resources", "offline_resources_custom_fields",
                "offline_accounts", "offline_accounts_custom_fields", "offline_passwords",
                "resource_group_resources", "favourite_accounts", "audit",
                "offline_resource_groups", "resource_group_sub_groups", "personal_categories",
                "personal_category_default_fields", "personal_category_custom_fields",
                "personal_accounts")
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing instance without
     * locking. Otherwise, the lock on this makes the null check and the assignment one step, so
     * two threads racing here get the same OrganizationDaoImpl.
     */
    public override fun organizationDao(): OrganizationDao {
        if (_organizationDaoImpl != null) {
            // The !! re-reads the volatile field. Within this class the field is only ever set
            // from null to an instance, so this second read returns the object the check saw.
            return _organizationDaoImpl!!
        } else {
            // Locks on the database instance itself, which offlineResourceDao also does, so the
            // two getters never create their DAOs at the same moment.
            synchronized(this) {
                // Re-checked under the lock because another thread may have assigned the field
                // between the unlocked check and acquiring the lock.
                if (_organizationDaoImpl == null) {
                    // The new DAO receives this database instance.
                    _organizationDaoImpl = OrganizationDaoImpl(this)
                }
                return _organizationDaoImpl!!
            }
        }
    }

    /**
     * Same locking scheme as organizationDao, caching OfflineResourceDaoImpl in its own volatile
     * field.
     */
    public override fun offlineResourceDao(): OfflineResourceDao {
        if (_offlineResourceDaoImpl != null) {
            return _offlineResourceDaoImpl!!
        } else {
            synchronized(this) {
                if (_offlineResourceDaoImpl == null) {
                    _offlineResourceDaoImpl = OfflineResourceDaoImpl(this)
                }
                return _offlineResourceDaoImpl!!
            }
        }
    }

    /**
     * Ignores the map and returns a new empty list on each call.
     */
    public override fun h(map: Map<Class<Any?>, Any?>): List<n1.a_2> {
        return Arrays.asList<n1.a_2>()
    }

    /**
     * Returns a new, empty, mutable HashSet on each call, so changes a caller makes to it do not
     * carry over to the next call.
     */
    public override fun k(): Set<Class<Any?>> {
        val _typesToSpecs: HashSet<Class<Any?>> = HashSet<Class<Any?>>()
        return _typesToSpecs
    }

    /**
     * Pairs each DAO interface class with the converter classes listed for it and builds a fresh
     * HashMap on every call. Example: OrganizationDao gets an empty list, and OfflineResourceDao
     * gets ResourceConverter followed by ResourceTypeConverter.
     */
    public override fun l(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        // Collections.emptyList is immutable. The entry still puts OrganizationDao in the map as a
        // key, with no converters.
        _typeConvertersMap.put(OrganizationDao::class.java, Collections.emptyList<Class<*>>())
        // Arrays.asList gives a fixed-size list, so callers cannot add converters to this entry or
        // remove them from it.
        _typeConvertersMap.put(OfflineResourceDao::class.java, Arrays.asList<Class<*>>(ResourceConverter::class.java, ResourceTypeConverter::class.java))
        return _typeConvertersMap
    }
}
