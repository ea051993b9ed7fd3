/*
 * Clears the clipboard after the timeout chosen in settings. The saved list position selects a
 * ClipboardTimeout entry, and the worker suspends for that long before clearing.
 */
package com.calvodex.pam360.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.paging2.clearClipboard
import com.calvodex.pam360.core.model.ClipboardTimeout
import com.calvodex.pam360.core.preferences.SettingsPreferences
import kotlinx.coroutines.delay

class ClearClipBoardWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
    private val settingsPreferences: SettingsPreferences,
) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // Despite the name, the value is in milliseconds; for example, a 30-second entry gives
        // 30000.
        val clearTimeInSecs =
            ClipboardTimeout.entries[settingsPreferences.clearClipboardSelectedPosition].timeInSecs * 1000L

        // A zero timeout skips clearing entirely, yet the work still reports success.
        if (clearTimeInSecs > 0) {
            delay(clearTimeInSecs)
            clearClipboard(context)
        }
        return Result.success()
    }
}
