// Stand-in for Tink's com.google.crypto.tink.Registry under R8's names: runs a key manager's / wrapper's
// registration (KeyManagers) with Tink.
package app.registry

object Registry {
    val INSTANCE: Registry get() = this

    fun registerManager(manager: () -> Unit) = manager()

    fun registerWrapper(wrapper: () -> Unit) = wrapper()
}
