// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package analytics

import com.zoho.apptics.core.AppticsDB
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import errors.Errors
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import logging.DebugLogger
import org.json.JSONObject
import settings.SettingsKeys
import kotlinx.coroutines.flow.SharingCommand
import w5.a_2
import androidx.compose.runtime.Recomposer

/**
 * Runs one of eight small bodies chosen by tag, each on the single value given to create; no body
 * suspends, so every call finishes inside invokeSuspend.
 */
class RatingsConfigLambda(arity: Int, completion: Continuation<Any?>?, @JvmField val tag: Int) :
    SuspendLambda(arity, completion), (Any?, Any?) -> Any? {

    /**
     * Holds the argument given to create: a database, preferences object, error, state or JSON
     * response, depending on tag.
     */
    @JvmField
    var value: Any? = null

    /**
     * Tags above 6 all become 7, the JSON branch; the value is stored on the new instance, not on
     * this one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = when (tag) {
            0 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 0)
            1 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 1)
            2 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 2)
            3 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 3)
            4 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 4)
            5 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 5)
            6 -> RatingsConfigLambda(2, completion as Continuation<Any?>, 6)
            else -> RatingsConfigLambda(2, completion as Continuation<Any?>, 7)
        }
        lambda.value = value
        return lambda
    }

    /**
     * p2 must be the caller's Continuation, and p1 is the value the chosen branch reads.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as RatingsConfigLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (tag) {
            0 -> {
                result.getOrThrow()
                val zennonixDB = value as AppticsDB
                zennonixDB.d()
                Unit
            }
            1 -> {
                result.getOrThrow()
                val preferences = value as a_2
                // Passes each of the three keys to d with 200, false and 0, in this order.
                preferences.d(SettingsKeys.limitKey, 200)
                preferences.d(SettingsKeys.flagKey, false)
                preferences.d(SettingsKeys.countKey, 0)
                Unit
            }
            2 -> {
                result.getOrThrow()
                val preferences = value as a_2
                preferences.d(SettingsKeys.flagKey, true)
                Unit
            }
            3 -> {
                result.getOrThrow()
                // Tag 3 never returns normally: it turns value into a Throwable through
                // Errors.asThrowable and throws it.
                throw Errors.asThrowable(value)
            }
            4 -> {
                result.getOrThrow()
                // Tags 4 to 6 return a Boolean test on value: not an m0_2, not the START command,
                // or the ShutDown state.
                value !is t5.m0_2
            }
            5 -> {
                result.getOrThrow()
                value != SharingCommand.START
            }
            6 -> {
                result.getOrThrow()
                value == Recomposer.State.ShutDown
            }
            else -> {
                result.getOrThrow()
                val responseJSON = value as JSONObject?
                DebugLogger.log("ZennonixRatings: Configs from network received.")
                DebugLogger.log("ZennonixRatings: ${responseJSON?.toString() ?: "null"}")
                // A null response is logged as "null" and leaves stored configs and progress
                // untouched.
                if (responseJSON == null) return Unit
                val networkResponseJSON = responseJSON
                val lastNetworkResponse = ZennonixInAppRatings.preferences.getString("lastNetworkResponse", "") ?: ""
                // Resets only when the serialized response differs from the one saved at the last
                // reset, so receiving the same config again keeps all progress.
                if (lastNetworkResponse != networkResponseJSON.toString()) {
                    DebugLogger.log("ZennonixRatings: Local configs not matching Network config.")
                    // The four collections are cleared under ZennonixInAppRatings.lock, so code
                    // that takes the same lock never sees some cleared and others not.
                    synchronized(ZennonixInAppRatings.lock) {
                        ZennonixInAppRatings.criteriaMap.clear()
                        ZennonixInAppRatings.sessionsProgress.clear()
                        ZennonixInAppRatings.screensProgress.clear()
                        ZennonixInAppRatings.eventsProgress.clear()
                    }
                    // Resets the shown count, progressed criteria, last-shown date and cancel flag
                    // together; apply writes to disk asynchronously.
                    ZennonixInAppRatings.preferences.edit()
                        .putString("criteriaProgressed", "")
                        .putInt("timesShown", 0)
                        .putString("lastShownDate", "")
                        .putBoolean("isPopupCancelled", false)
                        .apply()
                    // The response is saved before parsing, so if parseCriteria throws, the same
                    // response will not trigger a second reset.
                    ZennonixInAppRatings.preferences.edit()
                        .putString("lastNetworkResponse", networkResponseJSON.toString()).apply()
                    // Parsing runs last, once the maps and stored progress are already empty.
                    ZennonixInAppRatings.parseCriteria(networkResponseJSON)
                }
                Unit
            }
        }
    }
}
