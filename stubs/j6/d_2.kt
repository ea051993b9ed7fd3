// Stand-in for glance-appwidget's LayoutProto.LayoutConfig.Builder (R8 name): a builder over a fresh config.
package j6

import androidx.glance.appwidget.protobuf.p_2

class d_2 : p_2(e_2(), e_2())
