/*
 * Applies one step of a Room schema upgrade to the analytics SQLite database, picking the SQL by
 * an integer variant given at construction rather than by the version pair. Room hands the open
 * database to migrate, which runs its statements one after another; a failing statement throws out
 * of migrate. Steps either add columns with defaults, or rebuild a table by renaming it, creating
 * the new shape, copying rows across and dropping the renamed copy. Later variants read tables or
 * columns that earlier ones create, so variants must run in ascending order.
 */
package analytics

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * startVersion and endVersion only go to Migration; the SQL depends on variant alone, and any
 * value outside 0 to 7, negatives included, runs the else branch.
 */
internal class ZennonixMigration(
    startVersion: Int,
    endVersion: Int,
    private val variant: Int
) : Migration(startVersion,endVersion){
    override fun migrate(database: SupportSQLiteDatabase) {
        when (variant) {
            0 -> {
                // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given;
                // every existing row reads back 0.
                database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN fromOldSDK INTEGER NOT NULL DEFAULT 0")
            }
            1 -> {
                // Same column on the three stats tables, so existing rows in each report a session
                // start of 0.
                database.execSQL("ALTER TABLE EngagementStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE CrashStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
            }
            2 -> {
                // Existing users get an empty string for both organisation ids until something
                // writes real values.
                database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN orgId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN zennonixOrgId TEXT NOT NULL DEFAULT ''")
            }
            3 -> {
                database.execSQL("ALTER TABLE CrashStats ADD COLUMN isJsCrash INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN isJsException INTEGER NOT NULL DEFAULT 0")
            }
            4 -> {
                // Renaming frees the original names so tables of the same name can be created; the
                // copies below list columns explicitly and leave out isJsCrash and isJsException
                // from variant 3, so the rebuilt tables no longer have them.
                database.execSQL("ALTER TABLE CrashStats RENAME TO temp_CrashStats")
                database.execSQL("ALTER TABLE NonFatalStats RENAME TO temp_NonFatalStats")

                // Create new CrashStats table
                database.execSQL("CREATE TABLE IF NOT EXISTS `CrashStats` " +
                    "(`deviceRowId` INTEGER NOT NULL, " +
                    "`userRowId` INTEGER NOT NULL, " +
                    "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`crashJson` TEXT NOT NULL, " +
                    "`syncFailedCounter` INTEGER NOT NULL, " +
                    "`sessionStartTime` INTEGER NOT NULL)")

                // Create new NonFatalStats table
                database.execSQL("CREATE TABLE IF NOT EXISTS `NonFatalStats` " +
                    "(`deviceRowId` INTEGER NOT NULL, " +
                    "`userRowId` INTEGER NOT NULL, " +
                    "`sessionId` INTEGER NOT NULL, " +
                    "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`nonFatalJson` TEXT NOT NULL, " +
                    "`syncFailedCounter` INTEGER NOT NULL, " +
                    "`sessionStartTime` INTEGER NOT NULL)")

                // Copy data from old to new tables
                database.execSQL("INSERT INTO `CrashStats` " +
                    "(`deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime`) " +
                    "SELECT `deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime` " +
                    "FROM temp_CrashStats")

                // rowId is copied along with the data, so each surviving row keeps the id it had
                // before the rebuild.
                database.execSQL("INSERT INTO `NonFatalStats`" +
                    "(`deviceRowId`,`userRowId`,`sessionId`,`rowId`, `nonFatalJson`, `syncFailedCounter`, `sessionStartTime`) " +
                    "SELECT `deviceRowId`,`userRowId`,`sessionId`, `rowId`, `nonFatalJson`, " +
                    "`syncFailedCounter`,`sessionStartTime` " +
                    "FROM temp_NonFatalStats")

                // Drop old tables
                database.execSQL("DROP TABLE temp_CrashStats")
                // The temp tables are dropped only after both copies finish; dropping earlier
                // would lose their rows.
                database.execSQL("DROP TABLE temp_NonFatalStats")

                // Create new ANR table
                database.execSQL("CREATE TABLE IF NOT EXISTS `ANRStats` " +
                    "(`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, " +
                    "`timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, " +
                    "`syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)")
            }
            5 -> {
                // PNStats starts empty; no existing data feeds it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)")

                // Create new table structure with isCustomerTracked
                database.execSQL("ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo")
                // isCustomerTracked has no default, so the copy below supplies the literal 1 for
                // every migrated user.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL)")
                // The unique index exists before the copy, so INSERT OR IGNORE drops duplicates:
                // two old rows with userId "a" and orgId "" leave just one row in the new table.
                database.execSQL("CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)")
                database.execSQL("INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`) " +
                    "SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, 1 " +
                    "FROM temp_ZennonixUserInfo")
                // Removed only after the copy so no user row is lost.
                database.execSQL("DROP TABLE temp_ZennonixUserInfo")
            }
            6 -> {
                // Nullable with no default, so every existing user gets NULL properties.
                database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN userProperties TEXT")
            }
            7 -> {
                // Add retry/timestamp columns to EngagementStats
                database.execSQL("ALTER TABLE EngagementStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
                // Existing engagement rows start at retryCount 0 with both attempt timestamps 0.
                database.execSQL("ALTER TABLE EngagementStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE EngagementStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")

                // Add retry/timestamp columns to ANRStats
                database.execSQL("ALTER TABLE ANRStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
                // ANRStats must already exist, which variant 4 provides.
                database.execSQL("ALTER TABLE ANRStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE ANRStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")

                // Add retry/timestamp columns to CrashStats
                database.execSQL("ALTER TABLE CrashStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
                // Same three counters for crashes, each defaulting to 0.
                database.execSQL("ALTER TABLE CrashStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE CrashStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")

                // Add retry/timestamp columns to NonFatalStats
                database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
                // NonFatalStats gets the same three counters, also defaulting to 0.
                database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            }
            else -> {
                // In SQLite a renamed table keeps its indexes under their old names, so without
                // this drop the CREATE UNIQUE INDEX below would fail with the name already taken.
                database.execSQL("DROP INDEX IF EXISTS index_ZennonixUserInfo_userId_orgId")

                database.execSQL("ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo")
                // Same shape as in variant 5 plus the nullable userProperties column from variant
                // 6.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)")
                // Recreated before the copy so duplicate (userId, orgId) pairs are again skipped
                // by INSERT OR IGNORE.
                database.execSQL("CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)")
                // Every copied row gets isCustomerTracked set to 1, replacing whatever value it
                // held; userProperties is copied as is, so NULL stays NULL.
                database.execSQL(
                    "INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`, `userProperties`) " +
                        "SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, 1, `userProperties` " +
                        "FROM temp_ZennonixUserInfo")
                // Dropping the temp table also removes any index it still carries.
                database.execSQL("DROP TABLE temp_ZennonixUserInfo")
            }
        }
    }
}
