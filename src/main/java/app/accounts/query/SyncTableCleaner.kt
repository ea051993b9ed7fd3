package app.accounts.query

import app.workspec.RowAdapter
import app.data.v7_2
import androidx.room.RoomDatabase as f0_2

// Holds the database and the adapters used by TableWriteAction
class SyncTableCleaner (db: f0_2){

    val database: f0_2 = db

    public val clearAdapterOne: RowAdapter = RowAdapter(18)
    
    public val clearAdapterTwo: RowAdapter = RowAdapter(19)
    
    public val clearAdapterThree: RowAdapter = RowAdapter(20)
    
    /**
     * Receives this during construction. Keep it below database so that field is set first.
     */
    val clearAdapterFour: RowAdapter = RowAdapter(this, 21)

    // Runs the maintenance query inside a write transaction
    public suspend fun clearTables() {
        // Suspends the caller until the call returns. TableWriteAction uses the public adapters
        // separately.
        v7_2.e(
            database,
            false,
            true,
            MaintenanceQuery(5)
        )
    }
}
