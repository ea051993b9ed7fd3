// Stand-in for glance-appwidget's LayoutProto.LayoutNode message (R8 name): the layout a tracker numbers.
package j6

class i_2
