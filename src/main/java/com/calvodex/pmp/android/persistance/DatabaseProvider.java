/*
 * Serves pmp.db as a ContentProvider. The static UriMatcher maps each path under the
 * com.calvodex.pmp.DataProvider authority to a code, getTableName turns the code back into a table
 * name, and query, insert, update and delete run the matching SQLiteDatabase call through the
 * static DBHelper made in onCreate. For marked tables, query returns a CustomCursor built with the
 * local password. Writes notify observers of their URI, and query registers its cursor on the same
 * URI so those notifications reach it. openFile gives a read-only descriptor for a file under the
 * app's files directory, read through Encryptor.
 */
package com.calvodex.pmp.android.persistance;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.calvodex.pmp.android.util.Encryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

/**
 * Exposes each table of pmp.db under one URI per table name. For tables that DBContract marks, the
 * values of marked columns are encrypted on insert and update. Selection arguments are encrypted
 * only for marked tables; see each method.
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher, each paired with one table name in getTableName. A new
     * table therefore needs an entry in DBHelper.createTable and dropTable, an addURI call in the
     * static block and a case in getTableName.
     */
    private static final int RESOURCE_GROUP = 1;
    private static final int RESOURCE_MAPPER = 2;
    private static final int PASSWORD_RESOURCE = 3;
    private static final int ACCOUNT_MAPPER = 4;
    private static final int ACCOUNTS = 5;
    private static final int ACCOUNTS_CUSTOM_FIELDS = 6;
    private static final int RESOURCE_CUSTOM_FIELDS = 7;
    private static final int APPOV_REJEC_PASSWORD_REQUEST = 8;
    private static final int PENDING_PASSWORD_REQUESTS = 9;
    private static final int OFFLINE_AUDIT = 10;
    private static final int RESOURCE_TYPES = 11;
    private static final int ZERO_TABLE = 12;
    private static final int SYNCED_RESOURCE_GROUP_TABLE = 13;
    private static final int ADVANCED_SEARCH_FIELDS = 14;
    private static final int GROUP_RESOURCE_COUNT = 15;
    private static final int ORGANIZATION = 16;
    private static final int PASSWORD_URI = 17;
    /**
     * Public and static, so the mapping is shared by every instance and filled once by the static
     * block when the class loads.
     */
    static public UriMatcher uriMatcher = null;
    /**
     * Static and assigned in onCreate. Every query, insert, update and delete reads it, so they
     * rely on onCreate having run first, and a later provider instance would replace the helper
     * for all of them.
     */
    public static DBHelper dbHelper = null;
    private static final int PENDING_PASSWORD_CHECKIN_REQUESTS = 18;
    private static final int PERSONAL_PASSPHRASE =19;
    private static final int PERSONAL_CATEGORIES=20;
    private static final int PERSONAL_CUSTOM_FIELDS=21;
    private static final int PERSONAL_ACCOUNTS =22;
    private static final int PERSONAL_ACCOUNTS_MAPPER =23;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "resource_groups", RESOURCE_GROUP);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "password_resources", PASSWORD_RESOURCE);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "resource_mapper", RESOURCE_MAPPER);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "account_mapper", ACCOUNT_MAPPER);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "accounts", ACCOUNTS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "account_custom_field", ACCOUNTS_CUSTOM_FIELDS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "resource_custom_field", RESOURCE_CUSTOM_FIELDS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "approved_rejected_password_request",
                APPOV_REJEC_PASSWORD_REQUEST);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "pending_password",
                PENDING_PASSWORD_REQUESTS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "offline_audit", OFFLINE_AUDIT);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "resource_types", RESOURCE_TYPES);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider", "extras", ZERO_TABLE);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "synced_groups",
                SYNCED_RESOURCE_GROUP_TABLE);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "advance_search_fields", ADVANCED_SEARCH_FIELDS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "group_resource_count", GROUP_RESOURCE_COUNT);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "organization_table", ORGANIZATION);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider",
                "account_password_table", PASSWORD_URI);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider","personal_passphrase",PERSONAL_PASSPHRASE);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider","personal_categories",PERSONAL_CATEGORIES);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider","personal_custom_fields",PERSONAL_CUSTOM_FIELDS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider","personal_accounts",PERSONAL_ACCOUNTS);
        uriMatcher.addURI("com.calvodex.pmp.DataProvider","personal_accounts_mapper",PERSONAL_ACCOUNTS_MAPPER);
    }

    /**
     * The shared Encryptor singleton, used for column values, selection arguments, the cursor
     * password and file reads.
     */
    Encryptor encryptor = Encryptor.INSTANCE;

    /**
     * Returns the number of rows removed, and notifies observers of uri even when no row matched
     * and the count is 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String TABLE_NAME = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Arguments are encrypted only for marked tables, as in query, so each one is compared in
        // its stored form. For those tables a null argument becomes an empty string.
        int count = db.delete(TABLE_NAME, selection, DBContract.isEncryptionNeedForTable(TABLE_NAME) ? encryptArray(selectionArgs) : selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Derived only from the file extension of the last path segment, so "report.pdf" gives
     * application/pdf. A table path such as "accounts" has no extension, so MimeTypeMap returns
     * null.
     */
    @Override
    public String getType(Uri uri) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(uri.getLastPathSegment());
        return myMime.getMimeTypeFromExtension(fileExt);
    }

    /**
     * For marked tables, values is encrypted in place before the insert, so the caller's
     * ContentValues holds the encrypted strings afterwards. SQLiteDatabase.insert returns -1 on
     * failure, which becomes SQLException here. On success, the new id is appended to the URI and
     * only that URI is notified, so row 7 in accounts gives .../accounts/7. On a table with ON
     * CONFLICT REPLACE, a duplicate key still succeeds and yields the id of the replacing row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String TABLE_NAME = getTableName(uri);
        if (DBContract.isEncryptionNeedForTable(TABLE_NAME)) {
            encryptContentValues(values);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = db.insert(TABLE_NAME, null, values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        } else
            throw new SQLException("PASSWORD_MANAGER :Failed to insert row into " + uri);
    }


    /**
     * Only builds the helper. The database file is opened later, by the first get*Database call in
     * a query or write.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return true;
    }

    /**
     * Both the selection arguments and the returned rows depend on DBContract: marked tables get
     * encrypted arguments and a CustomCursor, while other tables get the raw cursor. groupBy and
     * having are always null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String TABLE_NAME = getTableName(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur;
        // Checked once and reused for both the arguments and the cursor, so both follow the same
        // table rule.
        boolean isEncryptionNeed = DBContract.isEncryptionNeedForTable(TABLE_NAME);

        cur = db.query(TABLE_NAME, projection, selection, isEncryptionNeed ? encryptArray(selectionArgs) : selectionArgs,
                null, null, sortOrder);

        if (isEncryptionNeed) {
            // This wrapper is registered for change notifications on uri, as is the plain cursor
            // returned for other tables.
            CustomCursor customCursor = new CustomCursor(cur, encryptor.getLocalPassword());
            customCursor.setNotificationUri(getContext().getContentResolver(), uri);
            return customCursor;
        }

        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
    }

    /**
     * For marked tables, values are encrypted in place before the UPDATE runs. count is the number
     * of rows changed, and uri is notified even when it is 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String TABLE_NAME = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (DBContract.isEncryptionNeedForTable(TABLE_NAME)) {
            encryptContentValues(values);
        }
        // Values and selection arguments are encrypted only for marked tables, as in delete.
        int count = db.update(TABLE_NAME, values, selection, DBContract.isEncryptionNeedForTable(TABLE_NAME) ? encryptArray(selectionArgs) : selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Every path through the switch either assigns a table name or throws, so the initial value is
     * never returned. Throwing IllegalArgumentException for an unmatched URI makes query, insert,
     * update and delete each fail before they touch the database.
     */
    private String getTableName(Uri uri) {
        String TABLE_NAME = "";
        switch (uriMatcher.match(uri)) {
            case RESOURCE_GROUP:
                TABLE_NAME = "resource_groups";
                break;
            case ACCOUNT_MAPPER:
                TABLE_NAME = "account_mapper";
                break;
            case ACCOUNTS:
                TABLE_NAME = "accounts";
                break;
            case ACCOUNTS_CUSTOM_FIELDS:
                TABLE_NAME = "account_custom_field";
                break;
            case APPOV_REJEC_PASSWORD_REQUEST:
                TABLE_NAME = "approved_rejected_password_request";
                break;
            case PENDING_PASSWORD_REQUESTS:
                TABLE_NAME = "pending_password";
                break;
            case OFFLINE_AUDIT:
                TABLE_NAME = "offline_audit";
                break;
            case PASSWORD_RESOURCE:
                TABLE_NAME = "password_resources";
                break;
            case RESOURCE_CUSTOM_FIELDS:
                TABLE_NAME = "resource_custom_field";
                break;
            case RESOURCE_MAPPER:
                TABLE_NAME = "resource_mapper";
                break;
            case RESOURCE_TYPES:
                TABLE_NAME = "resource_types";
                break;
            case ZERO_TABLE:
                TABLE_NAME = "extras";
                break;
            case SYNCED_RESOURCE_GROUP_TABLE:
                TABLE_NAME = "synced_groups";
                break;
            case ADVANCED_SEARCH_FIELDS:
                TABLE_NAME = "advance_search_fields";
                break;
            case GROUP_RESOURCE_COUNT:
                TABLE_NAME = "group_resource_count";
                break;
            case ORGANIZATION:
                TABLE_NAME = "organization_table";
                break;
            case PASSWORD_URI:
                TABLE_NAME = "account_password_table";
                break;
            case PERSONAL_PASSPHRASE:
                TABLE_NAME = "personal_passphrase";
                break;
            case PERSONAL_CATEGORIES:
                TABLE_NAME = "personal_categories";
                break;
            case PERSONAL_CUSTOM_FIELDS:
                TABLE_NAME = "personal_custom_fields";
                break;
            case PERSONAL_ACCOUNTS:
                TABLE_NAME = "personal_accounts";
                break;
            case PERSONAL_ACCOUNTS_MAPPER:
                TABLE_NAME = "personal_accounts_mapper";
                break;
            default:
                throw new IllegalArgumentException("PASSWORD_MANAGER : Unknown Uri");
        }
        return TABLE_NAME;
    }


    /**
     * uri.getPath() is resolved against the app's files directory, so .../DataProvider/docs/a.txt
     * names filesDir/docs/a.txt. mode is ignored, and the descriptor is always read-only. A path
     * outside the directory, a missing file or a FileNotFoundException each yields null.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        File baseDir = getContext().getFilesDir();
        File file = new File(baseDir, uri.getPath());
        // Canonical paths collapse ".." segments and symlinks, so a path such as
        // /../databases/pmp.db resolves outside filesDir and is refused here.
        if (!isInsideDirectory(baseDir, file)) {
            return null;
        }
        File tempfile = null;
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            if (file.exists()) {
                // readFile receives only the file's name, not the checked path. The file it
                // returns is opened read-only and then deleted in finally.
                tempfile = encryptor.readFile(file.getName());
                parcelFileDescriptor = ParcelFileDescriptor.open(tempfile, ParcelFileDescriptor.MODE_READ_ONLY);
                return parcelFileDescriptor;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The open descriptor stays valid after the decrypted copy is deleted
            if (tempfile != null) {
                tempfile.delete();
            }
        }

        return null;
    }

    /**
     * Compares canonical paths as strings, with a trailing separator added to the base. With base
     * /data/files, the path /data/files/a passes, /data/files2/a does not, and the directory
     * itself fails because it lacks the separator. Any IOException while resolving a path counts
     * as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for null input; otherwise it returns a new array of the same length and leaves
     * selectionArgs untouched. An entry without the marker is encrypted whole, and a null result
     * from encrypt is stored as an empty string.
     */
    private String[] encryptArray(String[] selectionArgs) {
        String[] encryptedArray = null;
        if (selectionArgs != null) {
            int length = selectionArgs.length;
            encryptedArray = new String[length];
            for (int i = 0; i < length; i++) {
                String s = selectionArgs[i];
                if (s == null) {
                    encryptedArray[i] = "";
                } else if (s.contains("#PMPAPPENDER#=")) {
                    // Only the part before the marker is encrypted; the rest is appended as is
                    String[] split = selectionArgs[i].split("#PMPAPPENDER#=", -1);
                    // "abc#PMPAPPENDER#=%" gives encrypt("abc") + "%". If the marker is last,
                    // split keeps the empty tail, giving encrypt("abc") + "". If the
                    // marker appears twice, text after the second one is dropped:
                    // "a#PMPAPPENDER#=b#PMPAPPENDER#=c" gives encrypt("a") + "b".
                    if (split.length >= 2) {
                        String value = encryptor.encrypt(split[0]);
                        encryptedArray[i] = value + split[1];
                    }
                } else {
                    encryptedArray[i] = encryptor.encrypt(s);
                    if (encryptedArray[i] == null)
                        encryptedArray[i] = "";
                }
            }
        }

        return encryptedArray;
    }

    /**
     * Each marked column's value is read with getAsString, so a non-string value such as an
     * Integer is encrypted in its string form. The result is put back under the same key, so the
     * column then holds encrypted text whatever type was first put.
     */
    private void encryptContentValues(ContentValues values) {
        Set<String> keySet = values.keySet();
        for (String key : keySet) {
            if (DBContract.isEncryptionNeedForColumn(key)) {
                String string = values.getAsString(key);
                values.put(key, encryptor.encrypt(string));
            }

        }
    }


}
