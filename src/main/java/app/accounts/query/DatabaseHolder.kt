package app.accounts.query

import androidx.room.RoomDatabase as f0_2

// Holds the database with a lazily created value and an inserter
class DatabaseHolder(db: f0_2) {
    /**
     * Created on first access only, and built from the parameter db rather than the field.
     */
    val lazyValue = lazy(LazyContainerService(db, 2))
    val database: f0_2 = db
    /**
     * Receives this. Keep it declared below database.
     */
    val tableUpdater: OfflineEntityInserter = OfflineEntityInserter(this, 7)
}
