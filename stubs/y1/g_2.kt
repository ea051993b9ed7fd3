// Stand-in name for Compose runtime's Recomposer (androidx.compose.runtime.Recomposer) as R8 named it; cancel() is the real one.
package y1

typealias g_2 = androidx.compose.runtime.Recomposer
