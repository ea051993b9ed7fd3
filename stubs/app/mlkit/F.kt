// Stand-in for the vendor SDK core's attachment DAO (R8 name F; the SDK core can't be had): over the SDK store's
// AttachmentEntity table (stubs/analytics/SdkStore.kt), database the store; a report's attachments inserted and read by
// its row id (inserted through the tree's app.db.EntityInsertionAdapter, variant 5), those that failed three uploads deleted, and one attachment deleted or updated through deletionAdapter/updateAdapter (handle), as
// Room's adapters do; deleteStatement deletes a user's (analytics.DeleteByUserStatement). b and c, the form androidx.lifecycle.z_2 reads (the database and Room's insertion adapter under
// R8 names), stay null: the attachments' adapter is the tree's EntityInsertionAdapter, not that form.
package app.mlkit

import analytics.SdkDatabase
import analytics.ZennonixStorage
import android.content.ContentValues
import ck.m_2
import com.zoho.apptics.core.AppticsDB_Impl
import app.db.EntityInsertionAdapter
import feedback.FeedbackAttachment

class F {
    @JvmField val b: AppticsDB_Impl? = null
    @JvmField val c: m_2<Any?>? = null

    val database: AppticsDB_Impl get() = ZennonixStorage.database as SdkDatabase
    private val sqlite get() = (database as SdkDatabase).sqlite
    val deleteStatement by lazy { analytics.DeleteByUserStatement(database, "AttachmentEntity") }
    val deletionAdapter = Adapter(false)
    val updateAdapter = Adapter(true)

    /** One attachment row deleted, or its columns written, by its row id. */
    inner class Adapter(private val update: Boolean) {
        fun handle(attachment: FeedbackAttachment): Int =
            if (update) sqlite.update("AttachmentEntity", ContentValues().apply {
                put("feedbackRowId", attachment.feedbackRowId)
                put("fileUri", attachment.fileUri)
                put("isLogFile", attachment.isLogFile)
                put("isDiagnosticsFile", attachment.isDiagnosticsFile)
                put("isImageFile", attachment.isImageFile)
                put("syncFailedCounter", attachment.syncFailedCounter)
            }, "rowId = ?", arrayOf(attachment.rowId.toString()))
            else sqlite.delete("AttachmentEntity", "rowId = ?", arrayOf(attachment.rowId.toString()))
    }

    @Suppress("DEPRECATION")
    fun insertAttachments(attachments: List<FeedbackAttachment>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val adapter = EntityInsertionAdapter(database, 5, false)
            attachments.forEach { it.rowId = adapter.insertAndReturnId(it).toInt() }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun getAttachments(feedbackRowId: Int): List<FeedbackAttachment> =
        sqlite.query("AttachmentEntity", null, "feedbackRowId = ?", arrayOf(feedbackRowId.toString()), null, null, "rowId").use { cursor ->
            val rows = ArrayList<FeedbackAttachment>()
            while (cursor.moveToNext()) {
                rows += FeedbackAttachment(cursor.getInt(cursor.getColumnIndexOrThrow("feedbackRowId"))).apply {
                    rowId = cursor.getInt(cursor.getColumnIndexOrThrow("rowId"))
                    fileUri = cursor.getString(cursor.getColumnIndexOrThrow("fileUri"))
                    isLogFile = cursor.getInt(cursor.getColumnIndexOrThrow("isLogFile")) != 0
                    isDiagnosticsFile = cursor.getInt(cursor.getColumnIndexOrThrow("isDiagnosticsFile")) != 0
                    isImageFile = cursor.getInt(cursor.getColumnIndexOrThrow("isImageFile")) != 0
                    syncFailedCounter = cursor.getInt(cursor.getColumnIndexOrThrow("syncFailedCounter"))
                }
            }
            rows
        }

    /** A report's attachments whose uploads failed three times (the threshold FeedbackManager counts toward) are dropped. */
    fun deleteAttachments(feedbackRowId: Int): Int =
        sqlite.delete("AttachmentEntity", "feedbackRowId = ? AND syncFailedCounter >= ?", arrayOf(feedbackRowId.toString(), "3"))
}
