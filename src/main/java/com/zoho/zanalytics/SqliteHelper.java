/*
 * Defines the schema of the local SQLite database "crazy_db" at version 11. It holds tables for
 * device and user info, queued session, event, screen, API and crash records, app-update and
 * feedback data, APIs to track and cross-promotion entries. onCreate runs every CREATE statement
 * on a new database. onUpgrade drops and recreates the rest on every version bump, keeping dinfo
 * and uinfo only when upgrading from version 7 or later. SQLiteOpenHelper invokes both callbacks
 * when the database is opened.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class SqliteHelper extends SQLiteOpenHelper {

    /**
     * dinfo and uinfo are the only tables an upgrade from version 7 or later keeps. Rows in every
     * other table are discarded on each version bump.
     */
    public String dinfoTableSql = "CREATE TABLE dinfo (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " udid TEXT," +
            "osversion TEXT," +
            " libversion TEXT," +
            " apprelease TEXT," +
            "appversion TEXT," +
            "serviceprovider TEXT," +
            "jp_id TEXT)";

    /**
     * Every column is TEXT, so flags such as anonymous or synced are stored as strings. A uinfo
     * row inserted without synced gets 'true'.
     */
    public String uinfoTableSql = "CREATE TABLE uinfo (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " emailid TEXT," +
            "anonymous TEXT," +
            "donttrack TEXT," +
            "should_send_crash TEXT," +
            "iscurrent TEXT," +
            "dclispfx TEXT," +
            "dclpfx TEXT," +
            "dclbd TEXT," +
            "jp_id TEXT," +
            "synced TEXT DEFAULT 'true') ";

    /**
     * session, event, screen and api share one shape: integer d_id and u_id plus a single TEXT
     * payload column.
     */
    public String sessionTableSql = "CREATE TABLE session (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "sessioninfo TEXT)";

    public String eventTableSql = "CREATE TABLE event (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "eventinfo TEXT)";

    public String screenTableSql = "CREATE TABLE screen (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "screeninfo TEXT)";

    public String apiTableSql = "CREATE TABLE api (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "apiinfo TEXT)";

    public String apisToTrackTableSql = "CREATE TABLE apistotrack (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " api_id TEXT," +
            "api_name TEXT," +
            "api_type TEXT," +
            "api_url TEXT," +
            "api_param_key TEXT," +
            "api_param_value TEXT)";


    /**
     * crash and nonfatal have identical columns, a crash_info text plus a stacktrace.
     */
    public String crashTableSql = "CREATE TABLE crash (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "crash_info TEXT," +
            "stacktrace TEXT)";


    public String nonFatalTableSql = "CREATE TABLE nonfatal (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " d_id INTEGER," +
            "u_id INTEGER," +
            "crash_info TEXT," +
            "stacktrace TEXT)";

    /**
     * Keyed by the text updateid with no autoincrement, so inserting the same updateid twice fails
     * on the primary key.
     */
    public String appUpdateTableSql = "CREATE TABLE appupdate (" +
            "updateid TEXT PRIMARY KEY," +
            " updatetitle TEXT," +
            "metadata TEXT," +
            "feature TEXT," +
            "option TEXT," +
            "version TEXT," +
            "reminder TEXT," +
            "store_url TEXT)";


    public String sentimentTableSql = "CREATE TABLE sentiment (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " feedid TEXT," +
            "infoJSON TEXT," +
            "attachments TEXT," +
            "logs TEXT," +
            "dyns TEXT," +
            "dinfoid TEXT," +
            "uinfoid TEXT," +
            "guestid TEXT," +
            "isAnon TEXT)";

    /**
     * Adds to an older uinfo the synced column that uinfoTableSql already declares. SQLite needs
     * the default for a NOT NULL column here, and it fills existing rows with 'true'.
     */
    public String alterUinfoSyncedSql="ALTER TABLE uinfo ADD synced TEXT NOT NULL DEFAULT 'true'";
    /**
     * No primary key is declared, so identical rows can be stored more than once.
     */
    public String crossPromotionTableSql = "CREATE TABLE crosspromotion (" +
            "zennonix_id TEXT," +
            "appidentifier TEXT," +
            "appname TEXT," +
            "appicon TEXT," +
            "appdesc TEXT," +
            "apptype INTEGER)";


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on
     * existing installs.
     */
    private static final int this_database_version = 11;

    public SqliteHelper(Context context) {
        super(context, "crazy_db", null, this_database_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failing statement skips the ones after it. Because the exception is caught here,
        // opening the database still completes.
        try {
            db.execSQL(dinfoTableSql);
            db.execSQL(uinfoTableSql);
            db.execSQL(sessionTableSql);
            db.execSQL(eventTableSql);
            db.execSQL(screenTableSql);
            db.execSQL(apiTableSql);
            db.execSQL(crashTableSql);
            db.execSQL(nonFatalTableSql);
            db.execSQL(appUpdateTableSql);
            db.execSQL(sentimentTableSql);
            db.execSQL(apisToTrackTableSql);
            db.execSQL(crossPromotionTableSql);
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * No exception is caught here, so a failing statement aborts the upgrade, and the helper's
     * transaction leaves the old schema in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables from version 7 on and the crazy_ names below are all dropped. DROP TABLE IF
        // EXISTS makes names that are absent harmless.
        List<String> tablesToDrop = new ArrayList<>();
        tablesToDrop.add("api");
        tablesToDrop.add("crash");
        tablesToDrop.add("event");
        tablesToDrop.add("nonfatal");
        tablesToDrop.add("screen");
        tablesToDrop.add("session");
        tablesToDrop.add("appupdate");
        tablesToDrop.add("sentiment");
        tablesToDrop.add("apistotrack");
        tablesToDrop.add("crosspromotion");
        // From version 6, uinfo and dinfo are dropped and recreated empty. From 8, they are kept
        // and synced is added. From 10, they are left untouched.
        if (oldVersion < 7) {
            tablesToDrop.add("uinfo");
            tablesToDrop.add("dinfo");
        }
        tablesToDrop.add("crazy_session");
        tablesToDrop.add("crazy_event");
        tablesToDrop.add("crazy_screens");
        tablesToDrop.add("crazy_api");
        tablesToDrop.add("crazy_crash");
        tablesToDrop.add("crazy_non_fatal_crash");

        for (String table : tablesToDrop) {
            String dropQuery = "DROP TABLE IF EXISTS " + table;
            db.execSQL(dropQuery);
        }

        if (oldVersion < 7) {
            db.execSQL(dinfoTableSql);
            db.execSQL(uinfoTableSql);
        }else if (oldVersion<10){
            // Applies only to versions 7 to 9. From 10 on the column is not added again, because
            // adding a column that already exists would throw.
            db.execSQL(alterUinfoSyncedSql);
        }

        // Recreated after every upgrade, so these tables always start empty on the new version.
        db.execSQL(sessionTableSql);
        db.execSQL(eventTableSql);
        db.execSQL(screenTableSql);
        db.execSQL(apiTableSql);
        db.execSQL(crashTableSql);
        db.execSQL(nonFatalTableSql);
        db.execSQL(appUpdateTableSql);
        db.execSQL(sentimentTableSql);
        db.execSQL(apisToTrackTableSql);
        db.execSQL(crossPromotionTableSql);
    }
}
