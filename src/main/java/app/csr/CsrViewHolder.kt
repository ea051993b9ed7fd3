package app.csr

import android.view.LayoutInflater
import android.view.ViewGroup

import app.bindings.UserItemBindingBase
import recycler.BaseViewHolder

class CsrViewHolder private constructor(val binding: UserItemBindingBase) :
    BaseViewHolder(binding.root) {

    /**
     * Inflation goes through the companion so the binding exists before BaseViewHolder receives
     * its root view.
     */
    constructor(parent: ViewGroup) : this(inflateBinding(parent))

    companion object {
        // Inflates the CSR list item layout without attaching it to the parent
        private fun inflateBinding(parent: ViewGroup): UserItemBindingBase {
            return UserItemBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }
}
