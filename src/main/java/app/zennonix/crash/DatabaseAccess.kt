/*
 * Wraps an AppticsDB. At construction it creates two helpers with argument 2 and three
 * CleanupStatement instances with arguments 8, 9 and 10 against that database.
 */
package app.zennonix.crash

import l7.f0_2
import app.db.AttachmentDao
import app.db.CleanupStatement
import app.db.EntityInsertionAdapter
import com.zoho.apptics.core.AppticsDB

class DatabaseAccess(database: AppticsDB) {
     @JvmField val database: f0_2 = database
     val applicationMetaDataDao: EntityInsertionAdapter = EntityInsertionAdapter(database, 2)
     val internalEventsDao: AttachmentDao = AttachmentDao(database, 2)

     init {
          CleanupStatement(database, 8)
          CleanupStatement(database, 9)
          CleanupStatement(database, 10)
     }
}
