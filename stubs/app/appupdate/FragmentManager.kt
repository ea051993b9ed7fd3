// AndroidX fragment's FragmentManager.isLoggingEnabled under the name app.appupdate's dialog observer calls (isLoggable).
package app.appupdate

object FragmentManager {
    @JvmStatic
    fun isLoggable(level: Int): Boolean = androidx.fragment.app.FragmentManager.isLoggingEnabled(level)
}
