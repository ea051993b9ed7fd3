// Stand-in for an R8-merged Compose foundation text span list.
package app.spans

class SpanList(val spans: List<Any?>)
