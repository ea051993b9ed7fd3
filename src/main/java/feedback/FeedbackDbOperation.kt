/*
 * Runs one feedback database action chosen by an integer code and returns its result. Code 0
 * inserts the entity and returns the new row id. Codes 1 to 6 delete or update the entity or its
 * attachments and return Unit. Code 7, or any other code, returns the attachments stored for the
 * entity's id.
 */
package feedback

import android.util.Log
import app.util.AppUtils
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.AppticsDB_Impl
import dao.InsertionAdapter

public suspend fun FeedbackDbOperation(db: AppticsDB, entity: FeedbackEntity, dbOpCode: Int): Any? {
        // Codes 2 and 3 run the same update, and codes 5 and 6 run the same delete; 5 and 6 also
        // write a debug log.
        when (dbOpCode) {
            0 -> {
                val message = "FeedbackEntity: ${entity.details}"
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", message, null)
                }
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", "Feedback entity has been inserted in the database.", null)
                }
                val feedbackDao = app.mlkit.J()
                val database = feedbackDao.first as AppticsDB_Impl
                // setTransactionSuccessful is reached only when insertAndReturnId returns without
                // throwing, so endTransaction in the finally block commits then; otherwise it
                // rolls back and the exception propagates.
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                val insertedId = try {
                    val id = (feedbackDao.second as InsertionAdapter).insertAndReturnId(entity)
                    database.setTransactionSuccessful()
                    id
                } finally {
                    database.endTransaction()
                }
                return insertedId
            }
            1 -> {
                // The entity row is deleted before its attachments, and both are keyed by
                // entity.id.
                app.mlkit.J().deleteFeedbackEntity(entity)
                app.mlkit.F().deleteAttachments(entity.id)
                return Unit
            }
            2 -> {
                app.mlkit.J().updateFeedbackEntity(entity)
                return Unit
            }
            3 -> {
                app.mlkit.J().updateFeedbackEntity(entity)
                return Unit
            }
            4 -> {
                app.mlkit.F().deleteAttachments(entity.id)
                return Unit
            }
            5 -> {
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null)
                }
                app.mlkit.J().deleteFeedbackEntity(entity)
                return Unit
            }
            6 -> {
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null)
                }
                app.mlkit.J().deleteFeedbackEntity(entity)
                return Unit
            }
            7 -> {
                return app.mlkit.F().getAttachments(entity.id)
            }
            else -> {

            }
        }
        // Any code outside 0 to 7 reaches this line and gets the same attachment lookup as code 7.
        return app.mlkit.F().getAttachments(entity.id)
}
