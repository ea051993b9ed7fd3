/*
 * A coroutine WorkManager worker that syncs one feedback row, chosen by the id in its input data.
 * Its result is the worker's Result.
 */
package com.zoho.zennonix.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import appcontext.AppContextHolder
import feedback.FeedbackManager
import app.feedback.FeedbackUtils
import app.feedback.FeedbackInfoProvider.feedbackProvider

class SendFeedbackWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    val params = workerParams

    init {
        (FeedbackUtils.module.getConfigStore() as FeedbackManager).run {
            if (AppContextHolder.appContext == null) {
                // The worker's context is stored only when no app context has been set yet, so an
                // existing one is kept.
                AppContextHolder.appContext = context
            }
        }
    }

    /**
     * The provider is first resolved when doWork reads it, not when the worker is built.
     */
    val feedbackProviderLazy = lazy { feedbackProvider() }

    override suspend fun doWork(): Result {
        // When the row id key is missing from the input data, -1 is passed to syncFeedback.
        return (feedbackProviderLazy.value as FeedbackManager).syncFeedback(params.inputData.getInt(FeedbackUtils.feedbackRowIdKey, -1))
    }
}
