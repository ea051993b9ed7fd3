package androidx.room.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @constructor Creates a new migration between [startVersion] and [endVersion].
 */
public abstract class Migration(
    @JvmField public val startVersion: Int,
    @JvmField public val endVersion: Int
) {

    /**
     * Migrates the database model from [startVersion] to [endVersion].
     *
     * @param connection the connection to the database.
     */
    public open fun migrate(connection: SQLiteConnection) {
        // Only connections wrapping a SupportSQLiteDatabase can fall back to the database
        // overload; any other driver needs this method overridden.
        if (connection is SupportSQLiteConnection) {
            migrate(connection.db)
        } else {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function."
            )
        }
    }

    /**
     * Migrates the database model from [startVersion] to [endVersion].
     *
     * @param db the database to migrate.
     */
    public open fun migrate(db: SupportSQLiteDatabase) {
        // Reached when neither overload is overridden, so subclasses must override at least one.
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
