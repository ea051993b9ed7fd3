// Stand-ins for the vendor SDK core's R8-merged Room adapters (one class per adapter kind, each made with its
// database and the number of the DAO statement it is; the SDK core that holds them can't be had). The tree's
// app/zennonix/crash/NonFatalStatDao.kt and DatabaseAccess.kt make them; nothing they build calls a member of the
// deletion-or-update adapter (AttachmentDao in DatabaseAccess). The insertion adapter by kind is the tree's
// EntityInsertionAdapter (its variants: 2 ANRStats, 3 CrashStats, 4 NonFatalStats), and the SharedStatement kinds
// are the tree's app/db/CleanupStatement.java (14-16: the NonFatalStats deletes), each under another name.
package app.db

import androidx.room.RoomDatabase

typealias InsertionAdapter = EntityInsertionAdapter

class DeletionOrUpdateAdapter(val database: RoomDatabase, val kind: Int)

typealias AttachmentDao = DeletionOrUpdateAdapter

typealias SharedStatement = CleanupStatement
