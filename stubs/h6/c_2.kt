// Stand-in for glance-appwidget's internal session event that asks a session to start (R8 name): a the channel of the
// session it is sent to.
package h6

class c_2(@JvmField val a: Any?)
