/*
 * Creates, checks, clears and serves the nine tables that hold account, resource, user and
 * personal-category rows. When Room needs a connection it calls createOpenHelper. That helper's
 * delegate builds all tables on a fresh database and drops them on destructive migration. On every
 * open it compares each live table with the expected column, key and index layout. Writes to any
 * of the nine tables reach observers through the invalidation tracker. DAO objects are built on
 * first request and then shared, and clearAllTables empties every table in one transaction before
 * compacting the file.
 */
package com.calvodex.pam360.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import converter.ResourceTypeConverter
import dao.AccountDao
import dao.AccountDao_Impl
import dao.PamNotificationManager
import dao.PamNotificationManager_Impl
import dao.PersonalDao
import dao.PersonalDao_Impl
import dao.UserDao
import dao.UserDao_Impl
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Subclass of AppInMemoryDatabase that supplies Room's schema hooks and DAO getters; the four
 * nullable DAO fields below are the only state it adds, and each is filled at most once.
 */
@Suppress("unchecked_cast", "NAME_SHADOWING")
public class AppInMemoryDatabase_Impl : AppInMemoryDatabase() {
  @Volatile
  private var _accountDao: AccountDao_Impl? = null

  /**
   * Backs getResourceDao, the only place it is read or written.
   */
  @Volatile
  private var _resourceDao: PamNotificationManager_Impl? = null

  /**
   * Backs getPersonalDao; that DAO is the one registered with a type converter in
   * getRequiredTypeConverters.
   */
  @Volatile
  private var _personalDao: PersonalDao_Impl? = null

  /**
   * Backs userDao, read and written only there.
   */
  @Volatile
  private var _userDao: UserDao_Impl? = null

  /**
   * Room calls this while initialising the database, and the helper it returns is what
   * super.openHelper yields later in clearAllTables. It wraps the schema delegate in
   * RoomOpenHelper, then asks the configured factory to build the concrete helper.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) declares schema version 1. The two hash strings after the delegate are checked
    // against the hash stored in room_master_table, so a schema that changes without a matching
    // hash is rejected when the database opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      // Runs when the database is new and again after dropAllTables. Every statement uses IF NOT
      // EXISTS, so a rerun recreates the same layout without error.
      public override fun createAllTables(connection: SupportSQLiteDatabase) {
        // autoLogOnStatus and autoLogList are the only columns here without NOT NULL. Any edit to
        // a CREATE statement needs the matching TableInfo change in onValidateSchema, or the next
        // open fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_account_metas` (`ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `IS_FAVOURITE` INTEGER NOT NULL, `isReasonRequired` INTEGER NOT NULL, `isTicketIdRequired` INTEGER NOT NULL, `isTicketIdRequiredAcw` INTEGER NOT NULL, `isTicketIdRequiredMandatory` INTEGER NOT NULL, `passwordId` TEXT NOT NULL, `passwordStatus` TEXT NOT NULL, `accountPasswordPolicy` TEXT NOT NULL, `autoLogOnStatus` TEXT, `autoLogList` TEXT, PRIMARY KEY(`ID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_resource_metas` (`RESOURCE_ACCOUNTS_NUMBER` INTEGER, `DESCRIPTION` TEXT NOT NULL, `ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `TYPE` TEXT NOT NULL, PRIMARY KEY(`ID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_user` (`ID` TEXT NOT NULL, `USERPASSWORD` TEXT NOT NULL, PRIMARY KEY(`ID`))")
        // The three mapper tables share one shape: RESOURCE_ID is the key and resourceId is a
        // second non-null text column, so each RESOURCE_ID appears at most once per table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_enterprise_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_advanced_search_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `in_memory_resource_group_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personal_categories` (`CATEGORYICON` TEXT NOT NULL, `CATEGORYID` TEXT NOT NULL, `CATEGORYNAME` TEXT NOT NULL, `ISDEFAULTCATEGORY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORYID`))")
        // The key order here is (ACCOUNTID, CATEGORYID), while advanced_search_personal_accounts
        // uses (CATEGORYID, ACCOUNTID). Validation encodes this difference through the primary-key
        // positions, so the two tables cannot be edited as identical copies.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`ACCOUNTID`, `CATEGORYID`))")
        // The unique index repeats the key columns in category-first order. It belongs to the
        // expected schema, so removing it here without removing it from the index set in
        // validation breaks the open.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_accounts_CATEGORYID_ACCOUNTID` ON `personal_accounts` (`CATEGORYID`, `ACCOUNTID`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `advanced_search_personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`CATEGORYID`, `ACCOUNTID`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_advanced_search_personal_accounts_CATEGORYID_ACCOUNTID` ON `advanced_search_personal_accounts` (`CATEGORYID`, `ACCOUNTID`)")
        // room_master_table holds the identity hash that RoomOpenHelper reads on later opens;
        // INSERT OR REPLACE keeps a single row at its fixed id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e993f10329b574af890b0badf30b1ece')")
      }

      // Used for destructive migration. It removes the nine data tables but not room_master_table,
      // then lets each registered callback react through onDestructiveMigration; createAllTables
      // then rebuilds the tables empty.
      public override fun dropAllTables(connection: SupportSQLiteDatabase) {
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_account_metas`")
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_resource_metas`")
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_user`")
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_enterprise_resource_mapper`")
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_advanced_search_resource_mapper`")
        connection.execSQL("DROP TABLE IF EXISTS `in_memory_resource_group_resource_mapper`")
        connection.execSQL("DROP TABLE IF EXISTS `personal_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `personal_accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `advanced_search_personal_accounts`")
        // mCallbacks may be null when no callbacks were added to the builder; otherwise they run
        // in list order.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(connection)
          }
        }
      }

      // Runs only on a brand-new database, after createAllTables, so callbacks can seed data;
      // later opens do not reach it.
      public override fun onCreate(connection: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(connection)
          }
        }
      }

      // Runs on every open, after creation or migration. mDatabase is set and the tracker
      // initialised before user callbacks run, so the tracker is ready before any callback touches
      // the database.
      public override fun onOpen(connection: SupportSQLiteDatabase) {
        mDatabase = connection
        internalInitInvalidationTracker(connection)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(connection)
          }
        }
      }

      // Runs before migration steps; clears Room's FTS synchronisation triggers so the steps can
      // alter tables.
      public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SupportSQLiteDatabase) {
      }

      // Checks the nine tables one at a time and returns at the first mismatch, so a failure
      // message names only one table even when several differ. A table passes only if its columns,
      // foreign keys and indices all equal what TableInfo.read reports from the live database.
      public override fun onValidateSchema(connection: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // TableInfo.Column takes the name, SQL type, not-null flag, primary-key position (0 means
        // not in the key, otherwise 1-based) and default value. For example, ID is TEXT NOT NULL
        // with position 1 because it alone forms PRIMARY KEY(ID).
        val _columnsInMemoryAccountMetas: MutableMap<String, TableInfo.Column> = HashMap(12)
        _columnsInMemoryAccountMetas.put("ID", TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("NAME", TableInfo.Column("NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("IS_FAVOURITE", TableInfo.Column("IS_FAVOURITE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("isReasonRequired", TableInfo.Column("isReasonRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("isTicketIdRequired", TableInfo.Column("isTicketIdRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("isTicketIdRequiredAcw", TableInfo.Column("isTicketIdRequiredAcw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("isTicketIdRequiredMandatory", TableInfo.Column("isTicketIdRequiredMandatory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("passwordId", TableInfo.Column("passwordId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("passwordStatus", TableInfo.Column("passwordStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("accountPasswordPolicy", TableInfo.Column("accountPasswordPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false because the CREATE statement gives autoLogOnStatus and autoLogList no
        // NOT NULL; changing only one side makes the equals check fail.
        _columnsInMemoryAccountMetas.put("autoLogOnStatus", TableInfo.Column("autoLogOnStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAccountMetas.put("autoLogList", TableInfo.Column("autoLogList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table must have no foreign keys and no indices, so an extra index on
        // the live table makes equals fail.
        val _foreignKeysInMemoryAccountMetas: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesInMemoryAccountMetas: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryAccountMetas: TableInfo = TableInfo("in_memory_account_metas",
            _columnsInMemoryAccountMetas, _foreignKeysInMemoryAccountMetas,
            _indicesInMemoryAccountMetas)
        // TableInfo.read inspects the live table through this connection; the expected info built
        // above is then compared with it as a whole.
        val _existingInMemoryAccountMetas: TableInfo = TableInfo.read(connection, "in_memory_account_metas")
        if (!_infoInMemoryAccountMetas.equals(_existingInMemoryAccountMetas)) {
          // The failure text puts the expected and found layouts side by side, which is the
          // quickest way to see which column or index differs.
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_account_metas(com.calvodex.pam360.data.model.AccountMeta).\n Expected:\n" +
              _infoInMemoryAccountMetas + "\n Found:\n" + _existingInMemoryAccountMetas)
        }
        val _columnsInMemoryResourceMetas: MutableMap<String, TableInfo.Column> = HashMap(5)
        // The only nullable column of this table; its INTEGER type and key position 0 must match
        // the CREATE statement.
        _columnsInMemoryResourceMetas.put("RESOURCE_ACCOUNTS_NUMBER", TableInfo.Column("RESOURCE_ACCOUNTS_NUMBER", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryResourceMetas.put("DESCRIPTION", TableInfo.Column("DESCRIPTION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryResourceMetas.put("ID", TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryResourceMetas.put("NAME", TableInfo.Column("NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryResourceMetas.put("TYPE", TableInfo.Column("TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInMemoryResourceMetas: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesInMemoryResourceMetas: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryResourceMetas: TableInfo = TableInfo("in_memory_resource_metas",
            _columnsInMemoryResourceMetas, _foreignKeysInMemoryResourceMetas,
            _indicesInMemoryResourceMetas)
        val _existingInMemoryResourceMetas: TableInfo = TableInfo.read(connection, "in_memory_resource_metas")
        if (!_infoInMemoryResourceMetas.equals(_existingInMemoryResourceMetas)) {
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_resource_metas(com.calvodex.pam360.data.model.ResourceMeta).\n Expected:\n" +
              _infoInMemoryResourceMetas + "\n Found:\n" + _existingInMemoryResourceMetas)
        }
        // Two-column table: ID is the single key and USERPASSWORD is non-null text.
        val _columnsInMemoryUser: MutableMap<String, TableInfo.Column> = HashMap(2)
        _columnsInMemoryUser.put("ID", TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryUser.put("USERPASSWORD", TableInfo.Column("USERPASSWORD", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInMemoryUser: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesInMemoryUser: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryUser: TableInfo = TableInfo("in_memory_user", _columnsInMemoryUser,
            _foreignKeysInMemoryUser, _indicesInMemoryUser)
        val _existingInMemoryUser: TableInfo = TableInfo.read(connection, "in_memory_user")
        if (!_infoInMemoryUser.equals(_existingInMemoryUser)) {
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_user(com.calvodex.pam360.data.model.UserDetails).\n Expected:\n" +
              _infoInMemoryUser + "\n Found:\n" + _existingInMemoryUser)
        }
        // This check and the two that follow differ only in table name; keep all three in step
        // with their identical CREATE statements.
        val _columnsInMemoryEnterpriseResourceMapper: MutableMap<String, TableInfo.Column> =
            HashMap(2)
        _columnsInMemoryEnterpriseResourceMapper.put("RESOURCE_ID", TableInfo.Column("RESOURCE_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryEnterpriseResourceMapper.put("resourceId", TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInMemoryEnterpriseResourceMapper: MutableSet<TableInfo.ForeignKey> =
            HashSet(0)
        val _indicesInMemoryEnterpriseResourceMapper: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryEnterpriseResourceMapper: TableInfo =
            TableInfo("in_memory_enterprise_resource_mapper",
            _columnsInMemoryEnterpriseResourceMapper, _foreignKeysInMemoryEnterpriseResourceMapper,
            _indicesInMemoryEnterpriseResourceMapper)
        val _existingInMemoryEnterpriseResourceMapper: TableInfo =
            TableInfo.read(connection, "in_memory_enterprise_resource_mapper")
        if (!_infoInMemoryEnterpriseResourceMapper.equals(_existingInMemoryEnterpriseResourceMapper)) {
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_enterprise_resource_mapper(com.calvodex.pam360.data.db.InMemoryEnterpriseResourceMapper).\n Expected:\n" +
              _infoInMemoryEnterpriseResourceMapper + "\n Found:\n" + _existingInMemoryEnterpriseResourceMapper)
        }
        val _columnsInMemoryAdvancedSearchResourceMapper: MutableMap<String, TableInfo.Column> =
            HashMap(2)
        _columnsInMemoryAdvancedSearchResourceMapper.put("RESOURCE_ID", TableInfo.Column("RESOURCE_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryAdvancedSearchResourceMapper.put("resourceId", TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInMemoryAdvancedSearchResourceMapper: MutableSet<TableInfo.ForeignKey> =
            HashSet(0)
        val _indicesInMemoryAdvancedSearchResourceMapper: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryAdvancedSearchResourceMapper: TableInfo =
            TableInfo("in_memory_advanced_search_resource_mapper",
            _columnsInMemoryAdvancedSearchResourceMapper,
            _foreignKeysInMemoryAdvancedSearchResourceMapper,
            _indicesInMemoryAdvancedSearchResourceMapper)
        val _existingInMemoryAdvancedSearchResourceMapper: TableInfo =
            TableInfo.read(connection, "in_memory_advanced_search_resource_mapper")
        if (!_infoInMemoryAdvancedSearchResourceMapper.equals(_existingInMemoryAdvancedSearchResourceMapper)) {
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_advanced_search_resource_mapper(com.calvodex.pam360.data.db.InMemoryAdvancedSearchResourceMapper).\n Expected:\n" +
              _infoInMemoryAdvancedSearchResourceMapper + "\n Found:\n" + _existingInMemoryAdvancedSearchResourceMapper)
        }
        val _columnsInMemoryResourceGroupResourceMapper: MutableMap<String, TableInfo.Column> =
            HashMap(2)
        _columnsInMemoryResourceGroupResourceMapper.put("RESOURCE_ID", TableInfo.Column("RESOURCE_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInMemoryResourceGroupResourceMapper.put("resourceId", TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInMemoryResourceGroupResourceMapper: MutableSet<TableInfo.ForeignKey> =
            HashSet(0)
        val _indicesInMemoryResourceGroupResourceMapper: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoInMemoryResourceGroupResourceMapper: TableInfo =
            TableInfo("in_memory_resource_group_resource_mapper",
            _columnsInMemoryResourceGroupResourceMapper,
            _foreignKeysInMemoryResourceGroupResourceMapper,
            _indicesInMemoryResourceGroupResourceMapper)
        val _existingInMemoryResourceGroupResourceMapper: TableInfo =
            TableInfo.read(connection, "in_memory_resource_group_resource_mapper")
        if (!_infoInMemoryResourceGroupResourceMapper.equals(_existingInMemoryResourceGroupResourceMapper)) {
          return RoomOpenHelper.ValidationResult(false,
              "in_memory_resource_group_resource_mapper(com.calvodex.pam360.data.db.InMemoryResourceGroupResourceMapper).\n Expected:\n" +
              _infoInMemoryResourceGroupResourceMapper + "\n Found:\n" + _existingInMemoryResourceGroupResourceMapper)
        }
        // All four columns are non-null and CATEGORYID is the single key, matching PRIMARY
        // KEY(CATEGORYID).
        val _columnsPersonalCategories: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsPersonalCategories.put("CATEGORYICON", TableInfo.Column("CATEGORYICON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalCategories.put("CATEGORYID", TableInfo.Column("CATEGORYID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalCategories.put("CATEGORYNAME", TableInfo.Column("CATEGORYNAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalCategories.put("ISDEFAULTCATEGORY", TableInfo.Column("ISDEFAULTCATEGORY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalCategories: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesPersonalCategories: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoPersonalCategories: TableInfo = TableInfo("personal_categories",
            _columnsPersonalCategories, _foreignKeysPersonalCategories, _indicesPersonalCategories)
        val _existingPersonalCategories: TableInfo = TableInfo.read(connection, "personal_categories")
        if (!_infoPersonalCategories.equals(_existingPersonalCategories)) {
          return RoomOpenHelper.ValidationResult(false,
              "personal_categories(com.calvodex.pam360.data.model.PersonalCategoryDetails).\n Expected:\n" +
              _infoPersonalCategories + "\n Found:\n" + _existingPersonalCategories)
        }
        val _columnsPersonalAccounts: MutableMap<String, TableInfo.Column> = HashMap(6)
        // CATEGORYID has key position 2 and ACCOUNTID position 1, mirroring PRIMARY KEY(ACCOUNTID,
        // CATEGORYID). The advanced-search table below swaps these numbers.
        _columnsPersonalAccounts.put("CATEGORYID", TableInfo.Column("CATEGORYID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalAccounts.put("ACCOUNTID", TableInfo.Column("ACCOUNTID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalAccounts.put("ACCOUNTISFAVOURITE", TableInfo.Column("ACCOUNTISFAVOURITE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalAccounts.put("ACCOUNTTAGS", TableInfo.Column("ACCOUNTTAGS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalAccounts.put("ACCOUNTRAW", TableInfo.Column("ACCOUNTRAW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalAccounts.put("ACCOUNTSORTFIELD", TableInfo.Column("ACCOUNTSORTFIELD", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalAccounts: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        // Holds the single unique index. Its column list and ASC orders must match the CREATE
        // INDEX statement exactly, including the category-first column order.
        val _indicesPersonalAccounts: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesPersonalAccounts.add(TableInfo.Index("index_personal_accounts_CATEGORYID_ACCOUNTID",
            true, listOf("CATEGORYID", "ACCOUNTID"), listOf("ASC", "ASC")))
        val _infoPersonalAccounts: TableInfo = TableInfo("personal_accounts",
            _columnsPersonalAccounts, _foreignKeysPersonalAccounts, _indicesPersonalAccounts)
        val _existingPersonalAccounts: TableInfo = TableInfo.read(connection, "personal_accounts")
        if (!_infoPersonalAccounts.equals(_existingPersonalAccounts)) {
          return RoomOpenHelper.ValidationResult(false,
              "personal_accounts(com.calvodex.pam360.data.model.PersonalAccountDetails).\n Expected:\n" +
              _infoPersonalAccounts + "\n Found:\n" + _existingPersonalAccounts)
        }
        val _columnsAdvancedSearchPersonalAccounts: MutableMap<String, TableInfo.Column> =
            HashMap(6)
        // Here CATEGORYID is position 1 and ACCOUNTID position 2, matching this table's PRIMARY
        // KEY(CATEGORYID, ACCOUNTID).
        _columnsAdvancedSearchPersonalAccounts.put("CATEGORYID", TableInfo.Column("CATEGORYID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvancedSearchPersonalAccounts.put("ACCOUNTID", TableInfo.Column("ACCOUNTID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvancedSearchPersonalAccounts.put("ACCOUNTISFAVOURITE", TableInfo.Column("ACCOUNTISFAVOURITE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvancedSearchPersonalAccounts.put("ACCOUNTTAGS", TableInfo.Column("ACCOUNTTAGS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvancedSearchPersonalAccounts.put("ACCOUNTRAW", TableInfo.Column("ACCOUNTRAW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdvancedSearchPersonalAccounts.put("ACCOUNTSORTFIELD", TableInfo.Column("ACCOUNTSORTFIELD", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAdvancedSearchPersonalAccounts: MutableSet<TableInfo.ForeignKey> =
            HashSet(0)
        val _indicesAdvancedSearchPersonalAccounts: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesAdvancedSearchPersonalAccounts.add(TableInfo.Index("index_advanced_search_personal_accounts_CATEGORYID_ACCOUNTID",
            true, listOf("CATEGORYID", "ACCOUNTID"), listOf("ASC", "ASC")))
        val _infoAdvancedSearchPersonalAccounts: TableInfo =
            TableInfo("advanced_search_personal_accounts", _columnsAdvancedSearchPersonalAccounts,
            _foreignKeysAdvancedSearchPersonalAccounts, _indicesAdvancedSearchPersonalAccounts)
        val _existingAdvancedSearchPersonalAccounts: TableInfo =
            TableInfo.read(connection, "advanced_search_personal_accounts")
        if (!_infoAdvancedSearchPersonalAccounts.equals(_existingAdvancedSearchPersonalAccounts)) {
          return RoomOpenHelper.ValidationResult(false,
              "advanced_search_personal_accounts(com.calvodex.pam360.data.model.AdvancedSearchPersonalAccountDetails).\n Expected:\n" +
              _infoAdvancedSearchPersonalAccounts + "\n Found:\n" + _existingAdvancedSearchPersonalAccounts)
        }
        // Reached only when all nine comparisons match; the null message marks a passing result.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "e993f10329b574af890b0badf30b1ece", "489a0d7510c2a266e9e38f05b46f56b1")
    // config.name is passed through unchanged. With the framework factory, a null name opens a
    // database held only in memory, and any other name opens a file of that name.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the builder configuration, so the concrete helper type depends on how
    // the database was built.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Each table named here is watched, so a write to it notifies observers registered on it; a
   * table missing from the list would never trigger re-queries. The shadow-table and view maps are
   * empty because the schema defines no FTS tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "in_memory_account_metas",
        "in_memory_resource_metas", "in_memory_user", "in_memory_enterprise_resource_mapper",
        "in_memory_advanced_search_resource_mapper", "in_memory_resource_group_resource_mapper",
        "personal_categories", "personal_accounts", "advanced_search_personal_accounts")
  }

  /**
   * Deletes every row from all nine tables inside one transaction. If any DELETE throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back all the deletes. The order
   * of the deletes does not matter because each table's foreign-key set is empty.
   */
  public override fun clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM block on disk work.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Uses the database's own beginTransaction rather than _db's, so Room's invalidation
      // tracking takes part and observers of the cleared tables are notified.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `in_memory_account_metas`")
      _db.execSQL("DELETE FROM `in_memory_resource_metas`")
      _db.execSQL("DELETE FROM `in_memory_user`")
      _db.execSQL("DELETE FROM `in_memory_enterprise_resource_mapper`")
      _db.execSQL("DELETE FROM `in_memory_advanced_search_resource_mapper`")
      _db.execSQL("DELETE FROM `in_memory_resource_group_resource_mapper`")
      _db.execSQL("DELETE FROM `personal_categories`")
      _db.execSQL("DELETE FROM `personal_accounts`")
      _db.execSQL("DELETE FROM `advanced_search_personal_accounts`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even after a failed DELETE. Without the success mark it rolls back; in either case it
      // closes this transaction level before the checkpoint and VACUUM.
      super.endTransaction()
      // Flush the write-ahead log and reclaim space once no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. It is therefore skipped when a caller's outer
      // transaction is still open after this one ends, while the checkpoint above still runs.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes it needs, so Room can check that those
   * converters are available. Only PersonalDao lists one, ResourceTypeConverter; the other three
   * list none.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(AccountDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PamNotificationManager::class.java, Collections.emptyList())
    _typeConvertersMap.put(PersonalDao::class.java, Arrays.asList<Class<*>>(ResourceTypeConverter::class.java))
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Empty set: no auto-migration specs are declared, so Room has none to instantiate.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so any upgrade from another version depends on migrations or fallback
   * settings supplied through the builder.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList()
    return _autoMigrations
  }

  /**
   * Lazy creation with a double check. The unlocked read returns an existing DAO without locking.
   * Otherwise the lock on this database ensures only one AccountDao_Impl is created even when
   * threads race. All four getters share this one lock.
   */
  public override fun accountDao(): AccountDao {
    if (_accountDao != null) {
      return _accountDao!!
    }
    synchronized(this) {
      // Checked again under the lock because another thread may have created the DAO between the
      // first check and acquiring the lock.
      if (_accountDao == null) {
        _accountDao = AccountDao_Impl(this)
      }
      return _accountDao!!
    }
  }

  /**
   * Same lazy pattern as accountDao; each caller receives the one PamNotificationManager_Impl
   * built for this database.
   */
  public override fun getResourceDao(): PamNotificationManager {
    if (_resourceDao != null) {
      return _resourceDao!!
    }
    synchronized(this) {
      if (_resourceDao == null) {
        _resourceDao = PamNotificationManager_Impl(this)
      }
      return _resourceDao!!
    }
  }

  /**
   * Same lazy pattern; the PersonalDao_Impl built here is the one reused for this database's
   * lifetime.
   */
  public override fun getPersonalDao(): PersonalDao {
    if (_personalDao != null) {
      return _personalDao!!
    }
    synchronized(this) {
      if (_personalDao == null) {
        _personalDao = PersonalDao_Impl(this)
      }
      return _personalDao!!
    }
  }

  /**
   * Same lazy pattern; concurrent first calls still yield a single UserDao_Impl because creation
   * happens only under the shared lock.
   */
  public override fun userDao(): UserDao {
    if (_userDao != null) {
      return _userDao!!
    }
    synchronized(this) {
      if (_userDao == null) {
        _userDao = UserDao_Impl(this)
      }
      return _userDao!!
    }
  }
}
