// Stand-in for an R8-merged Compose foundation text span: start, its item, end.
package app.spans

data class Span(val start: Int, val item: Any?, val end: Int?)
