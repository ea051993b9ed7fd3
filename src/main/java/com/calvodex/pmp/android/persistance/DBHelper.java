/*
 * Creates and versions the app's local SQLite store pmp.db. The constructor fixes its name and
 * version, and SQLiteOpenHelper then calls onCreate on first open to build all twenty-two tables
 * through createTable, or onUpgrade when the stored version is lower, which runs dropTable and
 * then createTable. Apart from _ID, every column is TEXT. Most tables declare a UNIQUE key with ON
 * CONFLICT REPLACE, so a repeated insert overwrites the old row instead of failing. createTable
 * and dropTable must name the same tables, because an upgrade relies on the drop to clear the way
 * for the create.
 */
package com.calvodex.pmp.android.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Helper class for creating the Database
 *
 */

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pmp.db";
    /**
     * Raising this number makes the next open on an existing install call onUpgrade, which
     * discards every stored row. Lowering it below the version on disk reaches SQLiteOpenHelper's
     * default onDowngrade, which throws, since no onDowngrade is overridden here.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Only records the name and version. The file is not opened or created until
     * getReadableDatabase or getWritableDatabase is first called, as DatabaseProvider does at the
     * start of each operation.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when pmp.db does not yet exist. SQLiteOpenHelper runs it inside a transaction,
     * so if any CREATE TABLE fails, none of the tables remain and the version is not recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * foreign_keys is a per-connection SQLite setting that is off by default, so it has to be
     * applied on every open rather than once in onCreate. Read-only connections are left as they
     * are.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Ignores oldVersion and newVersion, so an upgrade from 1 to 6 and one from 5 to 6 act the
     * same: all twenty-two tables are dropped and recreated empty, and any cached rows must be
     * fetched again. Like onCreate, it runs in one transaction, so a failure leaves the old tables
     * in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    /**
     * Only delegates to SQLiteOpenHelper.close. The static helper in DatabaseProvider reopens the
     * database on its next get*Database call.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * Statements run in sequence on the same database, and a table name that already exists makes
     * execSQL throw SQLException, so this is only called on a fresh file or right after dropTable.
     * Every table but one starts with BaseColumns._ID as an AUTOINCREMENT key, so row ids keep
     * growing and are not reused after deletes.
     */
    private void createTable(final SQLiteDatabase database) {
        // ON CONFLICT REPLACE on the (rgt_group_id, rgt_org_id) pair changes what a second insert
        // does. Inserting group "g1" in org "o1" again deletes the first row and inserts a new one
        // with a fresh _id, instead of failing.
        database.execSQL("CREATE TABLE resource_groups ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rgt_owner_id TEXT,"
                + "rgt_parent_id TEXT,"
                + "rgt_group_id TEXT ,"
                + "rgt_group_name TEXT,"
                + "rgt_is_node_name TEXT,"
                + "rgt_is_sub_group_avail TEXT,"
                + "rgt_org_id TEXT,"
                + " UNIQUE (rgt_group_id,"
                + "rgt_org_id) ON CONFLICT REPLACE)");
        // The unique key spans four columns, so the same group and resource are stored once per
        // rmt_app_mode and org. rmt_resource_count is TEXT, so ordering by it compares strings and
        // puts "10" before "9".
        database.execSQL("CREATE TABLE resource_mapper ("
                + BaseColumns._ID + " INTEGER  PRIMARY KEY AUTOINCREMENT,"
                + "rmt_group_id TEXT,"
                + "rmt_resource_id TEXT,"
                + "rmt_resource_count TEXT,"
                + "rmt_app_mode TEXT,"
                + "rmt_org_id TEXT,"
                + "UNIQUE(rmt_group_id,"
                + "rmt_resource_id,"
                + "rmt_app_mode,"
                + "rmt_org_id) ON CONFLICT REPLACE)");
        // One row per resource id within an org. A refreshed resource inserted with the same pair
        // overwrites its cached row.
        database.execSQL("CREATE TABLE password_resources ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rt_resource_id TEXT,"
                + "rt_org_id TEXT,"
                + "rt_resource_name TEXT,"
                + "rt_resource_description TEXT,"
                + "rt_resource_type TEXT,"
                + "rt_password_policy TEXT,"
                + "rt_resource_url TEXT,"
                + "rt_location TEXT,"
                + "rt_dns_name TEXT,"
                + "rt_resource_owner TEXT,"
                + "rt_department TEXT,"
                + " UNIQUE (rt_resource_id,"
                + "rt_org_id) ON CONFLICT REPLACE)");
        // amt_resource_id is not part of the key (amt_group_id, amt_account_id). Mapping the same
        // account into the same group again, with another resource id, replaces the earlier row.
        database.execSQL("CREATE TABLE account_mapper ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "amt_group_id TEXT,"
                + "amt_resource_id TEXT,"
                + "amt_account_id TEXT,"
                + "UNIQUE(amt_group_id,"
                + "amt_account_id) ON CONFLICT REPLACE)");
        // at_org_id is not in the unique key, so rows collide on (at_account_id, at_resource_id,
        // at_password_id) alone, and the same triple under two orgs keeps only the row inserted
        // last. Flags such as at_is_fav_password and the is_* columns are TEXT, not INTEGER.
        database.execSQL("CREATE TABLE accounts("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "at_resource_id TEXT ,"
                + "at_account_id TEXT ,"
                + "at_org_id TEXT ,"
                + "at_account_name TEXT,"
                + "at_password_id TEXT,"
                + "at_password_status TEXT,"
                + "at_is_fav_password TEXT,"
                + "is_reason_required TEXT,"
                + "is_helpdesk_id_required TEXT,"
                + "is_helpdesk_id_required_for_acw TEXT,"
                + "is_helpdesk_id_mandatory TEXT,"
                + "at_password TEXT,"
                + "at_desc TEXT,"
                + "at_last_accessed TEXT,"
                + "at_last_modified TEXT,"
                + " UNIQUE (at_account_id,"
                + "at_resource_id,"
                + "at_password_id) ON CONFLICT REPLACE )");
        // No unique key, so inserting the same field twice stores two rows. A refresh that should
        // not duplicate rows has to delete the old ones first.
        database.execSQL("CREATE TABLE account_custom_field ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "act_resource_id TEXT ,"
                + "act_org_id TEXT ,"
                + "act_account_id TEXT ,"
                + "act_custom_field_value TEXT,"
                + "act_custom_field_type TEXT,"
                + "act_custom_field_lable TEXT,"
                + "act_custom_field_column_name TEXT )");
        // Also has no unique key, so duplicate rows accumulate in the same way.
        database.execSQL("CREATE TABLE resource_custom_field ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rct_resource_id TEXT ,"
                + "rct_org_id TEXT ,"
                + "rct_custom_field_value TEXT,"
                + "rct_custom_field_type TEXT,"
                + "rct_custom_field_lable TEXT,"
                + "rct_custom_field_column_name TEXT)");
        // No unique key: each inserted row is kept, including exact repeats.
        database.execSQL("CREATE TABLE approved_rejected_password_request ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "art_type TEXT ,"
                + "art_resource_id TEXT,"
                + "art_account_id TEXT,"
                + "art_account_name TEXT,"
                + "art_reason TEXT,"
                + "art_org_id TEXT,"
                + "art_operated_by TEXT,"
                + "art_resource_name TEXT,"
                + "art_requested_time TEXT)");
        // prt_status and prt_password_requested_time are TEXT, so filtering or sorting on them
        // compares strings, not numbers or dates.
        database.execSQL("CREATE TABLE pending_password ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "prt_requester_id TEXT ,"
                + "prt_requester_name TEXT,"
                + "prt_requester_full_name TEXT,"
                + "prt_account_id TEXT,"
                + "prt_account_name TEXT,"
                + "prt_password_id TEXT,"
                + "prt_resource_id TEXT,"
                + "prt_resource_name TEXT,"
                + "prt_org_id TEXT,"
                + "prt_status TEXT,"
                + "prt_reason TEXT,"
                + "prt_password_requested_time TEXT)");
        // There is no unique key, so every insert adds a new row. Rows stay until they are deleted
        // or until onUpgrade drops the table.
        database.execSQL("CREATE TABLE offline_audit ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "olt_audit_type TEXT,"
                + "olt_user_name TEXT,"
                + "olt_org_id TEXT,"
                + "olt_user_id TEXT,"
                + "olt_login_user_name TEXT,"
                + "olt_operated_time TEXT,"
                + "olt_resource_name TEXT,"
                + "olt_password_reason TEXT,"
                + "olt_password_helpdesk_id TEXT,"
                + "olt_account_name TEXT,"
                + "olt_operation_type TEXT)");
        // Keyed on rtt_os_id alone, so each id holds one name and one URL: those of the row
        // inserted last.
        database.execSQL("CREATE TABLE resource_types ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rtt_os_id TEXT ,"
                + "rtt_resource_name TEXT,"
                + "rtt_resource_url TEXT,"
                + " UNIQUE (rtt_os_id) ON CONFLICT REPLACE)");

        database.execSQL("CREATE TABLE extras ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "column2" + " TEXT ,"
                + "column1" + " TEXT )");

        // The pair (org_id, group_id) is stored once. time is plain TEXT, so any comparison on it
        // is by string, not by date.
        database.execSQL("CREATE TABLE synced_groups ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "org_id TEXT ,"
                + "group_id TEXT ,"
                + "group_name TEXT ,"
                + "time TEXT ,"
                + " UNIQUE (org_id,"
                + "group_id) ON CONFLICT REPLACE)");
        // The unique key is the display name, so two fields with the same display name cannot
        // coexist, and the later insert wins.
        database.execSQL("CREATE TABLE advance_search_fields ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ast_display_name TEXT ,"
                + "ast_search_column TEXT,"
                + "ast_search_type TEXT,"
                + " UNIQUE (ast_display_name) ON CONFLICT REPLACE)");
        // One count per (org, group) pair; a new insert for the pair replaces the old count.
        database.execSQL("CREATE TABLE group_resource_count ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "grct_org_id TEXT ,"
                + "grct_group_id TEXT ,"
                + "grct_resource_count TEXT ,"
                + " UNIQUE (grct_org_id,"
                + "grct_group_id) ON CONFLICT REPLACE)");
        // ot_is_selected_org is a TEXT flag on each row, and nothing in the schema limits it to a
        // single selected org.
        database.execSQL("CREATE TABLE organization_table ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ot_is_selected_org TEXT ,"
                + "ot_org_id TEXT ,"
                + "ot_org_name TEXT ,"
                + "ot_org_url_name TEXT ,"
                + "ot_is_mobile_offline_enabled TEXT ,"
                + " UNIQUE (ot_org_id) ON CONFLICT REPLACE)");
        // The only table declared without BaseColumns._ID. SQLite still keeps an implicit rowid,
        // which is what DatabaseProvider.insert receives. A query with a null projection does not
        // include that rowid, so a cursor over this table has no _id column.
        database.execSQL("CREATE TABLE account_password_table ("
                + "apt_resource_id TEXT ,"
                + "apt_org_id TEXT ,"
                + "apt_account_id TEXT ,"
                + "apt_password_id TEXT ,"
                + "apt_password TEXT ,"
                + " UNIQUE (apt_password_id,"
                + "apt_account_id) ON CONFLICT REPLACE)");

        // No unique key, so each insert adds another row rather than overwriting the previous one.
        database.execSQL("CREATE TABLE personal_passphrase ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "personal_passphrase_column TEXT )");

        // pct_accounts_count is stored as TEXT, like every other count in this schema.
        database.execSQL("CREATE TABLE personal_categories ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pct_category_id TEXT ,"
                + "pct_category_name TEXT ,"
                + "pct_category_icon_url TEXT ,"
                + "pct_accounts_count TEXT,"
                + " UNIQUE (pct_category_id) ON CONFLICT REPLACE)");

        // No unique key, so rows for a category pile up unless they are deleted before a refresh.
        database.execSQL("CREATE TABLE personal_custom_fields ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pcc_category_id TEXT ,"
                + "pcc_custom_field_value TEXT ,"
                + "pcc_custom_field_type TEXT ,"
                + "pcc_custom_field_label TEXT ,"
                + "pcc_custom_field_desc TEXT ,"
                + "pcc_custom_field_column_name TEXT )");

        // Keyed on (pa_category_id, pa_account_id), so one account id can appear under several
        // categories, with one row each.
        database.execSQL("CREATE TABLE personal_accounts ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pa_account_id TEXT ,"
                + "pa_category_id TEXT ,"
                + "pa_is_fav TEXT ,"
                + "pa_tags TEXT ,"
                + "pa_account_data TEXT ,"
                + " UNIQUE (pa_category_id,"
                + "pa_account_id) ON CONFLICT REPLACE)");

        // The same account and category pair is kept once per pam_app_mode value.
        database.execSQL("CREATE TABLE personal_accounts_mapper ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pam_account_id TEXT ,"
                + "pam_category_id TEXT ,"
                + "pam_app_mode TEXT ,"
                + " UNIQUE (pam_category_id,"
                + "pam_account_id,"
                + "pam_app_mode) ON CONFLICT REPLACE)");

    }

    /**
     * IF EXISTS keeps each statement from failing when a table is absent, such as a table added
     * after the version on disk was created. Every table created in createTable must also be
     * listed here. Otherwise its CREATE TABLE in onUpgrade finds it still present and throws,
     * which rolls back the whole upgrade.
     */
    private void dropTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS resource_groups");
        db.execSQL("DROP TABLE IF EXISTS resource_mapper");
        db.execSQL("DROP TABLE IF EXISTS password_resources");
        db.execSQL("DROP TABLE IF EXISTS account_mapper");
        db.execSQL("DROP TABLE IF EXISTS accounts");
        db.execSQL("DROP TABLE IF EXISTS account_custom_field");
        db.execSQL("DROP TABLE IF EXISTS resource_custom_field");
        db.execSQL("DROP TABLE IF EXISTS approved_rejected_password_request");
        db.execSQL("DROP TABLE IF EXISTS pending_password");
        db.execSQL("DROP TABLE IF EXISTS offline_audit");
        db.execSQL("DROP TABLE IF EXISTS resource_types");
        db.execSQL("DROP TABLE IF EXISTS synced_groups");
        db.execSQL("DROP TABLE IF EXISTS advance_search_fields");
        db.execSQL("DROP TABLE IF EXISTS group_resource_count");
        db.execSQL("DROP TABLE IF EXISTS organization_table");
        db.execSQL("DROP TABLE IF EXISTS extras");
        db.execSQL("DROP TABLE IF EXISTS account_password_table");
        db.execSQL("DROP TABLE IF EXISTS personal_passphrase");
        db.execSQL("DROP TABLE IF EXISTS personal_categories");
        db.execSQL("DROP TABLE IF EXISTS personal_custom_fields");
        db.execSQL("DROP TABLE IF EXISTS personal_accounts");
        db.execSQL("DROP TABLE IF EXISTS personal_accounts_mapper");
    }
}
