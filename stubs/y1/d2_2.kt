// Stand-in names (R8's) for Compose runtime's Recomposer (d2_2, see app.internal.ComposeRecomposer) and Recomposer.State (a2_2).
package y1

typealias a2_2 = androidx.compose.runtime.Recomposer.State
typealias d2_2 = app.internal.ComposeRecomposer
