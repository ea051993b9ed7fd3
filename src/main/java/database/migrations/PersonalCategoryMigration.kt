/*
 * Moves the personal-category schema to version 3 inside a single transaction. The default-field
 * and custom-field tables each gain an ISMANDATORY column and are rebuilt: the old table is
 * renamed, a new one with a (CATEGORY_ID, NAME) key and unique index is created, rows are copied
 * across, and the backup is dropped. Between these two rebuilds, each category whose
 * highest-priority default field is not TAGS receives a mandatory Tags field. The
 * personal_accounts table is rebuilt the same way, and lookup indexes on the offline tables are
 * added last.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.login.prefs.LoginPreferencesHolder
import com.zoho.apptics.crash.AppticsNonFatals

// Start version depends on the build flavor
class PersonalCategoryMigration(dbUtil: LoginPreferencesHolder) :
    Migration(if ("pmp" == "pmp") 1 else 2, 3) {

    /**
     * ISMANDATORY is added to the old table before it is renamed to this backup name, so the
     * positional copy can select that column; all existing rows carry NULL in it.
     */
    private val defaultFieldsBackupTable = "personal_category_default_fields_backup"
    private val defaultFieldsNameCategoryIndex = "index_personal_category_default_fields_NAME_CATEGORY_ID"
    private val defaultFieldsCategoryNameIndex = "index_personal_category_default_fields_CATEGORY_ID_NAME"

    /**
     * The same rename, copy and drop sequence is repeated for custom fields under these names.
     */
    private val customFieldsBackupTable = "personal_category_custom_fields_backup"
    private val customFieldsNameCategoryIndex = "index_personal_category_custom_fields_NAME_CATEGORY_ID"
    private val customFieldsCategoryNameIndex = "index_personal_category_custom_fields_CATEGORY_ID_NAME"

    private val renamedAccountsTable = "personal_accounts_renamed"
    /**
     * The same index name is used both for the index that is dropped and for the one created on
     * the rebuilt accounts table.
     */
    private val accountsCategoryAccountIndex = "index_personal_accounts_CATEGORYID_ACCOUNTID"

    /**
     * Names of new lookup indexes on the ID and foreign-ID columns of the offline tables.
     */
    private val resourceCustomFieldsResourceIndex = "index_offline_resources_custom_fields_RESOURCE_ID"
    private val offlineResourcesIdIndex = "index_offline_resources_ID"
    private val offlineAccountsIdIndex = "index_offline_accounts_ID"
    private val offlineAccountsCustomFieldsAccountIndex = "index_offline_accounts_custom_fields_ACCOUNT_ID"


    /**
     * All steps run in one transaction. A failure anywhere is reported and rolled back, and
     * the exception is rethrown.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        db.beginTransaction()
        try {

            /** Default fields */

            // Create a migration field isMandatory
            db.execSQL("ALTER TABLE personal_category_default_fields ADD COLUMN ISMANDATORY INTEGER")

            // Backup existing fields table
            db.execSQL("ALTER TABLE personal_category_default_fields RENAME TO $defaultFieldsBackupTable")

            // Recreate the table with a nullable isMandatory column
            db.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS personal_category_default_fields (
                    NAME TEXT NOT NULL,
                    LABEL TEXT NOT NULL,
                    TYPE TEXT NOT NULL,
                    ISMANDATORY INTEGER,
                    CATEGORY_ID TEXT NOT NULL,
                    PRIORITY INTEGER NOT NULL,
                    PRIMARY KEY(CATEGORY_ID, NAME),
                    FOREIGN KEY(CATEGORY_ID)
                    REFERENCES personal_categories(CATEGORYID) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """
            )

            // Drop and add new index
            db.execSQL("DROP INDEX $defaultFieldsNameCategoryIndex")
            db.execSQL("""
                    CREATE UNIQUE INDEX IF NOT EXISTS $defaultFieldsCategoryNameIndex 
                    ON personal_category_default_fields (CATEGORY_ID, NAME)
                """)

            // Copy from backup table to new
            db.execSQL(
                """
                    INSERT INTO personal_category_default_fields
                    SELECT NAME, LABEL, TYPE, ISMANDATORY, CATEGORY_ID, PRIORITY
                    FROM $defaultFieldsBackupTable
                    """
            )

            // Drop the backup table
            db.execSQL("DROP TABLE $defaultFieldsBackupTable")

            // Existing categories doesn't have default field Tags, therefore insert the default field
            // for existing categories
            db.query(
                """
                    SELECT CATEGORY_ID, MAX(PRIORITY), NAME FROM personal_category_default_fields GROUP BY CATEGORY_ID
                    """
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Columns come back in SELECT order. In SQLite, the bare NAME comes from the
                    // row that holds MAX(PRIORITY), so the TAGS check looks only at each
                    // category's highest-priority field.
                    val categoryId = cursor.getString(0)
                    val categoryPriority = cursor.getInt(1)
                    val name = cursor.getString(2)

                    // Skip if its already a default field in new category
                    if (name == "TAGS") continue

                    // Tags is placed just after the current highest priority and marked mandatory;
                    // for example, a category whose highest PRIORITY is 4 gets TAGS at 5. The
                    // category ID is bound as an argument, while the priority is written into the
                    // SQL as an integer.
                    db.execSQL(
                        """
                            INSERT INTO personal_category_default_fields
                            (CATEGORY_ID, NAME, LABEL, TYPE, PRIORITY, ISMANDATORY)
                            VALUES (?, "TAGS", "Tags", "CHARACTER", ${categoryPriority + 1}, 1)
                        """,
                        arrayOf<Any?>(categoryId)
                    )
                }
            }

            /** Custom fields */

            // Create a migration field isMandatory
            db.execSQL("ALTER TABLE personal_category_custom_fields ADD COLUMN ISMANDATORY INTEGER")


            // Backup existing custom fields table
            db.execSQL("ALTER TABLE personal_category_custom_fields RENAME TO $customFieldsBackupTable")

            // Recreate the table with a nullable isMandatory column
            db.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS personal_category_custom_fields (
                    NAME TEXT NOT NULL,
                    DESCRIPTION TEXT NOT NULL,
                    LABEL TEXT NOT NULL,
                    TYPE TEXT NOT NULL,
                    VALUE TEXT NOT NULL,
                    ISMANDATORY INTEGER,
                    CATEGORY_ID TEXT NOT NULL,
                    PRIORITY INTEGER NOT NULL,
                    PRIMARY KEY(CATEGORY_ID, NAME),
                    FOREIGN KEY(CATEGORY_ID)
                    REFERENCES personal_categories(CATEGORYID) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """
            )

            // Drop and add new index
            db.execSQL("DROP INDEX $customFieldsNameCategoryIndex")
            db.execSQL("""
                    CREATE UNIQUE INDEX IF NOT EXISTS $customFieldsCategoryNameIndex 
                    ON personal_category_custom_fields (CATEGORY_ID, NAME)
                """)

            // Copy from backup table to new
            db.execSQL(
                """
                    INSERT INTO personal_category_custom_fields
                    SELECT NAME, DESCRIPTION, LABEL, TYPE, VALUE, ISMANDATORY, CATEGORY_ID, PRIORITY
                    FROM $customFieldsBackupTable
                    """
            )

            // Drop the backup table
            db.execSQL("DROP TABLE $customFieldsBackupTable")

            /** Personal accounts */

            // Backup existing personal account table
            db.execSQL("ALTER TABLE personal_accounts RENAME TO $renamedAccountsTable")

            // The table is recreated with the same columns and key. The copy below uses SELECT *,
            // so this column order must match the renamed table's.
            db.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS personal_accounts (
                    CATEGORYID TEXT NOT NULL,
                    ACCOUNTID TEXT NOT NULL,
                    ACCOUNTTAGS TEXT NOT NULL,
                    ACCOUNTISFAVOURITE INTEGER NOT NULL,
                    ACCOUNTRAW TEXT NOT NULL,
                    ACCOUNTSORTFIELD TEXT NOT NULL,
                    PRIMARY KEY(CATEGORYID, ACCOUNTID))
                """
            )

            // After the rename, the old index belongs to the backup table but keeps its name.
            // Index names are unique across the database, so without this drop the IF NOT EXISTS
            // create below would be skipped and the new table would have no index.
            db.execSQL("DROP INDEX $accountsCategoryAccountIndex")
            db.execSQL("""
                    CREATE UNIQUE INDEX IF NOT EXISTS $accountsCategoryAccountIndex 
                    ON personal_accounts (CATEGORYID, ACCOUNTID)
                """)

            db.execSQL("INSERT INTO personal_accounts SELECT * FROM $renamedAccountsTable")
            db.execSQL("DROP TABLE $renamedAccountsTable")


            /** Offline resources */

            // Add index to resources ID column
            db.execSQL(
                """
                        CREATE INDEX IF NOT EXISTS $offlineResourcesIdIndex
                        ON offline_resources (ID)
                    """
            )

            // Add index to resource custom fields table
            db.execSQL(
                """
                        CREATE INDEX IF NOT EXISTS $resourceCustomFieldsResourceIndex
                        ON offline_resources_custom_fields (RESOURCE_ID)
                    """
            )

            // Add index to offline accounts table
            db.execSQL(
                """
                       CREATE INDEX IF NOT EXISTS $offlineAccountsIdIndex
                       ON offline_accounts (ID)
                    """
            )

            // Every index in this block uses IF NOT EXISTS, so an index that already exists is
            // left as it is.
            db.execSQL(
                """
                        CREATE INDEX IF NOT EXISTS $offlineAccountsCustomFieldsAccountIndex
                        ON offline_accounts_custom_fields (ACCOUNT_ID)
                    """
            )

            // The transaction is marked successful only after every statement has run. A throw
            // before this point leaves it unmarked, so endTransaction rolls it back.
            db.setTransactionSuccessful()
        } catch (ex: Exception) {
            // The exception is reported here and rethrown.
            AppticsNonFatals.a(ex)
            // Rethrowing lets the failure propagate out of the migration instead of being absorbed
            // here.
            throw ex
        } finally {
            // Runs on both success and failure, closing the transaction this method began.
            db.endTransaction()
        }
    }
}
