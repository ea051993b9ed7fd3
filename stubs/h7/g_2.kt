// Stand-in for Paging's PagingSource.LoadResult.Page under R8's names: a data, b items before, d items after,
// c placeholders; e the empty terminal result.
package h7

class g_2(@JvmField val a: List<Any?>, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int) {
    companion object {
        @JvmField val e = g_2(emptyList(), 0, 0, 0)
    }
}
