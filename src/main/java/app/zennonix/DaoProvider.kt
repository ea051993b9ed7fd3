/*
 * Builds the set of helper objects a DAO runs on: the database itself plus one
 * EntityInsertionAdapter, one AttachmentDao and seven CleanupStatement instances. All of them are
 * created in init from the same database and are told apart only by the integer passed beside it.
 * QueryCallable reads __db from here to run its queries.
 */
package app.zennonix

import app.db.AttachmentDao
import app.db.CleanupStatement
import app.db.EntityInsertionAdapter
import com.zoho.apptics.core.AppticsDB
import room.RoomDatabase

class DaoProvider(database: AppticsDB) {
    val __db: RoomDatabase

    val __insertionAdapterOfDeviceEntity: EntityInsertionAdapter

    val __entityInsertionAdapterOfUserEntity: AttachmentDao

    val __deleteAdapterOfDeviceEntity: CleanupStatement

    val __updateAdapterOfDeviceEntity: CleanupStatement

    val __updateAdapterOfDeviceEntity1: CleanupStatement

    val __updateAdapterOfDeviceEntity2: CleanupStatement

    val __updateAdapterOfDeviceEntity3: CleanupStatement

    val __deleteAdapterOfUserEntity: CleanupStatement

    val __cleanupStatement: CleanupStatement

    /**
     * Every field is a val without an initializer, so each must be assigned exactly once here; the
     * CleanupStatement numbers run 1 through 7 with no repeats.
     */
    init {
        this.__db = database
        this.__insertionAdapterOfDeviceEntity = EntityInsertionAdapter(database, 1)
        this.__entityInsertionAdapterOfUserEntity = AttachmentDao(database, 1)
        this.__deleteAdapterOfDeviceEntity = CleanupStatement(database, 1)
        this.__updateAdapterOfDeviceEntity = CleanupStatement(database, 2)
        this.__updateAdapterOfDeviceEntity1 = CleanupStatement(database, 3)
        this.__updateAdapterOfDeviceEntity2 = CleanupStatement(database, 4)
        this.__updateAdapterOfDeviceEntity3 = CleanupStatement(database, 5)
        this.__deleteAdapterOfUserEntity = CleanupStatement(database, 6)
        this.__cleanupStatement = CleanupStatement(database, 7)
    }
}
