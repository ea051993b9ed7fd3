package app.accounts.query

import app.offline.db.DbQueryFunction
import app.workspec.RowAdapter
import app.data.v7_2
import androidx.room.RoomDatabase

// Holds the database and runs a write transaction on it
class TableClearer(db: RoomDatabase) {

    @JvmField val database: RoomDatabase = db
    
    /**
     * Receives this during construction. Keep it declared below database so that field is already
     * assigned.
     */
    val clearAdapter: RowAdapter = RowAdapter(this, 6)

    public suspend fun getAccountCount(): Int = v7_2.e(database, true, false, DbQueryFunction(7)) as Int

    public suspend fun addAccounts(accounts: List<*>) = v7_2.e(database, false, true) { clearAdapter.g(it, accounts) }

    // Runs the query function inside a write transaction
    public suspend fun clearTables() {
        v7_2.e(
            database,
            false, 
            true,
            DbQueryFunction(6)
        )
    }
}
