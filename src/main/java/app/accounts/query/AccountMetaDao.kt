/*
 * Bundles one RoomDatabase with five adapters made from fixed integers (three RowAdapter, two
 * AutoIncrementAdapter), each created once per object. It also returns a paging factory that reads
 * every row of personal_categories through PersonalCategoryPages. database and db give the same
 * instance.
 */
package app.accounts.query

import app.workspec.AutoIncrementAdapter
import app.workspec.RowAdapter
import androidx.room.RoomDatabase

// Holds the database together with its entity adapters
class AccountMetaDao(db: RoomDatabase) {
    @JvmField val database: RoomDatabase = db
    val db: RoomDatabase get() = database

    public val accountMetaAdapter: RowAdapter = RowAdapter(15)
    public val categoryAdapter: RowAdapter = RowAdapter(16)
    public val resourceAdapter: RowAdapter = RowAdapter(17)
    public val sessionAdapter: AutoIncrementAdapter = AutoIncrementAdapter(1)
    public val passwordAdapter: AutoIncrementAdapter = AutoIncrementAdapter(2)

    /** Pages of the in-memory personal_categories table, read as PersonalCategoryDetails. */
    fun selectPersonalCategoryDetails(): androidx.paging.DataSource.Factory<Int, com.calvodex.pam360.core.model.response.PersonalCategoryDetails> =
        PersonalCategoryPages(database, androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM personal_categories", 0))
}
