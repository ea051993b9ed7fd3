/*
 * Builds a two-pane ListDetailScene only when windowSizeClass.a is at least 600 and the last entry
 * carries the detail marker. The list pane is the last entry that carries the list marker. In any
 * other case it returns null and no two-pane scene is used.
 */
package app.license

import app.effect.i_2
import d7.d_2
import app.workspec.g_2
import o8.a_2

class SceneStrategyFactory(windowSizeClass: a_2) {

    val windowSizeClass: a_2

    init {
        this.windowSizeClass = windowSizeClass
    }

    fun g_2.calculateScene(entries: List<i_2>): d_2? {
        if (windowSizeClass.a >= 600) {
            val detailEntry = entries.lastOrNull()?.takeIf { it.c.containsKey("ListDetailScene-Detail") }
            if (detailEntry != null) {
                val listEntry = entries.lastOrNull { it.c.containsKey("ListDetailScene-List") }
                // For example, entries [A with the list marker, B with the detail marker] give a
                // scene keyed by A.b with previousEntries [A].
                return if (listEntry != null) ListDetailScene(listEntry.b, entries.dropLast(1), listEntry, detailEntry) else null
            }
        }
        return null
    }
}
