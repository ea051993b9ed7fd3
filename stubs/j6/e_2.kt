// Stand-in for glance-appwidget's LayoutProto.LayoutConfig message (R8 names): the next free layout index (p)
// and the layout list; b(5) gives a new builder, m sets the index, l clears the list, k adds a layout.
package j6

import androidx.glance.appwidget.protobuf.p_2

class e_2 : p_2.Message {
    @JvmField var nextIndex = 0
    @JvmField val layouts = ArrayList<g_2>()

    fun b(kind: Int): Any = d_2()

    fun p(): Int = nextIndex

    override fun mergeFrom(other: Any) {
        other as e_2
        if (other.nextIndex != 0) nextIndex = other.nextIndex
        layouts.addAll(other.layouts)
    }

    override fun equals(other: Any?): Boolean = other is e_2 && other.nextIndex == nextIndex && other.layouts == layouts

    override fun hashCode(): Int = nextIndex * 31 + layouts.hashCode()

    companion object {
        @JvmStatic fun m(config: e_2, index: Int) { config.nextIndex = index }
        @JvmStatic fun l(config: e_2) = config.layouts.clear()
        @JvmStatic fun k(config: e_2, definition: g_2) { config.layouts.add(definition) }
    }
}
