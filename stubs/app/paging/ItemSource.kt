// Stand-in for an R8-merged paging internal (a loaded page's item source): its items.
package app.paging

interface ItemSource {
    fun items(): List<*>
}
