package app.zennonix.crash

import androidx.room.RoomDatabase
import app.db.AttachmentDao
import app.db.CleanupStatement
import app.db.EntityInsertionAdapter
import com.zoho.apptics.core.AppticsDB

/**
 * Exposes the AppticsDB as a RoomDatabase. Both DAOs are built on that same database.
 */
class DatabaseAccess(database: AppticsDB) {
     val database: RoomDatabase = database
     val applicationMetaDataDao: EntityInsertionAdapter = EntityInsertionAdapter(database, 2)
     val internalEventsDao: AttachmentDao = AttachmentDao(database, 2)

     init {
          CleanupStatement(database, 8)
          CleanupStatement(database, 9)
          CleanupStatement(database, 10)
     }
}
