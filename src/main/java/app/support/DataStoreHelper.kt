/*
 * Runs the account token jobs on the IO dispatcher and returns whatever their run() yields, and
 * lazily builds a shared ah_2 from a database URL under a lock. The import aliases swap names: in
 * this file TokenFetchJob refers to app.account.TokenStoreJob, and TokenStoreJob refers to
 * app.account.TokenFetchJob.
 */
package app.support

import app.account.TokenStoreJob as TokenFetchJob
import app.account.TokenManager
import app.account.TokenFetchJob as TokenStoreJob
import app.support.ah_2
import app.support.ug_2
import kotlinx.coroutines.Dispatchers

internal suspend fun runFetchJob(manager: TokenManager, key: String, value: String, time: Long): Any? {
    return kotlinx.coroutines.withContext(Dispatchers.IO) { TokenFetchJob(manager, "", key, value, time, 0L).run() }
}

// Bits of defaultMask mark arguments left at their default values
internal suspend fun runStoreJob(manager: TokenManager, key: String, flag: Boolean, defaultMask: Int): Any? {
    // Example: defaultMask 0 keeps flag and sets extraFlag to true, while defaultMask 6 forces
    // flag to false and sets extraFlag to false.
    val resolvedFlag = if ((defaultMask and 2) != 0) false else flag
    val extraFlag = (defaultMask and 4) == 0
    return kotlinx.coroutines.withContext(Dispatchers.IO) { TokenStoreJob(manager, extraFlag, resolvedFlag, key).run() }
}

/**
 * Synchronized so that concurrent callers do not each create cache. Every call builds a new ug_2
 * for the URL and hands it to the one cached instance.
 */
@Synchronized fun getOrCreate(databaseUrl: String): ah_2 {
    val setFlags = (((0 or 1).toByte().toInt()) or 2).toByte()
    if (setFlags.toInt() == 3) {
        val dispatcher = ug_2(databaseUrl, 1)
        if (cache == null) cache = db.r_2(1)

        return cache!!.c(dispatcher) as ah_2
    }
    val builder = StringBuilder()
    if ((setFlags.toInt() and 1) == 0) {
        builder.append(" enableFirelog")
    }
    if ((setFlags.toInt() and 2) == 0) {
        builder.append(" firelogEventType")
    }
    throw IllegalStateException("Missing required properties:" + builder.toString())
}

/** The names the token jobs' callers use: fetchWithFlags looks a token up, fetchData stores one. */
internal object DataStoreHelper {
    suspend fun fetchWithFlags(manager: TokenManager, key: String, flag: Boolean, defaultMask: Int = 0): String? =
        runStoreJob(manager, key, flag, defaultMask) as String?

    suspend fun fetchData(manager: TokenManager, key: String, value: String, time: Long): Any? = runFetchJob(manager, key, value, time)
}
