// Stand-in for compose-runtime-saveable's internal SaveableStateHolderImpl: the saved states by key.
package app.saveable

class SaveableMap(@JvmField val savedStates: MutableMap<Any, Map<String, List<Any?>>>)
