// Compose runtime's ProvidableCompositionLocal under R8's name, as app.savedstate.SavedStateOwnerLocal types it.
package y1

typealias w1_2 = androidx.compose.runtime.ProvidableCompositionLocal<Any?>
