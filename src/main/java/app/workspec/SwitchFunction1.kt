/*
 * Acts as a one-argument function whose behaviour is fixed at construction by kind, with key used
 * in every branch as a query bound, a cache key or the argument to a block. Kind 0 treats the
 * argument as a database connection, reads each matching work spec row into a WorkSpec with its
 * Constraints and returns the list. Kinds 1 to 4 cast the argument to an Int or a Drawable and
 * store it under key in one of four static caches. Any other kind resumes a waiting continuation
 * with the outcome of running the holder's block on key.
 */
package app.workspec

import android.graphics.drawable.Drawable
import app.data.ColumnIndexes
import app.data.WorkDataConverter
import app.support.WorkConverters
import certificates.ui.CertImageLoader
import app.csr.CertificateImages
import app.callbacks.ResumeHolder
import app.sqlite.SqliteConnection
import app.work.Constraints

/**
 * Function whose work is chosen by [kind]: 0 reads work specs enqueued at or after [key],
 * 1 to 4 store a value under [key] in an image cache, anything else resumes a waiting continuation.
 */
public class SwitchFunction1(@JvmField val key: Long, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * The expected argument type depends on kind, and each branch casts it without checking, so a
     * mismatched argument fails with an exception rather than being ignored; kind 0 returns a list
     * and every other kind returns Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val connection = o as SqliteConnection
                // Only rows enqueued at or after key and in one of the three listed state codes
                // are read, newest enqueue first.
                val statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                try {
                    // Parameter indexes start at 1, so this fills the single placeholder; for
                    // example, key 1000 keeps rows whose last_enqueue_time is 1000 or greater.
                    statement.bindLong(1, key)
                    // Column positions are resolved by name once, before stepping, so the row loop
                    // reads by index; a missing column throws here before any row is read.
                    val idIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "id")
                    val stateIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "state")
                    val workerClassNameIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "worker_class_name")
                    val inputMergerClassNameIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "input_merger_class_name")
                    val inputIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "input")
                    val outputIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "output")
                    val initialDelayIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "initial_delay")
                    val intervalDurationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "interval_duration")
                    val flexDurationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "flex_duration")
                    val runAttemptCountIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "run_attempt_count")
                    val backoffPolicyIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "backoff_policy")
                    val backoffDelayDurationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "backoff_delay_duration")
                    val lastEnqueueTimeIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "last_enqueue_time")
                    val minimumRetentionDurationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "minimum_retention_duration")
                    val scheduleRequestedAtIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "schedule_requested_at")
                    val runInForegroundIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "run_in_foreground")
                    val outOfQuotaPolicyIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "out_of_quota_policy")
                    val periodCountIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "period_count")
                    val generationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "generation")
                    val nextScheduleTimeOverrideIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
                    val stopReasonIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "stop_reason")
                    val traceTagIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "trace_tag")
                    val backoffOnSystemInterruptionsIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "required_network_type")
                    val requiredNetworkRequestIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "required_network_request")
                    val requiresChargingIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "requires_charging")
                    val requiresDeviceIdleIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "requires_device_idle")
                    val requiresBatteryNotLowIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "requires_battery_not_low")
                    val requiresStorageNotLowIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "trigger_max_content_delay")
                    val contentUriTriggersIndex = ColumnIndexes.getColumnIndexOrThrow(statement, "content_uri_triggers")
                    // Stays empty when no row matches, so the caller gets an empty list rather
                    // than null.
                    val result = ArrayList<WorkSpec>()
                    // Each step moves to the next row, and the loop ends once it returns false.
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // the low 32 bits; coded values are then mapped through WorkConverters.
                        val state = WorkConverters.toState(statement.getLong(stateIndex).toInt())
                        val workerClassName = statement.getText(workerClassNameIndex)
                        val inputMergerClassName = statement.getText(inputMergerClassNameIndex)
                        // Input and output are stored as blobs and decoded back into work data.
                        val input = WorkDataConverter.fromBytes(statement.getBlob(inputIndex))
                        val output = WorkDataConverter.fromBytes(statement.getBlob(outputIndex))
                        val initialDelay = statement.getLong(initialDelayIndex)
                        val intervalDuration = statement.getLong(intervalDurationIndex)
                        val flexDuration = statement.getLong(flexDurationIndex)
                        val runAttemptCount = statement.getLong(runAttemptCountIndex).toInt()
                        val backoffPolicy = WorkConverters.toBackoffPolicy(statement.getLong(backoffPolicyIndex).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationIndex)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeIndex)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationIndex)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtIndex)
                        // Flags are stored as integers, so any nonzero value reads as true and 0
                        // reads as false.
                        val runInForeground = statement.getLong(runInForegroundIndex).toInt() != 0
                        val outOfQuotaPolicy = WorkConverters.toOutOfQuotaPolicy(statement.getLong(outOfQuotaPolicyIndex).toInt())
                        val periodCount = statement.getLong(periodCountIndex).toInt()
                        val generation = statement.getLong(generationIndex).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideIndex)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
                        val stopReason = statement.getLong(stopReasonIndex).toInt()
                        // The column is checked for NULL first, so an absent trace tag stays null
                        // instead of being read as text.
                        val traceTag: String?
                        if (statement.isNull(traceTagIndex)) {
                            traceTag = null
                        } else {
                            traceTag = statement.getText(traceTagIndex)
                        }
                        // NULL here is a third state distinct from false, so it is kept as null
                        // instead of being turned into a boolean.
                        val backoffOnSystemInterruptions: Boolean?
                        if (statement.isNull(backoffOnSystemInterruptionsIndex)) {
                            backoffOnSystemInterruptions = null
                        } else {
                            backoffOnSystemInterruptions = statement.getLong(backoffOnSystemInterruptionsIndex).toInt() != 0
                        }
                        val requiredNetworkType = WorkConverters.toNetworkType(statement.getLong(requiredNetworkTypeIndex).toInt())
                        // The network request and, further down, the content URI triggers are
                        // blobs decoded by WorkConverters.
                        val requiredNetworkRequest = WorkConverters.toNetworkRequest(statement.getBlob(requiredNetworkRequestIndex))
                        val requiresCharging = statement.getLong(requiresChargingIndex).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleIndex).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowIndex).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowIndex).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayIndex)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayIndex)
                        val contentUriTriggers = WorkConverters.toContentUriTriggers(statement.getBlob(contentUriTriggersIndex))
                        // The nine constraint values are gathered into one Constraints object
                        // because WorkSpec takes them as a single argument; the arguments are
                        // positional, so their order must match the constructor.
                        val constraints = Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers)
                        // These arguments are also positional, so swapping two Long values such as
                        // initialDelay and intervalDuration would still compile and would mix up
                        // the fields.
                        val item = WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions)
                        result.add(item)
                    }
                    // The list is returned from inside try, so the finally block still runs before
                    // it reaches the caller.
                    return result
                } finally {
                    // Closes the statement on every exit, whether the loop finishes, a column
                    // lookup throws or a conversion fails.
                    statement.close()
                }
            }
            1 -> {
                // Kinds 1 and 3 expect an Int and kinds 2 and 4 a Drawable, so a value of another
                // type makes the cast throw before anything is stored.
                val integer = o as Int
                // Each kind writes to its own cache, so the same key can be used by all four
                // without conflict.
                CertImageLoader.placeholderIds.put(key, integer)
                return Unit
            }
            2 -> {
                val drawable = o as Drawable
                CertImageLoader.drawableCache.put(key, drawable)
                return Unit
            }
            3 -> {
                val integer = o as Int
                // Kinds 3 and 4 write to CertificateImages instead of CertImageLoader but follow
                // the same cast-then-put pattern.
                CertificateImages.certificateIcons.put(key, integer)
                return Unit
            }
            4 -> {
                val drawable = o as Drawable
                CertificateImages.certificateDrawables.put(key, drawable)
                return Unit
            }
            else -> {
                // The holder carries an optional block and an optional continuation, and both must
                // be present for anything to run.
                val holder = o as ResumeHolder
                val block = holder.block
                // If either one is null, this branch runs nothing and resumes nothing, and it
                // still returns Unit.
                if (block != null) {
                    val cont = holder.continuation
                    if (cont != null) {
                        // runCatching wraps either the block's return value or the exception it
                        // throws into a Result, so a failing block reaches the continuation as a
                        // failure instead of propagating out of invoke.
                        val result = runCatching { block(key) }
                        // Resumes the waiting coroutine with that Result, so a success hands back
                        // the value and a failure rethrows the exception at the suspension point.
                        cont.resumeWith(result)
                    }
                }
                // Unit is returned whether or not the continuation was resumed.
                return Unit
            }
        }
    }
}
