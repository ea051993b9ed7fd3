// Stand-in for compose-runtime-saveable's per-key registry holder (SaveableStateHolderImpl's entry, R8-merged).
package saveable

open class RegistryEntry
