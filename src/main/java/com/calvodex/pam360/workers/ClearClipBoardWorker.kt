/*
 * Runs as a WorkManager coroutine job that reads the chosen clipboard timeout from settings,
 * suspends for that long, then clears the clipboard.
 */
package com.calvodex.pam360.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvodex.pam360.preferences.SettingsPreferences
import com.calvodex.pam360.util.ClipboardTimeout
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import helpers.AppUtils
import kotlinx.coroutines.delay

class ClearClipBoardWorker @AssistedInject constructor(
    @Assisted val ctx: Context,
    @Assisted workerParams: WorkerParameters,
    private val settingsPreferences: SettingsPreferences
) : CoroutineWorker(ctx, workerParams) {

    override suspend fun doWork(): Result {
        val clipBoardTimeout =
            ClipboardTimeout.values()[settingsPreferences.clearClipboardSelectedPosition]
        // Seconds become milliseconds in Long arithmetic, so 30 gives 30000.
        val timeout = clipBoardTimeout.timeInSecs * 1000L

        // Only clear the clipboard when a timeout is configured; wait it out first.
        if (timeout > 0) {
            delay(timeout)
            AppUtils.clearClipboard(ctx)
        }

        // Reports success even when nothing was cleared.
        return Result.success()
    }
}
