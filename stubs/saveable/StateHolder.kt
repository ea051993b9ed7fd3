// Stand-in for compose-runtime-saveable's SaveableStateHolderImpl internals: the entries by key and the saved states.
package saveable

open class StateHolder {
    @JvmField val registries: MutableMap<Any?, RegistryEntry> = LinkedHashMap()
    @JvmField val savedStates: MutableMap<Any?, Any?> = LinkedHashMap()
}
