// Stand-in name for compose-runtime's Recomposer.State: the real enum.
package app.runtime

typealias RecomposerPhase = androidx.compose.runtime.Recomposer.State
