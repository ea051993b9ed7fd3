// Stand-in for glance-appwidget's LayoutProto.LayoutDefinition message (R8 names): a layout and its index;
// o() gives a builder, k/l set the layout and the index.
package j6

import androidx.glance.appwidget.protobuf.p_2

class g_2 : p_2.Message {
    @JvmField var layout: i_2? = null
    @JvmField var layoutIndex = 0

    override fun mergeFrom(other: Any) {
        other as g_2
        if (other.layout != null) layout = other.layout
        if (other.layoutIndex != 0) layoutIndex = other.layoutIndex
    }

    companion object {
        @JvmStatic fun o(): p_2 = p_2(g_2(), g_2())
        @JvmStatic fun k(definition: g_2, layout: i_2) { definition.layout = layout }
        @JvmStatic fun l(definition: g_2, index: Int) { definition.layoutIndex = index }
    }
}
