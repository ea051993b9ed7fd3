/*
 * Room migration, with versions taken from the constructor, that adds a nullable CATEGORYTYPE text
 * column to personal_categories and two integer TOTP columns to offline_accounts.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class OfflineAccountsTotpMigration(startVersion: Int, endVersion: Int): Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                    ALTER TABLE personal_categories
                    ADD COLUMN CATEGORYTYPE TEXT;
                """
        )

        // SQLite cannot add a NOT NULL column without a non-null default, so DEFAULT 0 is required
        // here and every existing row reads 0.
        db.execSQL(
            """
                    ALTER TABLE offline_accounts
                    ADD COLUMN IS_TOTP_CONFIGURED INTEGER NOT NULL DEFAULT 0;
                """
        )

        db.execSQL(
            """
                    ALTER TABLE offline_accounts
                    ADD COLUMN TOTP_VALIDITY INTEGER NOT NULL DEFAULT 0;
                """
        )
    }
}
