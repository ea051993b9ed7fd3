package androidx.lifecycle

import com.fensaza.views.ChipsView

/**
 * R8's merged Runnable lambdas under this name; [kind] picks the body run on [target].
 * Kind 27 (ChipsEmailListener): drops the chip just made from a refused e-mail address.
 */
class w0_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            27 -> (target as ChipsView).removeLastChip()
            else -> throw UnsupportedOperationException("w0_2 kind $kind")
        }
    }
}
