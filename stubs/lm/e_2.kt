// Stand-in for an R8-merged class whose static l is the value kind 27 is built around.
package lm

class e_2 private constructor() {
    companion object {
        @JvmField val l = e_2()
    }
}
