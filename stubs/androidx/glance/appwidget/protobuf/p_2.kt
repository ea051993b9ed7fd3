// Stand-in for glance-appwidget's shaded protobuf GeneratedMessageLite.Builder (R8 names): c is the default
// message the builder started from, v the message it edits, c() the copy-on-write step (v is already the
// builder's own), d() merges a message into v, a() gives the built message.
package androidx.glance.appwidget.protobuf

open class p_2(@JvmField val c: kotlin.Any, @JvmField var v: kotlin.Any) {
    fun c() {}

    fun a(): kotlin.Any = v

    interface Message {
        fun mergeFrom(other: kotlin.Any)
    }

    companion object {
        @JvmStatic
        fun d(target: kotlin.Any, source: kotlin.Any) = (target as Message).mergeFrom(source)
    }
}
