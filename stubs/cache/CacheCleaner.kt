// Stand-in for a library-internal cache cleaner (its library is not identified here): the database whose data
// table SuspendTask kind 17 empties.
package cache

interface CacheCleaner {
    val database: Database

    interface Database {
        fun dataDao(): DataDao
    }

    interface DataDao {
        suspend fun clear()
    }
}
