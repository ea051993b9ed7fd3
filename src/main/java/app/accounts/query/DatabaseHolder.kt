package app.accounts.query

import androidx.room.RoomDatabase

// Holds the database with a lazily created value and an inserter
class DatabaseHolder(db: RoomDatabase) {
    /**
     * Created on first access only, and built from the parameter db rather than the field.
     */
    val lazyValue = lazy(LazyContainerService(db, 2))
    val database: RoomDatabase = db
    /**
     * Receives this. Keep it declared below database.
     */
    val tableUpdater: OfflineEntityInserter = OfflineEntityInserter(this, 7)
}
