/*
 * Holds a row's UserItemBindingBase; the public constructor inflates it with the parent's context
 * and layout params but does not attach it to the parent.
 */
package app.sshkeys

import android.view.LayoutInflater
import android.view.ViewGroup

import app.bindings.UserItemBindingBase

import recycler.BaseViewHolder

class SshKeyViewHolder private constructor(
    val binding: UserItemBindingBase
) : BaseViewHolder(binding.root) {
    constructor(
        parent: ViewGroup
    ) : this(
        UserItemBindingBase.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
