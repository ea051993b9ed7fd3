/*
 * Room migration that adds the nullable text columns AUTOLOGON_STATUS and AUTOLOGON_LIST to
 * offline_accounts, between versions chosen by the caller; existing rows get NULL in both.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class OfflineAccountsAutologonMigration(startVersion: Int, endVersion: Int): Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                    ALTER TABLE offline_accounts
                    ADD COLUMN AUTOLOGON_STATUS TEXT DEFAULT NULL;
            """
        )

        // There are two statements because an SQLite ADD COLUMN adds exactly one column.
        db.execSQL(
            """
                    ALTER TABLE offline_accounts
                    ADD COLUMN AUTOLOGON_LIST TEXT DEFAULT NULL;
                """
        )
    }
}
