// Stand-in for the vendor in-app ratings SDK's custom-trigger registry under its obfuscated name (the
// rating criteria come from the vendor's backend, which can't be had): c(key, callback) registers a
// trigger whose criteria are never met, so the callback is never run.
package zk

object c_2 {
    @JvmStatic
    fun c(key: String, callback: Any?) {}
}
