package app.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetTermsAndPrivacyBinding
import tb.g_2

@AndroidEntryPoint
class MessageBottomSheet : g_2() {
    lateinit var title: String
    lateinit var message: String
    private lateinit var binding: BottomSheetTermsAndPrivacyBinding
    override fun P(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = q5.h_2.f(
            inflater,
            R.layout.bottom_sheet_terms_and_privacy,
            group,
            false,
            null
        ) as BottomSheetTermsAndPrivacyBinding
        return binding.root
    }

    override fun Z(view: View, bundle: Bundle?) {
        z?.let {
            title = it.getString("argument_title")!!
            message = it.getString("argument_message")!!
        }

        binding.apply {
            secondaryText.text = title
            primaryText.text = message
        }
    }
}
