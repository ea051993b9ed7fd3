/*
 * Displays a bottom sheet with version and descriptive text. The layout is inflated in
 * onCreateView. Once the view exists, onViewCreated fills the two text views from the injected
 * server preferences, the app's managed version name and a string resource, so Hilt must have
 * injected serverPreferences before the view is created.
 */
package com.calvodex.pam360.ui.setttings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import utils.getManagedAppVersionName

@AndroidEntryPoint
class AboutBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var serverPreferences: ServerPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.bottom_sheet_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Joins two formatted strings with a bullet: the first format takes the stored build
        // number and the second takes the managed version name. With build number 1234 and version
        // 5.0, the text reads as the build text holding 1234, then " • ", then the version text
        // holding 5.0.
        requireView().findViewById<AppCompatTextView>(R.id.aboutVersion).text =
            "${String.format(getString(R.string.about_fragment_build_number_text), serverPreferences.buildNumber)} • ${String.format(
                getString(R.string.about_fragment_app_version_number_text),
                requireContext().getManagedAppVersionName()
            )}"
        requireView().findViewById<AppCompatTextView>(R.id.aboutContent).text =
            getString(R.string.about_fragment_app_content)
    }
}
