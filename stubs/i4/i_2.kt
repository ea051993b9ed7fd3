// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (not served here) under its
// obfuscated name: b() sets the result once.
package i4

open class i_2 {
    @Volatile var result: Any? = null
        private set
    private var set = false

    @Synchronized fun b(value: Any?): Boolean {
        if (set) return false
        set = true
        result = value
        return true
    }
}
