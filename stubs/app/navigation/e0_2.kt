// Stand-in for Compose foundation's LazyListInterval (internal) under R8's name, built through its defaults
// constructor (mask; no key): type gives an item's content type, item is the item's composable content.
package app.navigation

class e0_2(@Suppress("UNUSED_PARAMETER") mask: Int, @JvmField val type: (Any?) -> Any?, @JvmField val item: Any)
