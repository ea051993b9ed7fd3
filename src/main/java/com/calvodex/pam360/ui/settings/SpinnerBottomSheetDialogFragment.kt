package com.calvodex.pam360.ui.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ca.SwiftLoginCapability
import ca.SwiftLoginManager
import com.calvodex.pam360.preferences.SettingsPreferences
import com.calvodex.pam360.util.ClipboardTimeout
import com.calvodex.pam360.util.KeepAlivePeriod
import com.calvodex.pam360.util.SkipPassphrasePeriod
import com.calvodex.pam360.util.SwiftLogin
import com.calvodex.pam360.util.UIMode
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import o8.SpinnerAdapter
import p8.SwiftLoginCompat
import p8.swiftLoginSpinnerItem
import y6.SpinnerBottomSheetBinding

/**
 * Bottom sheet that shows one settings choice list. The tag string in its arguments decides the
 * title, the optional info text, the list items and which item is passed as the selected one.
 */
@AndroidEntryPoint
class SpinnerBottomSheetDialogFragment : Hilt_SpinnerBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view has been created.
     */
    lateinit var binding: SpinnerBottomSheetBinding
    private val viewModel: SettingsViewModel by activityViewModels()
    /**
     * One list is handed to the adapter in every case. Each branch clears it before refilling, so
     * building the view again does not show the items twice.
     */
    var items = ArrayList<Any>()

    private lateinit var spinnerAdapter: SpinnerAdapter
    private lateinit var mLayoutManager:LinearLayoutManager

    @Inject lateinit var settingPreferences: SettingsPreferences
    @Inject lateinit var swiftLoginCompat: SwiftLoginCompat

    /**
     * Read once in onCreate. A null or unknown tag matches no branch in onViewCreated, which
     * leaves the list empty and the title unset.
     */
    private var spinnerTag:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        spinnerTag = arguments?.getString("spinner_bottom_sheet_tag")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SpinnerBottomSheetBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager and adapter are set up before the when, because every branch calls
        // setData on the adapter.
        mLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = mLayoutManager
        // The adapter is given this fragment itself as its argument.
        spinnerAdapter = SpinnerAdapter(this@SpinnerBottomSheetDialogFragment)
        binding.recyclerView.adapter = spinnerAdapter

        when(spinnerTag){
            "keep_alive_selected_position" -> {
                showInfo(R.string.settings_fragment_keep_alive_info)
                binding.titleTextView.text = requireContext().getString(R.string.settings_fragment_security_keep_alive_title)
                items.clear()
                items.addAll(arrayOf(KeepAlivePeriod.NEVER,
                    KeepAlivePeriod.ONE_HOUR,
                    KeepAlivePeriod.TWO_HOUR,
                    KeepAlivePeriod.FOUR_HOUR,
                    KeepAlivePeriod.EIGHT_HOUR
                ))
                // The stored period's ordinal is passed as the selected index. The order written
                // here must therefore match the enum's declaration order, or the wrong row is
                // marked.
                spinnerAdapter.setData(items, settingPreferences.keepAliveTime.ordinal)
            }
            "skip_passphrase_selected_position" -> {
                showInfo(R.string.settings_fragment_skip_passphrase_info)
                binding.titleTextView.text = requireContext().getString(R.string.settings_fragment_security_skip_passphrase_title)
                items.clear()
                // values() returns the constants in declaration order, so a list position equals
                // the stored ordinal.
                items.addAll(SkipPassphrasePeriod.values())
                spinnerAdapter.setData(items, settingPreferences.skipPassphraseTime.ordinal)
            }
            "swift_login" -> populateSwiftLoginOptions(false)
            "swift_login_personal" -> populateSwiftLoginOptions(true)
            "ui_mode_selected_position" -> {
                binding.titleTextView.text = requireContext().getString(R.string.settings_fragment_themes_ui_mode_title)
                val availableUIModes = arrayListOf<Any>().apply {
                    add(UIMode.LIGHT)
                    add(UIMode.NIGHT)
                    // Above Android 9 (API 28) the third entry is SYSTEM, and on API 28 or lower
                    // it is BATTERY. On API 29 the list is LIGHT, NIGHT, SYSTEM, so position 2
                    // means a different mode depending on the device version.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        add(UIMode.SYSTEM)
                    }
                    else {
                        add(UIMode.BATTERY)
                    }
                }
                items.clear()
                for (i in availableUIModes.indices) {
                    items.add(availableUIModes[i])
                }
                // uiMode is passed straight through as a list position, so it is expected to lie
                // between 0 and 2.
                spinnerAdapter.setData(items, settingPreferences.uiMode)
            }
            "clear_clipboard_selected_position" -> {
                showInfo(R.string.settings_fragment_clear_clipboard_info)
                binding.titleTextView.text = requireContext().getString(R.string.settings_fragment_security_clipboard_title)
                items.clear()
                items.addAll(arrayOf(ClipboardTimeout.NEVER,
                    ClipboardTimeout.SECS_30,
                    ClipboardTimeout.SECS_60,
                    ClipboardTimeout.SECS_90,
                    ClipboardTimeout.SECS_120
                ))
                // The clipboard choice is stored as a list position rather than an ordinal, so
                // reordering these five entries changes the meaning of saved values.
                spinnerAdapter.setData(items, settingPreferences.clearClipboardSelectedPosition)
            }
        }
    }

    /**
     * Shows the info icon and text together. The UI mode branch never calls this, so both keep
     * whatever visibility the layout gives them.
     */
    private fun showInfo(stringId:Int){
        binding.infoImage.visibility = View.VISIBLE
        binding.infoTextView.visibility = View.VISIBLE
        binding.infoTextView.setText(stringId)
    }

    /**
     * isPersonal chooses both the info and title strings and which stored option is looked up for
     * the selection.
     */
    private fun populateSwiftLoginOptions(isPersonal: Boolean) {
        showInfo(if(isPersonal) R.string.settings_fragment_swift_login_personal_info else R.string.settings_fragment_swift_login_info)
        binding.titleTextView.text = requireContext().getString(if(isPersonal) R.string.settings_fragment_security_swift_login_personal_title else R.string.settings_fragment_security_swift_login_title)

        @Suppress("UNCHECKED_CAST")
        val capabilities = SwiftLoginManager.getInstance().apply { refresh() }.capabilities.clone() as ArrayList<SwiftLoginCapability>

        // NOTHING always comes first, and the other options follow in a fixed order when the
        // device reports them. For example, a device with PIN only gives NOTHING, PIN, which puts
        // PIN at position 1.
        val availableSwiftLoginOptions = arrayListOf<Any>().apply {
            add(SwiftLogin.NOTHING)

            if (capabilities.contains(SwiftLoginCapability.BIOMETRICS)) {
                add(SwiftLogin.BIOMETRICS)
            }

            if (capabilities.contains(SwiftLoginCapability.PIN_CODE)) {
                add(SwiftLogin.PIN)
            }

            if (capabilities.contains(SwiftLoginCapability.CONFIRM_CREDENTIALS)) {
                add(SwiftLogin.CONFIRM_CREDENTIALS)
            }
        }
        items.clear()
        items.addAll(availableSwiftLoginOptions)
        // The selection is found with indexOf rather than an ordinal, because the list length
        // varies by device. If the stored option's item is not in the list, the index passed is
        // -1.
        spinnerAdapter.setData(items, items.indexOf(swiftLoginCompat.getOption(isPersonal).swiftLoginSpinnerItem))
    }
}
