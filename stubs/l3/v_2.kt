// Stand-in for Compose ui's position mapper under R8's name (E maps a packed position).
package l3

fun interface v_2 {
    fun E(position: Long): Long
}
