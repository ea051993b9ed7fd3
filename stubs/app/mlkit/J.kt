// Stand-in for the vendor feedback SDK core's feedback DAO (R8 name J, made with the SDK's store; the tree's
// feedback/LazyStateHolder.kt, whose store constructor and feedback members are that DAO, stays out: the other
// classes R8 merged into it need CameraX and Compose internals): over the store's FeedbackEntity table, first (and
// database) the store, second its insertion adapter (the tree's app.db.EntityInsertionAdapter, variant 6); a row is updated or deleted by its row id in a transaction,
// a user's rows by deleteStatement (analytics.DeleteByUserStatement).
package app.mlkit

import analytics.SdkDatabase
import analytics.ZennonixStorage
import android.content.ContentValues
import com.zoho.apptics.core.AppticsDB_Impl
import app.db.EntityInsertionAdapter
import feedback.FeedbackEntity

class J {
    val database: AppticsDB_Impl = ZennonixStorage.database as SdkDatabase
    val first: Any? = database
    val second: Any? = EntityInsertionAdapter(database, 6, false)
    val deleteStatement by lazy { analytics.DeleteByUserStatement(database, "FeedbackEntity") }

    @Suppress("DEPRECATION")
    fun updateFeedbackEntity(entity: FeedbackEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (database as SdkDatabase).sqlite.update("FeedbackEntity", ContentValues().apply {
                put("deviceRowId", entity.deviceRowId)
                put("userRowId", entity.userRowId)
                put("feedbackId", entity.feedbackId)
                put("feedInfoJson", entity.feedInfoJson)
                put("guestMam", entity.guestMam)
                put("syncFailedCounter", entity.syncFailedCounter)
            }, "rowId = ?", arrayOf(entity.rowId.toString()))
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    @Suppress("DEPRECATION")
    fun deleteFeedbackEntity(entity: FeedbackEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (database as SdkDatabase).sqlite.delete("FeedbackEntity", "rowId = ?", arrayOf(entity.rowId.toString()))
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
