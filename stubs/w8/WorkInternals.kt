// Stand-ins for WorkManager internals under their obfuscated names: d_2 the work processor (k its lock,
// j its execution listeners), a_2 an execution listener, i_2 a start-stop token.
package w8

class d_2 {
    @JvmField val k = Any()
    @JvmField val j = ArrayList<a_2>()
}

fun interface a_2 {
    fun e(id: d9.k, needsReschedule: Boolean)
}

class i_2
