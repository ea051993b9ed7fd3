/*
 * Shows a title and a message in a bottom sheet. The layout is inflated in onCreateView, then
 * onViewCreated reads both strings from the fragment arguments and writes them into the two text
 * views.
 */
package app.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import app.auth.binding.TwoTextBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@AndroidEntryPoint
class MessageBottomSheet : BottomSheetDialogFragment() {
    lateinit var title: String
    lateinit var message: String
    private lateinit var binding: TwoTextBinding
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = q5.h_2.f(
            inflater,
            R.layout.bottom_sheet_terms_and_privacy,
            group,
            false,
            null
        ) as TwoTextBinding
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // If arguments exist, they must hold both keys, because a missing key fails the !! check.
        // Without arguments, title and message must already be set by the caller, or reading the
        // lateinit fields throws.
        arguments?.let {
            title = it.getString("argument_title")!!
            message = it.getString("argument_message")!!
        }

        binding.apply {
            titleText.text = title
            messageText.text = message
        }
    }
}
