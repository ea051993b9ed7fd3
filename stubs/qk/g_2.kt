// Stand-in under R8's name for a module of the vendor analytics SDK core (its core can't be had): c is the SDK
// database the module works on (none here).
package qk

open class g_2 {
    @JvmField var c: Any? = null
}
