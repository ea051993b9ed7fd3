// Stand-in for Compose runtime's MutableVector under R8's names (c content, w size, i clear, c(element) add).
package a2

@Suppress("UNCHECKED_CAST")
class f_2(content: Array<out Any?>) {
    @JvmField var c: Array<Any?> = content as Array<Any?>

    @JvmField var w = 0

    fun c(element: Any?): Boolean {
        if (w == c.size) c = c.copyOf(maxOf(16, w * 2))
        c[w++] = element
        return true
    }

    fun i() {
        c.fill(null, 0, w)
        w = 0
    }
}
