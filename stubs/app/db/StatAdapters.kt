// Stand-ins for the vendor SDK core's R8-merged Room adapters (one class per adapter kind, each made with its
// database and the number of the DAO statement it is; the SDK core that holds them can't be had). The tree's
// app/zennonix/crash/NonFatalStatDao.kt makes them; nothing it builds calls a member of them. Its SharedStatement
// kinds are the tree's app/db/CleanupStatement.java under another name (14-16: the NonFatalStats deletes).
package app.db

import androidx.room.RoomDatabase

class InsertionAdapter(val database: RoomDatabase, val kind: Int)

class DeletionOrUpdateAdapter(val database: RoomDatabase, val kind: Int)

typealias SharedStatement = CleanupStatement
