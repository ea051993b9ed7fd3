// Stand-in for WorkManager's stop-work runnable holder under its obfuscated name: b is the launcher
// whose j() stops a token's work with a reason.
package x8

class d_2(@JvmField val b: Launcher) {
    fun interface Launcher {
        fun j(token: w8.i_2, reason: Int)
    }
}
