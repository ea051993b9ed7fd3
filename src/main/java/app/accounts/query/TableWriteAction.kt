package app.accounts.query

import androidx.sqlite.SQLiteConnection

// Writes the given rows through one of the owner's adapters, chosen by actionType
class TableWriteAction(val owner: SyncTableCleaner, val rows: ArrayList<*>, val actionType: Int) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        // Value 0 writes through clearAdapterTwo and 1 through clearAdapterOne. Any other value
        // uses clearAdapterThree.
        when (actionType) {
            0 -> owner.clearAdapterTwo.g(connection, rows)
            1 -> owner.clearAdapterOne.g(connection, rows)
            else -> owner.clearAdapterThree.g(connection, rows)
        }
    }
}
