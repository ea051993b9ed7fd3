/*
 * Shows an about bottom sheet with a version line and a fixed content text. Hilt injects the
 * server preferences before the view is built. onViewCreated then fills two format strings, one
 * with the stored build number and one with the app version, and joins them with a bullet.
 */
package com.calvodex.pam360.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pam360.ui.PamBottomSheet
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetAboutBinding
import javax.inject.Inject
import utils.AppUtils

@AndroidEntryPoint
class AboutBottomSheetDialogFragment : PamBottomSheet() {

    /**
     * This is only filled because the class carries AndroidEntryPoint. Reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var serverPreferences: ServerPreferences

    private lateinit var binding: BottomSheetAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return BottomSheetAboutBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buildVersion = String.format(getString(R.string.about_fragment_build_number_text), serverPreferences.buildNumber)
        val appVersion = String.format(getString(R.string.about_fragment_app_version_number_text), AppUtils.getAppVersion(requireContext()))

        // The result looks like "<build text> • <version text>", with each part shaped by its
        // string resource.
        binding.versionText.text = "$buildVersion • $appVersion"
        binding.contentText.text = getString(R.string.about_fragment_app_content)
    }

}
