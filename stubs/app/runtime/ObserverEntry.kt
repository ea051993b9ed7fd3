// Stand-in for compose-runtime's RememberObserverHolder (internal): a remembered observer's slot entry.
package app.runtime

import androidx.compose.runtime.RememberObserver

interface ObserverEntry {
    val wrapped: RememberObserver
}
