/*
 * Groups the calls that empty, count and fill the resource cache tables. Each call goes through
 * v7_2.e with the database, two flags and a function to run. The count methods pass true and false
 * and cast the result to Int, while the clears and inserts pass false and true. clearTables and
 * clearCachedResources both run MaintenanceQuery(5). TableWriteAction writes through the first
 * three adapters, and insertResourceMaster writes through the fourth.
 */
package app.accounts.query

import app.workspec.RowAdapter
import app.data.v7_2
import androidx.room.RoomDatabase

// Holds the database and the adapters used by TableWriteAction
class SyncTableCleaner (db: RoomDatabase){

    @JvmField val database: RoomDatabase = db

    public val clearAdapterOne: RowAdapter = RowAdapter(18)
    
    public val clearAdapterTwo: RowAdapter = RowAdapter(19)
    
    public val clearAdapterThree: RowAdapter = RowAdapter(20)
    
    /**
     * Unlike the other three, this adapter is built with this cleaner as its first argument.
     */
    val clearAdapterFour: RowAdapter = RowAdapter(this, 21)

    // Runs the maintenance query inside a write transaction
    public suspend fun clearTables() {
        v7_2.e(
            database,
            false,
            true,
            MaintenanceQuery(5)
        )
    }

    // The resource list's cache: the rows of each mode's mapper table and the resource rows they
    // point at (in_memory_resource_metas).
    suspend fun clearCachedResourcesForEnterprisePassword() { v7_2.e(database, false, true, MaintenanceQuery(9)) }

    suspend fun clearCachedResources() { v7_2.e(database, false, true, MaintenanceQuery(5)) }

    suspend fun clearCachedResourcesForAdvancedSearch() { v7_2.e(database, false, true, MaintenanceQuery(8)) }

    /**
     * The as Int cast throws ClassCastException if v7_2.e returns anything other than an Int.
     */
    suspend fun enterpriseResourcesAwaitCount(): Int = v7_2.e(database, true, false, MaintenanceQuery(6)) as Int

    suspend fun resourceGroupAwaitCount(): Int = v7_2.e(database, true, false, MaintenanceQuery(7)) as Int

    suspend fun resourcesAdvancedSearchAwaitCount(): Int = v7_2.e(database, true, false, MaintenanceQuery(4)) as Int

    suspend fun insertResourceMaster(resources: List<*>) = v7_2.e(database, false, true) { clearAdapterFour.g(it, resources) }

    suspend fun insertEnterpriseResources(mappers: List<*>) = v7_2.e(database, false, true) { clearAdapterOne.g(it, mappers) }

    suspend fun insertResourcesAdvancedSearch(mappers: List<*>) = v7_2.e(database, false, true) { clearAdapterTwo.g(it, mappers) }

    suspend fun insertResourceGroupResources(mappers: List<*>) = v7_2.e(database, false, true) { clearAdapterThree.g(it, mappers) }
}
