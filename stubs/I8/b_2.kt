// Stand-in for the vendor SDK's debug-log switch under its obfuscated name: debug.AppticsDebug (off).
package I8

object b_2 {
    @JvmStatic
    fun j(): Boolean = debug.AppticsDebug.isEnabled()
}
