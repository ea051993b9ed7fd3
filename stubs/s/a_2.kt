// Stand-in for androidx.arch.core's Function under R8's member name (apply_2 = apply).
package s

fun interface a_2 {
    fun apply_2(input: Any?): Any?
}
