// Stand-in for the vendor SDK's debug-log switch (it is read from the SDK core's generated resources,
// which can't be had): debug logging stays off.
package debug

object AppticsDebug {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
