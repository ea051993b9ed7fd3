/*
 * Room migration that adds RESOURCE_IS_TOTP_SUPPORTED to offline_resources; every existing row
 * starts at 0 through the default that the NOT NULL column requires.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class OfflineResourcesTotpMigration(startVersion: Int, endVersion: Int): Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
                    ALTER TABLE offline_resources
                    ADD COLUMN RESOURCE_IS_TOTP_SUPPORTED INTEGER NOT NULL DEFAULT 0;
                """
        )
    }
}
