// Stand-in for an R8-merged Compose foundation text-editing source of pending spans.
package app.pending

fun interface SpanSource {
    fun spansFrom(position: Int?): List<Any?>
}
