/*
 * Sends one stored feedback record and its attachments to the server as background work. The
 * record's row id comes from the worker input, and the record is loaded from the database. The
 * feedback JSON is submitted first to obtain a feed id, and then each attached file is uploaded
 * against that id. The database holds progress between runs: a saved feed id skips resubmission,
 * and uploaded file rows are deleted. As a result, a retried run only repeats the work that
 * failed.
 */
package com.zoho.apptics.core.feedback

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zoho.apptics.core.AppticsDB
import graph.AppticsCoreGraph
import utils.DeviceInfo
import entities.FeedbackEntity
import network.ApiResult
import network.ZennonixService
import network.NetworkRequestExecutor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.net.URI

internal class SendFeedbackWorker(val context: Context, val workerParams: WorkerParameters) :
  CoroutineWorker(context, workerParams) {

  private val zennonixDB: AppticsDB = AppticsCoreGraph.zennonixDB
  private val networkRequestExecutor: NetworkRequestExecutor = AppticsCoreGraph.networkRequestExecutor

  override suspend fun doWork(): Result {
    // A missing id, or a value that is not an Int, falls back to -1 and fails the work without a
    // retry.
    val rowId = workerParams.inputData.keyValueMap["feedbackRowId"] as? Int
      ?: -1
    if (rowId == -1) return Result.failure()

    val feedbackEntity = zennonixDB.feedbackDao().get(rowId) ?: return Result.failure()

    // The retry count rises on every failed run. Once it reaches 3, the record and all its file
    // rows are removed and the work ends for good.
    if (feedbackEntity.retryCount >= 3) {
      zennonixDB.feedbackDao().delete(feedbackEntity)
      zennonixDB.feedbackFileDao().deleteByFeedbackUuid(feedbackEntity.uuid)
      return Result.failure()
    }

    // Step 1: If feedId == -1, we need to submit feedback first
    if (feedbackEntity.feedId == -1L) {
      val feedId = submitFeedback(feedbackEntity)

      // A zero here covers every submit failure, including a successful response that has no
      // feedid field.
      if (feedId == 0L) {
        feedbackEntity.retryCount++
        zennonixDB.feedbackDao().update(feedbackEntity)
        return Result.retry()
      }

      // Step 2: Update feedId and save to DB
      feedbackEntity.feedId = feedId
      // Saving the feed id before uploading means a later retry skips submission and goes straight
      // to the attachments.
      zennonixDB.feedbackDao().update(feedbackEntity)
    }

    // Step 3: Handle attachments
    return uploadAttachments(feedbackEntity)
  }

  /**
   * Builds the body from the meta and feedinfo fields, gzips it and posts it. The identified
   * device id and identifier are sent only when params is non-null; otherwise the anonymous id is
   * sent. A null meta JSON or any thrown exception becomes a failed ApiResult.
   */
  private suspend fun submitFeedback(feedback: FeedbackEntity): Long {
    val result = networkRequestExecutor.execute(feedback.appId, feedback.orgId) { retrofit, accessToken, metaInfo, params ->
      val metaJsonObj = metaInfo.toJson() ?: return@execute ApiResult(null).apply {
        success = false
        error = ApiResult.FailureType.UNKNOWN_FAILURE
      }

      runCatching {
        val requestBodyJson = JSONObject().apply {
          put("meta", metaJsonObj)
          put("feedinfo", JSONObject(feedback.feedbackJson))
        }

        Log.d("payload", requestBodyJson.toString())

        val service = retrofit.create(ZennonixService::class.java)
        val call = service.sendFeedback(
          "Bearer $accessToken",
          metaInfo.serviceId,
          metaInfo.serviceKey,
          if (feedback.extraInfo.isNotEmpty()) DeviceInfo.getDynamicId(context, feedback.extraInfo) else null,
          DeviceInfo.getIgnoreList(context),
          if (params != null) metaInfo.identifiedDeviceId else null,
          if (params == null) metaInfo.anonymousDeviceId else null,
          params?.identifier,
          DeviceInfo.gzipBody(context, requestBodyJson.toString()),
          "application/gzip"
        )
        val response = call.execute()
        // Error bodies are wrapped as well, and the success flag on the resulting ApiResult
        // decides the outcome.
        val resp = if (response.isSuccessful) response.body()?.string() else response.errorBody()?.string()
        ApiResult(resp)
      }.getOrNull() ?: ApiResult(null).apply {
        success = false
        error = ApiResult.FailureType.UNKNOWN_FAILURE
      }
    }

    // For example, a successful reply {"feedid":42} yields 42, while any failed result yields 0.
    val feedId = if (result.success) result.json.optLong("feedid") else 0L
    return feedId
  }

  private fun fileRequestBody(file: File, mediaType: String): RequestBody {
    return file.asRequestBody(mediaType.toMediaTypeOrNull())
  }

  /**
   * Uploads each file row one by one and counts failures per file. It then decides success or
   * retry from the rows that remain.
   */
  private suspend fun uploadAttachments(feedback: FeedbackEntity): Result {
    val fileEntities = zennonixDB.feedbackFileDao().getByFeedbackUuid(feedback.uuid)
    if (fileEntities.isEmpty()) {
      zennonixDB.feedbackDao().delete(feedback)
      return Result.success()
    }

    fileEntities.forEach { fileEntity ->
      if (fileEntity.isImage) {
        // Image paths are stored as URI strings, while log and dyninfo files use plain paths
        // below.
        val file = File(URI(fileEntity.filePath))
        val part = MultipartBody.Part.createFormData(
          "attachment",
          file.name,
          fileRequestBody(file, "image/*")
        )
        val result = networkRequestExecutor.execute(feedback.appId, feedback.orgId) { retrofit, accessToken, metaInfo, _ ->
          runCatching {
            val service = retrofit.create(ZennonixService::class.java)
            val call = service.uploadAttachment(
              "Bearer $accessToken",
              metaInfo.serviceId,
              metaInfo.serviceKey,
              feedback.feedId,
              part
            )
            val response = call.execute()
            val resp = if (response.isSuccessful) response.body()?.string() else response.errorBody()?.string()
            ApiResult(resp)
          }.getOrNull() ?: ApiResult(null).apply {
            success = false
            error = ApiResult.FailureType.UNKNOWN_FAILURE
          }
        }
        // Deleting the row on success keeps a retry from sending this image again. On failure the
        // row is kept and its own retry count is raised.
        if (result.success)
          zennonixDB.feedbackFileDao().delete(fileEntity)
        else {
          fileEntity.retryCount++
          zennonixDB.feedbackFileDao().update(fileEntity)
        }

      } else {
        val file = File(fileEntity.filePath)
        // Log and dyninfo parts use fixed field names and file names, so only the isLogFile flag
        // selects between them.
        val part = if (fileEntity.isLogFile) {
          MultipartBody.Part.createFormData(
            "logfile_compressed",
            "logfile.txt",
            fileRequestBody(file, "text/*")
          )
        } else {
          MultipartBody.Part.createFormData(
            "dyninfo_compressed",
            "dyninfo.txt",
            fileRequestBody(file, "text/*")
          )
        }
        val result = networkRequestExecutor.execute(feedback.appId, feedback.orgId) { retrofit, accessToken, metaInfo, _ ->
          runCatching {
            val service = retrofit.create(ZennonixService::class.java)
            val call = service.uploadAttachment(
              "Bearer $accessToken",
              metaInfo.serviceId,
              metaInfo.serviceKey,
              feedback.feedId,
              part
            )
            val response = call.execute()
            val resp = if (response.isSuccessful) response.body()?.string() else response.errorBody()?.string()
            ApiResult(resp)
          }.getOrNull() ?: ApiResult(null).apply {
            success = false
            error = ApiResult.FailureType.UNKNOWN_FAILURE
          }
        }
        // This follows the same rule as for images: an uploaded row is dropped, and a failed row
        // stays with a higher retry count.
        if (result.success)
          zennonixDB.feedbackFileDao().delete(fileEntity)
        else {
          fileEntity.retryCount++
          zennonixDB.feedbackFileDao().update(fileEntity)
        }
      }
    }

    // The rows are queried again after the loop. For example, if three files are tried and one
    // fails, one row remains, so the feedback retry count is raised and a retry is requested.
    val remaining = zennonixDB.feedbackFileDao().getByFeedbackUuid(feedback.uuid)
    return if (remaining.isEmpty()) {
      zennonixDB.feedbackDao().delete(feedback)
      Result.success()
    } else {
      feedback.retryCount++
      zennonixDB.feedbackDao().update(feedback)
      Result.retry()
    }
  }
}
