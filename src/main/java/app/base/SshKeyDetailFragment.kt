/*
 * Shows one SSH key as a detail sheet. onCreate decodes the key from its JSON argument,
 * onCreateView inflates the binding and passes the key name to setText, and onViewCreated hides
 * the empty view, loads the avatar from the key name and rebuilds five label–value rows. The order
 * matters: sshKeyDetails is read in both view callbacks, so onCreate has to have set it first.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.bindings.DetailBindingBase
import app.databinding.LayoutDetailItemBinding
import app.sshkeys.loadIcon
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R

/** The sheet with one SSH key's details; the key comes as JSON in "arg_ssh_key_detail". */
class SshKeyDetailFragment : BaseHiltFragment() {

    /**
     * Must be set before onCreate runs, since onCreate reads it and an unset lateinit property
     * throws.
     */
    lateinit var gsonUtil: GsonProvider

    private lateinit var binding: DetailBindingBase

    private lateinit var sshKeyDetails: SSHKeyDetail

    private val placeholder = "-"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "arg_ssh_key_detail" argument throws here, so the sheet has to be opened with
        // the key's JSON.
        val sshKeyDetailJson = requireArguments().getString("arg_ssh_key_detail")!!
        sshKeyDetails = gsonUtil.buildGson().fromJson(sshKeyDetailJson, SSHKeyDetail::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailBindingBase.inflate(inflater, container, false)
        binding.setText(sshKeyDetails.keyName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyView.root.visibility = View.GONE
        binding.avatarView.loadIcon(sshKeyDetails.keyName)
        with(binding.detailContainer) {
            // Clearing first keeps the rows from doubling when the view is created again for the
            // same fragment.
            removeAllViews()
            addView(bindDetailItem(R.string.ssh_keys_fragment_detail_key_type_label, sshKeyDetails.keyType).root)
            addView(bindDetailItem(R.string.ssh_keys_fragment_detail_key_length_label, sshKeyDetails.keyLength).root)
            addView(bindDetailItem(R.string.ssh_keys_fragment_detail_finger_print_label, sshKeyDetails.fingerPrint).root)
            addView(bindDetailItem(R.string.ssh_keys_fragment_detail_created_by_label, sshKeyDetails.createdBy).root)
            addView(bindDetailItem(R.string.ssh_keys_fragment_detail_age_label, sshKeyDetails.creationTime).root)
        }
    }

    /**
     * Each row inflates its own binding with no parent, and the caller adds its root. An empty or
     * null value shows the placeholder, so a null fingerPrint reads "-".
     */
    private fun bindDetailItem(@StringRes labelResource: Int, value: String?): LayoutDetailItemBinding =
        LayoutDetailItemBinding.inflate(layoutInflater).apply {
            fieldLabel.text = getString(labelResource)
            fieldValue.text = if (value.isNullOrEmpty()) placeholder else value
        }
}
