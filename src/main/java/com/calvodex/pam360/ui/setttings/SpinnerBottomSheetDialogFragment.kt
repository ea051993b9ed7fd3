/*
 * Shows one list of choices for the settings option named by the "spinner_bottom_sheet_tag"
 * argument. onCreate reads the tag. onViewCreated attaches a SpinnerAdapter to the RecyclerView,
 * then the tag's branch sets the title, optionally shows info text, refills the shared
 * spinnerItems list and passes it to the adapter together with a selected row taken from settings
 * preferences. Swift login lists offer only the authentication types the device reports after a
 * refresh. A missing or unknown tag leaves the list empty.
 */
package com.calvodex.pam360.ui.setttings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import authentication.AuthenticationManager
import authentication.AuthenticationType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.pam360.preferences.SettingsPreferences
import com.calvodex.pam360.util.ClipboardTimeout
import com.calvodex.pam360.util.KeepAlivePeriod
import com.calvodex.pam360.util.SkipPassphrasePeriod
import com.calvodex.pam360.util.SwiftLogin
import com.calvodex.pam360.util.UIMode
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import settings.SpinnerAdapter
import utils.SwiftLoginCompat
import utils.toSwiftLogin

@AndroidEntryPoint
class SpinnerBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var swiftLoginCompat: SwiftLoginCompat

    @Inject
    lateinit var settingPreferences: SettingsPreferences

    /**
     * Scoped to the host activity, so this is the same SettingsViewModel instance the activity's
     * other fragments get through activityViewModels.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    lateinit var spinnerAdapter: SpinnerAdapter

    lateinit var mLayoutManager: LinearLayoutManager

    /**
     * One list reused by every branch, which clears it before adding so items never pile up; it is
     * typed Any because branches put in different enum types.
     */
    private val spinnerItems: ArrayList<Any> = ArrayList()

    /**
     * Null when there are no arguments or no such key, and then no branch in onViewCreated
     * matches.
     */
    private var spinnerTag: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.bottom_sheet_spinner, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so the tag is already set when the branch is chosen.
        spinnerTag = arguments?.getString("spinner_bottom_sheet_tag")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.spinnerView).layoutManager = mLayoutManager

        // The adapter is attached before the branch runs so every branch can call updateItems on
        // it.
        spinnerAdapter = SpinnerAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.spinnerView).adapter = spinnerAdapter

        // There is no else branch, so an unmatched tag leaves the adapter without items and the
        // title unchanged.
        when (spinnerTag) {
            "swift_login" -> populateSwiftLoginOptions(false)

            "swift_login_personal" -> populateSwiftLoginOptions(true)

            "skip_passphrase_selected_position" -> {
                showInfo(R.string.settings_fragment_skip_passphrase_info)
                requireView().findViewById<AppCompatTextView>(R.id.spinnerTitle).text =
                    getString(R.string.settings_fragment_security_skip_passphrase_title)
                spinnerItems.clear()
                // All constants are added in declaration order, so a stored value's ordinal equals
                // its row; the constant with ordinal 2 selects row 2.
                spinnerItems.addAll(SkipPassphrasePeriod.values())
                spinnerAdapter.updateItems(
                    spinnerItems = spinnerItems,
                    selectedPosition = settingPreferences.skipPassphraseTime.ordinal
                )
            }

            "keep_alive_selected_position" -> {
                showInfo(R.string.settings_fragment_keep_alive_info)
                requireView().findViewById<AppCompatTextView>(R.id.spinnerTitle).text =
                    getString(R.string.settings_fragment_security_keep_alive_title)
                spinnerItems.clear()
                // Five constants are listed by hand, and the row is later set from the stored
                // value's ordinal, so the row matches only while these are the first five
                // constants in this order.
                spinnerItems.addAll(
                    arrayOf(
                        KeepAlivePeriod.NEVER,
                        KeepAlivePeriod.ONE_HOUR,
                        KeepAlivePeriod.TWO_HOUR,
                        KeepAlivePeriod.FOUR_HOUR,
                        KeepAlivePeriod.EIGHT_HOUR
                    )
                )
                spinnerAdapter.updateItems(
                    spinnerItems = spinnerItems,
                    selectedPosition = settingPreferences.keepAliveTime.ordinal
                )
            }

            "clear_clipboard_selected_position" -> {
                showInfo(R.string.settings_fragment_clear_clipboard_info)
                requireView().findViewById<AppCompatTextView>(R.id.spinnerTitle).text =
                    getString(R.string.settings_fragment_security_clipboard_title)
                spinnerItems.clear()
                spinnerItems.addAll(
                    arrayOf(
                        ClipboardTimeout.NEVER,
                        ClipboardTimeout.SECS_30,
                        ClipboardTimeout.SECS_60,
                        ClipboardTimeout.SECS_90,
                        ClipboardTimeout.SECS_120
                    )
                )
                // The preference already stores a position rather than an enum, so it is used as
                // the row directly: 0 selects NEVER and 4 selects SECS_120.
                spinnerAdapter.updateItems(
                    spinnerItems = spinnerItems,
                    selectedPosition = settingPreferences.clearClipboardSelectedPosition
                )
            }

            "ui_mode_selected_position" -> {
                requireView().findViewById<AppCompatTextView>(R.id.spinnerTitle).text =
                    getString(R.string.settings_fragment_themes_ui_mode_title)
                // There are always three entries, LIGHT at 0 and NIGHT at 1, with the third
                // varying by platform, so a stored uiMode of 2 selects whichever third mode the
                // device gets.
                val uiModes = ArrayList<UIMode>()
                uiModes.add(UIMode.LIGHT)
                uiModes.add(UIMode.NIGHT)
                // Following the system theme is offered only above Android P, battery saver mode before that
                uiModes.add(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) UIMode.SYSTEM else UIMode.BATTERY)
                spinnerItems.clear()
                // Copies the modes into the shared item list in the same order, keeping uiMode
                // positions aligned with rows.
                for (i in 0 until uiModes.size) {
                    spinnerItems.add(uiModes[i])
                }
                spinnerAdapter.updateItems(
                    spinnerItems = spinnerItems,
                    selectedPosition = settingPreferences.uiMode
                )
            }
        }
    }

    /**
     * Reveals the info icon and text and sets the text; branches that never call this, such as UI
     * mode, keep the layout's own visibility for these views.
     */
    private fun showInfo(@StringRes resourceId: Int) {
        requireView().findViewById<AppCompatImageView>(R.id.infoImage).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.infoTextView).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.infoTextView).setText(resourceId)
    }

    /**
     * isPersonal picks the info and title strings and is passed on to choose which stored swift
     * login preference is read.
     */
    private fun populateSwiftLoginOptions(isPersonal: Boolean) {
        showInfo(if (isPersonal) R.string.settings_fragment_swift_login_personal_info else R.string.settings_fragment_swift_login_info)
        requireView().findViewById<AppCompatTextView>(R.id.spinnerTitle).text = getString(
            if (isPersonal) R.string.settings_fragment_security_swift_login_personal_title else R.string.settings_fragment_security_swift_login_title
        )
        // Only the authentication types the device currently supports are offered
        val authenticationManager = AuthenticationManager.getInstance()
        // The refresh is called before availableTypes is read, so the checks below use the
        // refreshed set.
        authenticationManager.refresh()
        // ArrayList.clone gives a shallow copy, so the contains checks run on a snapshot; the star
        // projection is needed because clone returns Any.
        val availableTypes = authenticationManager.availableTypes.clone() as ArrayList<*>
        val enabledSwiftLoginOptions = ArrayList<SwiftLogin>()
        // NOTHING is always row 0, and the others follow in the fixed order biometrics, PIN,
        // confirm credentials. A device offering only PIN gets [NOTHING, PIN], so a stored PIN
        // selects row 1.
        enabledSwiftLoginOptions.add(SwiftLogin.NOTHING)
        if (availableTypes.contains(AuthenticationType.BIOMETRICS)) {
            enabledSwiftLoginOptions.add(SwiftLogin.BIOMETRICS)
        }
        if (availableTypes.contains(AuthenticationType.PIN_CODE)) {
            enabledSwiftLoginOptions.add(SwiftLogin.PIN)
        }
        if (availableTypes.contains(AuthenticationType.CONFIRM_CREDENTIALS)) {
            enabledSwiftLoginOptions.add(SwiftLogin.CONFIRM_CREDENTIALS)
        }
        spinnerItems.clear()
        // If the stored choice is not among the offered options, indexOf yields -1, and that value
        // is passed as the selected position.
        spinnerItems.addAll(enabledSwiftLoginOptions)
        // The stored preference is converted to SwiftLogin, and its position in the offered list
        // is used as the selected position.
        spinnerAdapter.updateItems(
            spinnerItems = spinnerItems,
            selectedPosition = enabledSwiftLoginOptions.indexOf(
                swiftLoginCompat.getSwiftLoginPreference(isPersonal).toSwiftLogin()
            )
        )
    }
}
