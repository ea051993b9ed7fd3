// Stand-in for Compose runtime's MutableVector under the members the tree reads (its content array is internal
// there).
package app.collection

interface ObjectVector {
    val size: Int
    val content: Array<Any?>
    fun removeAt(index: Int): Any?
}
