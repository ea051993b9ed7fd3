// Stand-in for androidx.collection's MutableScatterMap under R8's names (b get, f set, g remove).
package z0

class v_2(capacity: Int) {
    constructor(unused: Any?) : this(0)

    private val map = HashMap<Any?, Any?>(capacity)
    fun b(key: Any?): Any? = map[key]
    fun f(key: Any?, value: Any?) { map[key] = value }
    fun g(key: Any?): Any? = map.remove(key)
}
