package app.accounts.query

import androidx.sqlite.SQLiteConnection

// Updates the IS_FAVOURITE flag of an in-memory account meta row
// identified by its account ID
class SetFavouriteTransaction(val isFavourite: Boolean, val accountId: String) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        val statement = connection.prepare(
            "UPDATE in_memory_account_metas SET IS_FAVOURITE = ? WHERE ID = ?"
        )
        // The flag is bound as 1 or 0; PagedAccountQuery reads any non-zero IS_FAVOURITE as true.
        val boolAsInt = if (isFavourite) 1 else 0
        try {
            // Bind indices start at 1 and follow the placeholder order: flag first, then ID.
            statement.bindLong(1, boolAsInt.toLong())
            statement.bindText(2, accountId)
            statement.step()
        } finally {
            // Runs even when binding or execution throws.
            statement.close()
        }
    }
}
