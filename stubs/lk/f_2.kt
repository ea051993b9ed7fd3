// Stand-in for a vendor SDK module switch (R8 name; its core can't be had): a(enabled) records the state.
package lk

class f_2 {
    @JvmField var enabled = false

    fun a(value: Boolean) { enabled = value }
}
