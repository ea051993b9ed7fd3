// The measured child the merged placement lambda places: compose-ui's Placeable.
package placement

typealias Measured = androidx.compose.ui.layout.Placeable
