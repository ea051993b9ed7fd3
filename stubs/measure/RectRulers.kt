// Stand-in for Compose ui's internal RectRulers (R8-merged): the four edge rulers.
package measure

interface RectRulers {
    fun left(): Any?
    fun top(): Any?
    fun right(): Any?
    fun bottom(): Any?
}
