package zennonix.logger

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.analytics.user.UserManager
import app.zennonix.session.ZennonixSessionRunner
import app.zennonix.session.FailureReason
import app.db.ZennonixSession
import app.db.DeviceTrackingState
import debug.DebugConfig
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class RemoteLogger(
    val context: Context,
    private val preferences: SharedPreferences,
    deviceManager: ZennonixSession,
    userManager: UserManager,
    deviceTrackingState: DeviceTrackingState,
    network: ZennonixSessionRunner,
) : ErrorReporter {
    private val logsDirectory = File(context.cacheDir, "zennonix-logs")
    private val _deviceState: DeviceTrackingState = deviceTrackingState
    private val _httpClient: ZennonixSessionRunner = network

    val logFileMutex = Mutex()
    val sendLogsMutex = Mutex()

    init {
        if (!logsDirectory.exists()) {
            logsDirectory.mkdirs()
        }
    }

    override fun deleteOldLogs() {
        // Check all the files inside the logs directory
        var logFiles: Array<File>? = logsDirectory.listFiles()
        if (logFiles == null || logFiles.isEmpty()) {
            return
        }

        // Collect all the directories from the logFiles array
        logFiles = logFiles.filter { it.isDirectory }.toTypedArray()

        // Delete all the directories inside the logs directory
        logFiles.forEach { directory -> directory.deleteRecursively() }

        // Calculate the sum of the file sizes inside the logs directory
        var totalSize = getDirectorySize(logsDirectory)

        // If the total size of the files inside the logs directory is less than one MB return
        if (totalSize < 1000 * 1000) {
            return
        }

        // If the total size of the files inside the logs directory is more than one MB delete the oldest files
        while (totalSize >= 1000 * 1000) {
            val sortedLogFiles = logsDirectory.listFiles()

            // Sort the files based on their last modified time in ascending order (oldest first)
            if (sortedLogFiles != null && sortedLogFiles.size > 1) {
                // Oldest first, so first() below is the oldest entry.
                sortedLogFiles.sortWith(compareBy { it.lastModified() })
            }

            if (!sortedLogFiles.isNullOrEmpty()) {
                if (DebugConfig.isLoggingEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRemoteLogger - Deleted old files. ${sortedLogFiles.first().name}", null)
                }
                sortedLogFiles.first().delete()
            }

            // Update the latest total size of the files
            totalSize = getDirectorySize(logsDirectory)
        }
    }

    private fun getDirectorySize(directory: File): Long {
        var size: Long = 0

        // Check all the files inside the logs directory
        val logFiles = directory.listFiles()

        logFiles?.forEach {
            if (it.isFile) {
                size += it.length()
            }
        }
        return size
    }

    private suspend fun getLatestLogFileName(): File? {
        logFileMutex.withLock {
            // Sort the files based on their last modified time in ascending order
            val sortedLogFiles = logsDirectory.listFiles()?.sortedWith(compareBy { it.lastModified() })

            // Get the first regular file of the sorted list
            val latestFile = sortedLogFiles?.firstOrNull { it.isFile }

            if (latestFile == null) {
                if (DebugConfig.isLoggingEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRemoteLogger - Zennonix Log files not found.", null)
                }
                return null
            }

            // If the file is the current one, rename it by replacing "current" with the current time
            if (latestFile.nameWithoutExtension.contains("current")) {
                // "current" is replaced by the time in ms. The new name has no extension, since it
                // is built from nameWithoutExtension.
                val newFileName = latestFile.nameWithoutExtension.replace("current", System.currentTimeMillis().toString())
                val renamedFile = File(logsDirectory, newFileName)
                latestFile.renameTo(renamedFile)
                return renamedFile
            } else {
                return latestFile
            }
        }
    }

    suspend fun flushLogs() {
        val lastSyncTime = preferences.getLong("lastLogsSyncedTime", 0L)
        // abs() makes a stored time in the future count as recent too. With no stored time (0),
        // the difference is huge, so the first flush is never throttled.
        val timeDifference = abs(lastSyncTime - System.currentTimeMillis())

        // Check if the time interval between two consecutive attempts should be at least 15 seconds
        if (timeDifference in 1L..15000L) {
            if (DebugConfig.isLoggingEnabled()) {
                Log.d("Zennonix Debug", "ZennonixRemoteLogger - Logs cannot be flushed within 15seconds interval.", null)
            }
            return
        }

        // Check if falling beyond the server time limit with consecutive attempts
        if (preferences.getBoolean("isLogsSyncBlocked", false) && timeDifference < 60000) {
            if (DebugConfig.isLoggingEnabled()) {
                Log.d("Zennonix Debug", "ZennonixRemoteLogger - Logs cannot be synced at this moment, Throttling Error", null)
            }
            return
        }

        sendLogsMutex.withLock {
            logFileMutex.withLock {
                // Mutex is not reentrant, so getLatestLogFileName, which takes logFileMutex
                // itself, is called outside this block. Lock order is always sendLogsMutex, then
                // logFileMutex.
                deleteOldLogs()
            }
            // Attempt to send logs up to 3 times
            repeat(3) {
                // With no file left, all remaining attempts end.
                val latestLogFile = getLatestLogFileName() ?: return@withLock
                try {
                    val logFileContent = latestLogFile.readText()
                    val logFileName = latestLogFile.nameWithoutExtension

                    val response =
                        withContext(Dispatchers.IO) {
                            _httpClient.sendLogs(context, preferences, _deviceState, logFileName, logFileContent)
                        }

                    // Unknown host leaves the sync time unchanged, so the next flush is not held
                    // back by the 15 s window.
                    if (response.status != FailureReason.UNKNOWN_HOST) {
                        preferences.edit().putLong("lastLogsSyncedTime", System.currentTimeMillis()).apply()
                    }

                    when (response.status) {
                        FailureReason.URL_THROTTLING_ERROR -> {
                            preferences.edit().putBoolean("isLogsSyncBlocked", true).apply()
                            return@withLock
                        }

                        else -> {
                            preferences.edit().putBoolean("isLogsSyncBlocked", false).apply()
                        }
                    }
                    // On unknown host or throttling the file is kept for a later flush. Any other
                    // status deletes it.
                    when (response.status) {
                        FailureReason.UNKNOWN_HOST, FailureReason.URL_THROTTLING_ERROR -> {}
                        else -> {
                            // Delete the sent log file
                            latestLogFile.delete()
                        }
                    }
                } catch (e: FileNotFoundException) {
                    if (DebugConfig.isLoggingEnabled()) {
                        Log.e("Zennonix Debug", "ZennonixRemoteLogger", e)
                    }
                    // File not found, continue to next attempt
                }
            }
        }
    }
}
