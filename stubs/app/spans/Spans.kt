// Stand-in for an R8-merged Compose foundation span collector: hands on to the cursor's spans up to a position.
package app.spans

import app.editor.TextCursor

object Spans {
    fun collect(cursor: TextCursor, from: Any?, position: Int, item: Any?): List<Any?> =
        cursor.spansUpTo(position)
}
