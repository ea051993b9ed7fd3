/*
 * Describes both Room databases from one class by testing whether db is an AppDatabase; that test
 * picks the version, the identity hash and the list of SQL statements. The table-to-columns map is
 * parsed from the same statements, so creating, dropping and validating work from one table list.
 * createAllTables builds a new file, onOpen prepares the opened database, and onValidateSchema
 * checks an existing one. The file-level suppression lets the code reach Room members that are not
 * public API, such as invalidationTracker.internalInit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package delegates

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.calvodex.pam360.core.database.AppDatabase

/**
 * The schema of AppDatabase (version 6: the version-3 tables plus the autologon and TOTP
 * columns that the migrations add) or of AppInMemoryDatabase (version 1): creates and drops the
 * tables, and checks an opened database for every expected table and column.
 */
class DatabaseOpenCallback(private val db: RoomDatabase) : RoomOpenDelegate(
    if (db is AppDatabase) 6 else 1,
    if (db is AppDatabase) APP_HASH else IN_MEMORY_HASH,
    if (db is AppDatabase) APP_HASH else IN_MEMORY_HASH
) {
    /**
     * Any database that is not an AppDatabase receives the in-memory statements.
     */
    private val statements = if (db is AppDatabase) APP_SCHEMA else IN_MEMORY_SCHEMA

    /**
     * Index statements are filtered out. TABLE takes the name after the prefix, and COLUMN takes
     * every backticked name followed by a space and one of four type words. For
     * personal_categories that gives CATEGORYICON, CATEGORYID, CATEGORYNAME, ISDEFAULTCATEGORY and
     * CATEGORYTYPE. Names inside PRIMARY KEY(...) or after REFERENCES are followed by a bracket,
     * not a type, so they are skipped. The !! throws during construction if a CREATE TABLE
     * statement lacks the IF NOT EXISTS backtick form.
     */
    private val tables = statements.filter { it.startsWith("CREATE TABLE") }
        .associate { create -> TABLE.find(create)!!.groupValues[1] to COLUMN.findAll(create).map { it.groupValues[1] }.toSet() }

    override fun createAllTables(connection: SQLiteConnection) {
        // Runs in list order, which matters because each CREATE INDEX follows its table and SQLite
        // rejects an index on a table that does not exist yet.
        statements.forEach { connection.execSQL(it) }
        // Room's bookkeeping table is created outside statements, so it is neither in tables nor
        // dropped by dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // A fixed id with INSERT OR REPLACE means a rerun keeps one row holding the current
        // identityHash, which Room compares with this delegate's hash on later opens.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Drops tables only; SQLite removes a table's indexes along with it, so the index
        // statements need no drop of their own.
        tables.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        if (db is AppDatabase) connection.execSQL("PRAGMA foreign_keys = ON")
        db.invalidationTracker.internalInit(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // Drops Room's FTS sync triggers before migrations run; neither statement list creates FTS
        // tables.
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Checks each expected table in map order and stops at the first mismatch, so the message
        // names one table even when several differ.
        for ((table, columns) in tables) {
            // A table missing from the file reads back with no columns, which never equals a
            // non-empty expected set, so a missing table also fails.
            val found = TableInfo.read(connection, table)
            // Only column names are compared, as sets. Order, types, nullability, defaults,
            // indexes and foreign keys are not checked, and extra tables in the file pass. For
            // example, an offline_accounts table lacking IS_TOTP_CONFIGURED gives a found set one
            // name short, the sets differ, and validation fails.
            if (found.columns.keys != columns) {
                // Room refuses the open and reports this text, which lists the expected names and
                // the whole found TableInfo.
                return ValidationResult(false, "$table.\n Expected columns:\n$columns\n Found:\n$found")
            }
        }
        return ValidationResult(true, null)
    }

    companion object {
        /**
         * Each hash serves as both the identity hash and the legacy identity hash, and
         * createAllTables stores it through identityHash.
         */
        private const val APP_HASH = "6699b829180bb997c69fbf92d7da018c"
        private const val IN_MEMORY_HASH = "cb47631eff47e559c52e9b2722d36542"
        /**
         * Anchored at the start, so only the name right after the table prefix is captured, never
         * a referenced table.
         */
        private val TABLE = Regex("^CREATE TABLE IF NOT EXISTS `(\\w+)`")
        /**
         * Matches only the four listed types. A column declared with any other type word would be
         * missing from the expected set while TableInfo still reads it, so its table would fail
         * validation.
         */
        private val COLUMN = Regex("`(\\w+)` (TEXT|INTEGER|REAL|BLOB)")

        /**
         * Persistent schema: every CREATE TABLE here precedes its indexes, and the field tables
         * reference offline_resources, offline_accounts and personal_categories.
         */
        private val APP_SCHEMA = listOf(
        "CREATE TABLE IF NOT EXISTS `organizations` (`ORGID` TEXT NOT NULL, `ISMOBILEOFFLINEDISABLED` INTEGER NOT NULL, `ISSELECTEDORG` INTEGER NOT NULL, `ORGNAME` TEXT NOT NULL, `ORGURLNAME` TEXT NOT NULL, PRIMARY KEY(`ORGID`))",
        "CREATE TABLE IF NOT EXISTS `offline_resources` (`ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `DNS_NAME` TEXT NOT NULL, `PASSWORD_POLICY` TEXT NOT NULL, `DEPARTMENT` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `URL` TEXT NOT NULL, `OWNER` TEXT NOT NULL, `RESOURCE_IS_TOTP_SUPPORTED` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ID`))",
        "CREATE INDEX IF NOT EXISTS `index_offline_resources_ID` ON `offline_resources` (`ID`)",
        "CREATE TABLE IF NOT EXISTS `offline_resources_custom_fields` (`RESOURCE_ID` TEXT NOT NULL, `FIELD_TYPE` TEXT NOT NULL, `COLUMN_NAME` TEXT NOT NULL, `FIELD_LABEL` TEXT NOT NULL, `FIELD_VALUE` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`RESOURCE_ID`) REFERENCES `offline_resources`(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX IF NOT EXISTS `index_offline_resources_custom_fields_RESOURCE_ID` ON `offline_resources_custom_fields` (`RESOURCE_ID`)",
        "CREATE TABLE IF NOT EXISTS `offline_accounts` (`ACCOUNT_RESOURCE_ID` TEXT NOT NULL, `ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `PASSWORD_STATUS` TEXT NOT NULL, `LAST_ACCESSED_TIME` TEXT NOT NULL, `IS_TICKET_ID_REQUIRED_ACW` INTEGER NOT NULL, `DESCRIPTION` TEXT NOT NULL, `LAST_TIME_MODIFIED_TIME` TEXT NOT NULL, `IS_TICKET_ID_REQD_MANDATORY` INTEGER NOT NULL, `IS_TICKET_ID_REQD` INTEGER NOT NULL, `IS_REASON_REQUIRED` INTEGER NOT NULL, `PASSWORD_ID` TEXT NOT NULL, `IS_FAVOURITE` INTEGER NOT NULL, `AUTOLOGON_STATUS` TEXT, `AUTOLOGON_LIST` TEXT, `IS_TOTP_CONFIGURED` INTEGER NOT NULL DEFAULT 0, `TOTP_VALIDITY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ID`))",
        "CREATE INDEX IF NOT EXISTS `index_offline_accounts_ID` ON `offline_accounts` (`ID`)",
        "CREATE TABLE IF NOT EXISTS `offline_accounts_custom_fields` (`ACCOUNT_ID` TEXT NOT NULL, `FIELD_TYPE` TEXT NOT NULL, `COLUMN_NAME` TEXT NOT NULL, `FIELD_LABEL` TEXT NOT NULL, `FIELD_VALUE` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`ACCOUNT_ID`) REFERENCES `offline_accounts`(`ID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE INDEX IF NOT EXISTS `index_offline_accounts_custom_fields_ACCOUNT_ID` ON `offline_accounts_custom_fields` (`ACCOUNT_ID`)",
        "CREATE TABLE IF NOT EXISTS `offline_passwords` (`PASSWORD_ACCOUNT_ID` TEXT NOT NULL, `ID` TEXT NOT NULL, `PASSWORD` TEXT NOT NULL, PRIMARY KEY(`ID`))",
        "CREATE TABLE IF NOT EXISTS `resource_group_resources` (`ORG_ID` TEXT NOT NULL, `RESOURCE_GROUP_ID` TEXT NOT NULL, `RESOURCE_ID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_group_resources_RESOURCE_GROUP_ID_RESOURCE_ID` ON `resource_group_resources` (`RESOURCE_GROUP_ID`, `RESOURCE_ID`)",
        "CREATE TABLE IF NOT EXISTS `favourite_accounts` (`RESOURCE_ID` TEXT NOT NULL, `ACCOUNT_ID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_favourite_accounts_RESOURCE_ID_ACCOUNT_ID` ON `favourite_accounts` (`RESOURCE_ID`, `ACCOUNT_ID`)",
        "CREATE TABLE IF NOT EXISTS `audit` (`USERNAME` TEXT NOT NULL, `LOGINUSER` TEXT NOT NULL, `LOGINUSERID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `AUDITTYPE` TEXT NOT NULL, `OPERATIONTYPE` TEXT NOT NULL, `REASON` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RESOURCENAME` TEXT DEFAULT NULL, `ACCOUNTNAME` TEXT DEFAULT NULL, `TICKETID` TEXT DEFAULT NULL, `OPERATEDTIME` TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `offline_resource_groups` (`ID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `DESCRIPTION` TEXT DEFAULT NULL, `OWNERID` TEXT NOT NULL, `ISNODENAME` INTEGER NOT NULL, `ISSUBGROUPAVAILABLE` INTEGER NOT NULL, PRIMARY KEY(`ID`, `ORGID`))",
        "CREATE TABLE IF NOT EXISTS `resource_group_sub_groups` (`GROUPID` TEXT NOT NULL, `SUBGROUPID` TEXT NOT NULL, `ORGID` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_group_sub_groups_GROUPID_SUBGROUPID_ORGID` ON `resource_group_sub_groups` (`GROUPID`, `SUBGROUPID`, `ORGID`)",
        "CREATE TABLE IF NOT EXISTS `personal_categories` (`CATEGORYICON` TEXT NOT NULL, `CATEGORYID` TEXT NOT NULL, `CATEGORYNAME` TEXT NOT NULL, `ISDEFAULTCATEGORY` INTEGER NOT NULL, `CATEGORYTYPE` TEXT, PRIMARY KEY(`CATEGORYID`))",
        "CREATE TABLE IF NOT EXISTS `personal_category_default_fields` (`NAME` TEXT NOT NULL, `LABEL` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `ISMANDATORY` INTEGER, `CATEGORY_ID` TEXT NOT NULL, `PRIORITY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORY_ID`, `NAME`), FOREIGN KEY(`CATEGORY_ID`) REFERENCES `personal_categories`(`CATEGORYID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_category_default_fields_CATEGORY_ID_NAME` ON `personal_category_default_fields` (`CATEGORY_ID`, `NAME`)",
        "CREATE TABLE IF NOT EXISTS `personal_category_custom_fields` (`NAME` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `LABEL` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `VALUE` TEXT NOT NULL, `ISMANDATORY` INTEGER, `CATEGORY_ID` TEXT NOT NULL, `PRIORITY` INTEGER NOT NULL, PRIMARY KEY(`CATEGORY_ID`, `NAME`), FOREIGN KEY(`CATEGORY_ID`) REFERENCES `personal_categories`(`CATEGORYID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_category_custom_fields_CATEGORY_ID_NAME` ON `personal_category_custom_fields` (`CATEGORY_ID`, `NAME`)",
        "CREATE TABLE IF NOT EXISTS `personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`CATEGORYID`, `ACCOUNTID`))",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_accounts_CATEGORYID_ACCOUNTID` ON `personal_accounts` (`CATEGORYID`, `ACCOUNTID`)"
        )

        /**
         * In-memory schema. It repeats personal_categories and personal_accounts from the
         * persistent one, listing personal_accounts' columns and primary key in another order.
         * That order does not affect validation, which compares sets of names.
         */
        private val IN_MEMORY_SCHEMA = listOf(
        "CREATE TABLE IF NOT EXISTS `in_memory_account_metas` (`ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `IS_FAVOURITE` INTEGER NOT NULL, `isReasonRequired` INTEGER NOT NULL, `isTicketIdRequired` INTEGER NOT NULL, `isTicketIdRequiredAcw` INTEGER NOT NULL, `isTicketIdRequiredMandatory` INTEGER NOT NULL, `passwordId` TEXT NOT NULL, `passwordStatus` TEXT NOT NULL, `accountPasswordPolicy` TEXT NOT NULL, `autoLogOnStatus` TEXT, `autoLogList` TEXT, `accountDescription` TEXT, `isTotpConfigured` INTEGER NOT NULL, `totpValidity` INTEGER NOT NULL, PRIMARY KEY(`ID`))",
        "CREATE TABLE IF NOT EXISTS `in_memory_resource_metas` (`RESOURCE_ACCOUNTS_NUMBER` INTEGER, `DESCRIPTION` TEXT NOT NULL, `ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `TYPE` TEXT NOT NULL, PRIMARY KEY(`ID`))",
        "CREATE TABLE IF NOT EXISTS `in_memory_user` (`ID` TEXT NOT NULL, `USERPASSWORD` TEXT NOT NULL, PRIMARY KEY(`ID`))",
        "CREATE TABLE IF NOT EXISTS `in_memory_enterprise_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))",
        "CREATE TABLE IF NOT EXISTS `in_memory_advanced_search_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))",
        "CREATE TABLE IF NOT EXISTS `in_memory_resource_group_resource_mapper` (`RESOURCE_ID` TEXT NOT NULL, `resourceId` TEXT NOT NULL, PRIMARY KEY(`RESOURCE_ID`))",
        "CREATE TABLE IF NOT EXISTS `personal_categories` (`CATEGORYICON` TEXT NOT NULL, `CATEGORYID` TEXT NOT NULL, `CATEGORYNAME` TEXT NOT NULL, `ISDEFAULTCATEGORY` INTEGER NOT NULL, `CATEGORYTYPE` TEXT, PRIMARY KEY(`CATEGORYID`))",
        "CREATE TABLE IF NOT EXISTS `personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`ACCOUNTID`, `CATEGORYID`))",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_accounts_CATEGORYID_ACCOUNTID` ON `personal_accounts` (`CATEGORYID`, `ACCOUNTID`)",
        "CREATE TABLE IF NOT EXISTS `advanced_search_personal_accounts` (`CATEGORYID` TEXT NOT NULL, `ACCOUNTID` TEXT NOT NULL, `ACCOUNTISFAVOURITE` INTEGER NOT NULL, `ACCOUNTTAGS` TEXT NOT NULL, `ACCOUNTRAW` TEXT NOT NULL, `ACCOUNTSORTFIELD` TEXT NOT NULL, PRIMARY KEY(`CATEGORYID`, `ACCOUNTID`))",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_advanced_search_personal_accounts_CATEGORYID_ACCOUNTID` ON `advanced_search_personal_accounts` (`CATEGORYID`, `ACCOUNTID`)"
        )
    }
}
