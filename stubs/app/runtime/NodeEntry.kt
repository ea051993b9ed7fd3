// Stand-in name for compose-runtime's ComposeNodeLifecycleCallback: the real interface.
package app.runtime

typealias NodeEntry = androidx.compose.runtime.ComposeNodeLifecycleCallback
