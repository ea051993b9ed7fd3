// The vendor SDK's debug logger under its obfuscated name: rj.ZennonixLogger.
package rj

object a_2 {
    @JvmStatic
    fun a(message: String) = ZennonixLogger.log(message)
}
