// Stand-in for the vendor SDK's debug-log flag as its feedback and log files read it (DebugFlags, DebugConfig;
// missing with the SDK core): the SDK's debug-log switch, debug.AppticsDebug.
package debug

object DebugFlags {
    fun isLoggingEnabled(): Boolean = AppticsDebug.isEnabled()
}

typealias DebugConfig = DebugFlags
