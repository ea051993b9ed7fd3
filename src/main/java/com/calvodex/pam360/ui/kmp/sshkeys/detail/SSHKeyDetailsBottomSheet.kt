/*
 * Displays one SSH key's details. The key arrives as a JSON string argument and is parsed once in
 * onCreate, and the views created afterwards read that parsed object. onCreateView binds the key
 * name, and onViewCreated fills the details container with five label/value rows built by
 * bindDetailItem.
 */
package com.calvodex.pam360.ui.kmp.sshkeys.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.calvodex.pam360.data.model.SSHKeyDetail
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.DetailItemBinding
import databinding.SshKeyDetailsBinding
import javax.inject.Inject
import utils.setAvatar

@AndroidEntryPoint
class SSHKeyDetailsBottomSheet : Hilt_SSHKeyDetailsBottomSheet() {

    /**
     * Filled by Hilt; onCreate needs it to parse the argument.
     */
    @Inject
    lateinit var gsonUtil: GsonUtil

    private lateinit var binding: SshKeyDetailsBinding

    private lateinit var sshKeyDetails: SSHKeyDetail

    private val placeholder = "-"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must be present: if it is missing, this line throws before any view exists.
        val sshKeyDetailJson = requireArguments().getString("arg_ssh_key_detail")!!
        sshKeyDetails = gsonUtil.getGson().fromJson(sshKeyDetailJson, SSHKeyDetail::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // sshKeyDetails is lateinit and is set in onCreate, which runs before this method, so it
        // is ready here.
        binding = SshKeyDetailsBinding.inflate(inflater, container).apply {
            setKeyName(sshKeyDetails.keyName)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyView.root.visibility = View.GONE
        binding.avatar.setAvatar(sshKeyDetails.keyName)

        val keyTypeLayout = bindDetailItem(R.string.ssh_keys_fragment_detail_key_type_label, sshKeyDetails.keyType)
        val keyLengthLayout = bindDetailItem(R.string.ssh_keys_fragment_detail_key_length_label, sshKeyDetails.keyLength)
        val fingerPrintLayout = bindDetailItem(R.string.ssh_keys_fragment_detail_finger_print_label, sshKeyDetails.fingerPrint)
        val createdByLayout = bindDetailItem(R.string.ssh_keys_fragment_detail_created_by_label, sshKeyDetails.createdBy)
        val ageLayout = bindDetailItem(R.string.ssh_keys_fragment_detail_age_label, sshKeyDetails.creationTime)

        with(binding.detailsLayout) {
            // Clearing the container first keeps rows from piling up if the view is created again
            // for the same fragment.
            removeAllViews()
            addView(keyTypeLayout.root)
            addView(keyLengthLayout.root)
            addView(fingerPrintLayout.root)
            addView(createdByLayout.root)
            addView(ageLayout.root)
        }
    }

    private fun bindDetailItem(@StringRes labelResource: Int, value: String?): DetailItemBinding =
        DetailItemBinding.inflate(layoutInflater).apply {
            labelText.text = getString(labelResource)
            // Null or empty values show the dash, so an empty keyLength becomes "-". Any other
            // value, even one made only of spaces, is shown as it is.
            valueText.text = placeholder.takeIf { value.isNullOrEmpty() } ?: value
        }

}
