/*
 * Shows the about panel: onCreateView inflates the binding and onViewCreated then fills in the app
 * name, launcher icon, a version line and the content text, so the binding must exist before
 * onViewCreated runs. The injected server preferences supply the build number, and the injected
 * helper supplies the fragment whose resources load the icon.
 */
package app.ui3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.activity.ActivityResultHelper
import app.databinding.settings.AboutBaseBinding
import app.paging2.getAppVersionName
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pmp.R
import javax.inject.Inject

class AboutBottomSheet: InjectableFragment() {

    lateinit var binding: AboutBaseBinding

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var settingsHelper: ActivityResultHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AboutBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appNameText.text = "PMP"
        // The icon is loaded through the helper fragment's resources, and the non-null assertion
        // throws if that drawable cannot be resolved.
        binding.logoImage.setImageDrawable(ResourcesCompat.getDrawable(settingsHelper.fragment.resources, R.mipmap.ic_launcher, null)!!)
        binding.versionText.text = "${String.format(getString(R.string.about_fragment_build_number_text), serverPreferences.buildNumber)} \u2022 ${String.format(getString(R.string.about_fragment_app_version_number_text), requireContext().getAppVersionName())}"
        binding.contentText.text = getString(R.string.about_fragment_app_content)
    }
}
