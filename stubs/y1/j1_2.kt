// Stand-in for Compose runtime's MutableIntState under its R8 name, as the list-scroll block reads it:
// f = getIntValue, read from the real state it is made over.
package y1

class j1_2(private val read: () -> Int) {
    fun f(): Int = read()
}
