// Stand-in for Room's insertion adapter of the vendor feedback SDK's DAOs (the tree's app.db.EntityInsertionAdapter,
// which is that adapter, stays out with the engagement and crash rows it also binds): it inserts a FeedbackEntity
// (variant 6) or an AttachmentEntity (variant 5) into the SDK's store with EntityInsertionAdapter's SQL and returns
// the new row id.
package dao

import analytics.SdkDatabase
import feedback.FeedbackAttachment
import feedback.FeedbackEntity
import l7.f0_2

class InsertionAdapter(private val db: f0_2, private val variant: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {

    fun insertAndReturnId(entity: Any?): Long {
        val sqlite = (db as SdkDatabase).sqlite
        return if (variant == 6) {
            val row = entity as FeedbackEntity
            sqlite.compileStatement("INSERT OR ABORT INTO `FeedbackEntity` (`deviceRowId`,`userRowId`,`rowId`,`feedbackId`,`feedInfoJson`,`guestMam`,`syncFailedCounter`) VALUES (?,?,nullif(?, 0),?,?,?,?)").use {
                it.bindLong(1, row.deviceRowId.toLong())
                it.bindLong(2, row.userRowId.toLong())
                it.bindLong(3, row.rowId.toLong())
                it.bindLong(4, row.feedbackId)
                it.bindString(5, row.feedInfoJson)
                it.bindString(6, row.guestMam)
                it.bindLong(7, row.syncFailedCounter.toLong())
                it.executeInsert()
            }
        } else {
            val row = entity as FeedbackAttachment
            sqlite.compileStatement("INSERT OR ABORT INTO `AttachmentEntity` (`feedbackRowId`,`rowId`,`fileUri`,`isLogFile`,`isDiagnosticsFile`,`isImageFile`,`syncFailedCounter`) VALUES (?,nullif(?, 0),?,?,?,?,?)").use {
                it.bindLong(1, row.feedbackRowId.toLong())
                it.bindLong(2, row.rowId.toLong())
                it.bindString(3, row.fileUri)
                it.bindLong(4, if (row.isLogFile) 1 else 0)
                it.bindLong(5, if (row.isDiagnosticsFile) 1 else 0)
                it.bindLong(6, if (row.isImageFile) 1 else 0)
                it.bindLong(7, row.syncFailedCounter.toLong())
                it.executeInsert()
            }
        }
    }
}
