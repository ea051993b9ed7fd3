// Compose foundation's PressInteraction.Press under R8's name (the merged focus lambda casts the pressed keys to it).
package g1

typealias k = androidx.compose.foundation.interaction.PressInteraction.Press
