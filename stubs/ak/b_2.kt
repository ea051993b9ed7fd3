// Stand-in under R8's name for a merged suspend lambda of the vendor analytics SDK core (its core and the
// tables it works on can't be had): with no SDK database behind it, a run reads and writes nothing.
package ak

import kotlin.coroutines.Continuation

class b_2(private val arity: Int, private val completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(db: Any?): Any? = null
}
