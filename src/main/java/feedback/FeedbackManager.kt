/*
 * Sends a locally stored feedback record and its attachments to a server through a session runner,
 * and maps each outcome to a WorkManager success, retry or failure. syncFeedback loads the entity,
 * gets a server id on the first send or reuses one already stored, saves it, and then hands off to
 * syncAttachments. syncAttachments uploads each pending attachment, then deletes it or raises its
 * failure counter. The companion functions build the entity and its attachment list beforehand:
 * log and diagnostics text are gzipped into cache files, while image URIs are stored as given.
 */
package feedback

import analytics.ZennonixStorage
import analytics.ZennonixUtils
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import app.analytics.StatsDbTask
import app.analytics.user.UserInfo
import app.analytics.user.UserManager
import app.analytics.user.UserSyncRepository
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import app.db.ZennonixSession
import app.db.DeviceTrackingState
import com.zoho.apptics.core.AppticsDB
import debug.DebugFlags
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import users.UserInfoQuery

internal class FeedbackManager(
    val context: Context,
    val database: ZennonixStorage,
    private val deviceManager: ZennonixSession,
    private val trackingState: DeviceTrackingState,
    private val authProtocol: ZennonixSessionRunner,
    private val userManager: UserManager,
) : DeleteEngagementsBlock {

    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * An id of -1 or a missing row fails at once. For example, with retryCount 0 and no feedid in
     * the response, the count becomes 1 and the work retries. Once a third failure has raised it
     * to 3, the next run takes the else branch and fails for good.
     */
    suspend fun syncFeedback(feedbackId: Int): ListenableWorker.Result {
        if (feedbackId == -1) return ListenableWorker.Result.failure()

        // The StatsDbTask lookup uses code 14, and a null result is treated the same as an unknown
        // id.
        val entity = ZennonixUtils.runWithContext(database, StatsDbTask(feedbackId, null, 14, false))
                as FeedbackEntity? ?: return ListenableWorker.Result.failure()

        // A feedback is dropped once three sync attempts have failed
        if (entity.retryCount < 3) {
            val entityMessage = "FeedbackEntity: ${entity.message}"
            if (DebugFlags.isLoggingEnabled()) {
                Log.d("Zennonix Debug", entityMessage, null)
            }
            // The `return` inside this branch leaves the function, so idFromServer only ever
            // receives a newly issued id. A record that already has a server id skips resending
            // and only retries its attachments.
            val idFromServer = if (entity.feedbackId != -1L) {
                return syncAttachments(entity)
            } else {
                val resp = authProtocol.runSession(
                    entity.appId, entity.orgId,
                    FeedbackSendLambda(0, entity, this)
                ) as ApiResponse
                // An unsuccessful response and a zero feedid are handled the same way.
                val id = if (resp.success) resp.data.optLong("feedid") else 0L
                if (id == 0L) {
                    // The counter is raised before operation 3 persists the entity, so the attempt
                    // still counts after the work is retried.
                    entity.retryCount++
                    ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 3) }
                    return ListenableWorker.Result.retry()
                }
                id
            }
            // The server id is stored before any uploads start, so a later retry takes the branch
            // above instead of sending the feedback again.
            entity.feedbackId = idFromServer
            ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 2) }
            return syncAttachments(entity)
        } else {
            // WorkManager does not rerun work that returns failure, so operation 1 is the last
            // database step taken for this record.
            ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 1) }
            if (DebugFlags.isLoggingEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "Feedback sync threshold limit was exceeded. " +
                            "FeedbackEntity and attachments were deleted.",
                    null
                )
            }
            val entityMessage = "FeedbackEntity: ${entity.message}"
            if (DebugFlags.isLoggingEnabled()) {
                Log.d("Zennonix Debug", entityMessage, null)
            }
            return ListenableWorker.Result.failure()
        }
    }

    /**
     * The steps run in this order: prune attachments, list pending ones with operation 7, upload
     * them, and re-list them with operation 8. Success comes only through operation 5, when
     * nothing is pending, or operation 6, when nothing remains. A null list from operation 7 skips
     * both the early exit and the loop and goes straight to the re-check.
     */
    suspend fun syncAttachments(entity: FeedbackEntity): ListenableWorker.Result {
        // Only attachments whose uploads already failed three times are deleted here.
        ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 4) }
        val pendingAttachments: List<FeedbackAttachment>? =
            ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 7) } as List<FeedbackAttachment>?
        if (pendingAttachments != null && pendingAttachments.isEmpty()) {
            ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 5) }
            return ListenableWorker.Result.success()
        }
        pendingAttachments?.let {
            for (attachment in pendingAttachments) {
                // Uploads run one at a time, and a failed upload does not stop the loop from
                // trying the rest.
                val apiResponse = uploadAttachment(entity, attachment)
                if (apiResponse.success) {
                    // Uploaded attachments are removed from the database
                    ZennonixUtils.runWithContext(database) { db: AppticsDB ->
                        val attachmentDao = app.mlkit.F()
                        val roomDatabase = attachmentDao.database
                        // The delete runs inside an explicit Room transaction. endTransaction sits
                        // in finally, so a throwing delete is rolled back because
                        // setTransactionSuccessful was never reached.
                        roomDatabase.assertNotSuspendingTransaction()
                        roomDatabase.beginTransaction()
                        try {
                            attachmentDao.deletionAdapter.handle(attachment)
                            roomDatabase.setTransactionSuccessful()
                        } finally {
                            roomDatabase.endTransaction()
                        }
                    }
                } else {
                    // The counter is raised in memory and then persisted through the update
                    // adapter. For example, a count of 2 becomes 3, and the pruning step at the
                    // start of the next run removes that attachment.
                    attachment.count++
                    ZennonixUtils.runWithContext(database) { db: AppticsDB ->
                        val countMessage = "Threshold counter increase in Attachment. Count: ${attachment.count}"
                        if (DebugFlags.isLoggingEnabled()) {
                            Log.d("Zennonix Debug", countMessage, null)
                        }
                        val attachmentDao = app.mlkit.F()
                        val roomDatabase = attachmentDao.database
                        roomDatabase.assertNotSuspendingTransaction()
                        roomDatabase.beginTransaction()
                        try {
                            attachmentDao.updateAdapter.handle(attachment)
                            roomDatabase.setTransactionSuccessful()
                        } finally {
                            roomDatabase.endTransaction()
                        }
                    }
                }
            }
        }
        val remainingAttachments: List<FeedbackAttachment>? =
            ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 8) } as List<FeedbackAttachment>?
        if (remainingAttachments == null || remainingAttachments.isNotEmpty()) return ListenableWorker.Result.retry()
        ZennonixUtils.runWithContext(database) { FeedbackDbOperation(it, entity, 6) }
        return ListenableWorker.Result.success()
    }

    /**
     * Encodes the text as UTF-8 and gzips it into cacheDir under fileName, replacing any file
     * already there. `use` closes the stream even if the write throws. An IOException is logged
     * and yields null.
     */
    fun saveCompressedLog(builder: StringBuilder, fileName: String): File? {
        val outputFile = File(context.cacheDir, fileName)
        try {
            GZIPOutputStream(FileOutputStream(outputFile)).use { os ->
                os.write(builder.toString().toByteArray())
            }
        } catch (e: IOException) {
            if (DebugFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "FeedbackManager", e)
            }
            return null
        }
        return outputFile
    }

    /**
     * When isUri is set, the path must be an absolute file: URI, or the File constructor throws.
     * Variant 0 receives the resolved File, and variant 1 receives the attachment record itself.
     */
    suspend fun uploadAttachment(
        entity: FeedbackEntity, attachment: FeedbackAttachment
    ): ApiResponse {
        return if (attachment.isUri) {
            val file = File(URI(attachment.path))
            authProtocol.runSession(
                entity.appId, entity.orgId,
                RequestBuilderLambda(0, file, entity)
            ) as ApiResponse
        } else {
            authProtocol.runSession(
                entity.appId, entity.orgId,
                RequestBuilderLambda(1, attachment, entity)
            ) as ApiResponse
        }
    }

    companion object {
        /**
         * Builds the list in a fixed order: log, then diagnostics, then one entry per image URI.
         * File names join the current millis, a marker and the id, for example
         * "1000-logFilewithFeedId42". If compression fails, that attachment is left out without
         * notice, and null builders with no URIs give an empty list.
         */
        fun createAttachments(
            manager: FeedbackManager,
            feedbackId: Int,
            logBuilder: StringBuilder?,
            diagnosticsBuilder: StringBuilder?,
            imgUris: ArrayList<String>
        ): ArrayList<FeedbackAttachment> {
            val attachmentEntities = ArrayList<FeedbackAttachment>()
            if (logBuilder != null) {
                val outputFile = manager.saveCompressedLog(
                    logBuilder, System.currentTimeMillis().toString() + "-logFilewithFeedId" + feedbackId
                )
                if (outputFile != null) {
                    val logAttachment = FeedbackAttachment(feedbackId)
                    logAttachment.isLogFile = true
                    logAttachment.path = outputFile.absolutePath
                    attachmentEntities.add(logAttachment)
                }
            }
            if (diagnosticsBuilder != null) {
                val outputFile = manager.saveCompressedLog(
                    diagnosticsBuilder,
                    System.currentTimeMillis().toString() + "-diagnosticsFilewithFeedId" + feedbackId
                )
                if (outputFile != null) {
                    val diagFile = FeedbackAttachment(feedbackId)
                    diagFile.isDiagnosticsFile = true
                    diagFile.path = outputFile.absolutePath
                    attachmentEntities.add(diagFile)
                }
            }
            for (uriPath in imgUris) {
                val imgAttachment = FeedbackAttachment(feedbackId)
                imgAttachment.isUri = true
                imgAttachment.path = uriPath
                attachmentEntities.add(imgAttachment)
            }
            return attachmentEntities
        }

        /**
         * Returns null only when no device id can be found. When a userId is given but no user row
         * is resolved, orgId stays -1 and the userId becomes the contact. Otherwise the contact is
         * fallbackContact, or an empty string if that is null.
         */
        suspend fun buildFeedbackEntity(
            manager: FeedbackManager,
            message: String,
            userId: String?,
            appKey: String,
            fallbackContact: String?
        ): FeedbackEntity? {
            val status = manager.trackingState.status()
            // No user lookup while the tracking state is 4, 5, 6 or -1
            val userLookupDisabled = status == 4 ||
                    status == 5 ||
                    status == 6 ||
                    manager.trackingState.status() == -1
            val userInfo: UserInfo? =
                if (userId == null || userLookupDisabled) {
                    null
                } else {
                    ZennonixUtils.runWithContext(
                        (manager.userManager as UserSyncRepository).zennonixDB,
                        UserInfoQuery(userId, appKey, null, 27)
                    ) as UserInfo?
                }
            // A retryIndex of -1 falls back to the loaded config's accountId. If that config or
            // its accountId is null as well, the entity is not built.
            val deviceId = manager.deviceManager.retryIndex
                .takeUnless { it == -1 }
                ?: manager.deviceManager.loadConfig()?.accountId
                ?: return null
            val orgId = userInfo?.rowId ?: -1
            val entity = FeedbackEntity(deviceId, orgId)
            entity.message = message
            if (entity.orgId == -1 && userId != null) {
                entity.contact = userId
                return entity
            }
            entity.contact = fallbackContact ?: ""
            return entity
        }
    }
}
