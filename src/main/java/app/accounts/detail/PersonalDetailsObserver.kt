/*
 * Observes the detail sheet's LiveData, with mode choosing the role: 0 reacts to a network state,
 * and any other value rebuilds the sheet from an account's JSON string. A rebuild first reads the
 * TOTP settings into the fragment. It then rebuilds fragment.fields from the default fields, an
 * optional TOTP row and the custom fields. Finally it loads the avatar, sets up the edit button
 * and fills fieldsContainer with field views, an extra TOTP row and tag chips. Each rebuild starts
 * from a cleared list and an emptied container, so repeated values replace the rows rather than
 * stacking them.
 */
package app.accounts.detail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PersonalFieldType
import com.calvodex.pam360.util.TotpUtil
import com.calvodex.pmp.R
import app.paging2.showLongToast
import org.json.JSONObject
import app.accounts3.AvatarLoader
import serialization.PersonalField

class PersonalDetailsObserver(fragment: PersonalAccountDetailsSheet, mode: Int) : (Any?) -> Unit {

    private val fragment = fragment
    private val mode = mode

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val state = value as NetworkState?
                fragment.binding.fieldsContainer.visibility = if (state != NetworkState.LOADING) View.VISIBLE else View.GONE
                fragment.binding.progressBar.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE

                // FAILED and NETWORK_ERROR are treated alike: the same toast appears, then the
                // sheet calls q0.
                if (state == NetworkState.FAILED || state == NetworkState.NETWORK_ERROR) {
                    fragment.requireContext().showLongToast(fragment.getString(R.string.untraced_error_message))
                    fragment.q0()
                }
            }
            else -> {
                val fields = fragment.fields
                val details = value as String?
                if (details != null) {
                    fields.clear()
                    val json = JSONObject(details)
                    // A missing IS_TOTP_CONFIGURED key reads as false.
                    fragment.isPasswordVisible = json.optBoolean("IS_TOTP_CONFIGURED", false)
                    if (fragment.isPasswordVisible) {
                        fragment.totpAlgorithm = TotpUtil.Algorithm.parse(json.optString("TOTP_ALGORITHM"))
                        fragment.totpSecret = json.optString("TOTP_SECRET")
                        // Validity and digits are stored as strings and parsed here, so "30"
                        // becomes 30.
                        fragment.totpValidity = json.optString("TOTP_VALIDITY").toInt()
                        fragment.totpDigits = json.optString("TOTP_DIGITS").toInt()
                    } else {
                        // An account without TOTP configured resets the shown flag and cancels any
                        // totpJob left running from an earlier value.
                        fragment.isTotpShown = false
                        fragment.totpJob?.cancel()
                    }

                    // Default TOTP fields are left out of the list
                    fields.addAll(
                        fragment.viewModel.defaultFields
                            .filter { !it.name.contains("TOTP") }
                            .map { PersonalField(it.label, "-", it.type, json.optString(it.name, "-"), it.name) }
                    )

                    // This finds the index of the last password field. With types [TEXT, PASSWORD,
                    // TEXT, PASSWORD] it gives 3, and the TOTP row goes to index 4.
                    var passwordIndex = 0
                    fields.forEachIndexed { index, field ->
                        if (field.type == PersonalFieldType.PASSWORD) {
                            passwordIndex = index
                        }
                    }
                    // The TOTP field is placed right after the last password field
                    if (fragment.canShowTotp && fragment.productVersionCompat.productVersion >= 12430) {
                        fields.add(
                            passwordIndex + 1,
                            PersonalField(
                                fragment.getString(R.string.personal_accounts_detail_bottom_sheet_fragment_totp_label),
                                "-",
                                PersonalFieldType.TOTP,
                                "********"
                            )
                        )
                    }

                    // Custom fields go after the optional TOTP row and keep their description. A
                    // key missing from the JSON shows "-".
                    fields.addAll(
                        fragment.viewModel.customFields.map {
                            PersonalField(it.label, it.description, it.type, json.optString(it.name, "-"), it.name)
                        }
                    )

                    // Uses the first field for the avatar when there is one and it is not TAGS. A
                    // password value is masked.
                    val firstField = if (fields.isNotEmpty() && !fields[0].label.equals("TAGS", true)) fields[0] else null
                    AvatarLoader.loadAvatar(
                        fragment.binding.avatar,
                        fragment.accountId,
                        fragment.categoryId,
                        firstField?.let { if (it.type != PersonalFieldType.PASSWORD) it.value else "********" } ?: "-"
                    )

                    // The edit button is hidden on read-only accounts. Its listener uses extra 1,
                    // the edit branch of PersonalActionClickListener.
                    fragment.binding.editButton.apply {
                        visibility = if (!fragment.isReadOnly) View.VISIBLE else View.GONE
                        setOnClickListener(PersonalActionClickListener(fragment, 1))
                    }

                    val container = fragment.binding.fieldsContainer
                    container.removeAllViews()
                    // Rows labelled TAGS, in any letter case, are skipped here because the tags
                    // are shown as chips further down.
                    fields.map { field ->
                        if (!field.label.equals("TAGS", true)) {
                            container.addView(fragment.createFieldView(field))
                        }
                    }

                    // When any row is named TOTP_SECRET, one more TOTP view named "TOTP" is added
                    // at the end of the container.
                    if (fields.find { it.name == "TOTP_SECRET" } != null) {
                        container.addView(
                            fragment.createFieldView(
                                PersonalField(
                                    fragment.getString(R.string.personal_accounts_detail_bottom_sheet_fragment_totp_label),
                                    "",
                                    PersonalFieldType.TOTP,
                                    "********",
                                    "TOTP"
                                )
                            )
                        )
                    }

                    // Tags are shown as chips under a title
                    val tagsField = fields.find { it.label.equals("TAGS", true) }
                    // A tags value of "-" means the key was missing, so no chip group is built.
                    if (tagsField != null && tagsField.value != "-") {
                        val chipGroup = ChipGroup(fragment.requireContext(), null)
                        chipGroup.removeAllViews()
                        // "a, b,,c" gives chips "a", "b" and "c". Blank pieces are dropped and
                        // leading spaces trimmed.
                        tagsField.value.split(",").filter { it.isNotBlank() }.forEach { tag ->
                            val chip = Chip(chipGroup.context, null)
                            // The chips only display tags and can't be clicked or checked.
                            chip.isClickable = false
                            chip.isCheckable = false
                            chip.text = tag.trimStart()
                            chipGroup.addView(chip)
                        }
                        // The title and the group are added only when at least one chip was made.
                        // For example, " , " gives no chips and so no title.
                        if (chipGroup.childCount != 0) {
                            val title = TextView(fragment.requireContext())
                            title.setTextAppearance(R.style.PAMTextAppearance_ListItem_Secondary)
                            title.ellipsize = TextUtils.TruncateAt.END
                            title.setSingleLine(true)
                            title.text = fragment.getString(R.string.personal_accounts_tags_title)
                            container.addView(title)
                            container.addView(chipGroup)
                        }
                    }
                }
            }
        }
    }
}
