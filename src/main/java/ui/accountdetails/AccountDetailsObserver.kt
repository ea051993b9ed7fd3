/*
 * Reacts to three values from the account detail sheet, chosen by kind: a TOTP result, which is
 * shown as a toast; a network state, which drives the progress bar and error screens; and the
 * account details, which rebuild the sheet. The details branch clears the error state and sets up
 * the status chip. It then builds the password, TOTP, notes, time and custom field rows with
 * inflateBinding. The password row is stored in dialogBinding and the TOTP row in passwordBinding.
 * Last, it replaces the container's children in a fixed order. Whether the password row shows a
 * value, a status label or a mask depends on passwordStatus, isResourceFile and the password the
 * view model already holds.
 */
package ui.accountdetails

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.text.toSpannable
import androidx.core.view.isVisible
import app.ui.MultiClickListener
import com.calvodex.pam360.core.model.CustomFieldType
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.TotpDetails
import com.calvodex.pmp.R
import app.support.getPasswordStatusColor
import app.paging2.getThemeColor
import app.accounts2.PostedAction
import app.accounts2.passwordStatusToStringResource
import app.model.ApiResult
import app.model.Failure
import app.model.Success

/**
 * Observers of [AccountDetailBottomSheet], selected by [kind]: TOTP result, network state and account details.
 */
class AccountDetailsObserver(
    val fragment: AccountDetailBottomSheet,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                {
                    // A null result, or one that is neither Success nor Failure, shows nothing. On
                    // Success the data is cast to TotpDetails and its totp code is shown in a
                    // short toast.
                    val result = value as ApiResult<*>?
                    if (result is Success<*>) {
                        Toast.makeText(fragment.requireContext(), (result.data as TotpDetails).totp, Toast.LENGTH_SHORT).show()
                    } else if (result is Failure) {
                        Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_SHORT).show()
                    }
                }.invoke()
            }
            1 -> {
                {
                    // The progress bar is visible only for LOADING; any other value, including
                    // null, hides it.
                    val networkState = value as NetworkState?
                    fragment.binding.progressBar.visibility =
                        if (networkState == NetworkState.LOADING) View.VISIBLE else View.GONE

                    // Only FAILED and NETWORK_ERROR set an error state. LOADING and every other state
                    // leave it as it is, and the details branch resets it.
                    when (networkState) {
                        NetworkState.FAILED -> {
                            // Both error branches pass the state's message and true. The details
                            // branch makes the same call with a null message and false.
                            fragment.setErrorState(R.drawable.ic_something_went_wrong, networkState.message, true)
                        }
                        NetworkState.NETWORK_ERROR -> {
                            fragment.setErrorState(R.drawable.no_internet_image, networkState.message, true)
                        }
                        else -> {}
                    }
                }.invoke()
            }
            else -> {
                {
                    val accountDetails = value as AccountDetails
                    // New details replace any error screen left by a FAILED or NETWORK_ERROR
                    // state.
                    fragment.setErrorState(R.drawable.no_data_image, null, false)

                    // The password can be fetched only when the status is not one of these four.
                    // For these four, the row shows the status label instead of a mask.
                    val isPasswordAccessible = when (accountDetails.passwordStatus.status) {
                        PasswordStatus.REQUEST, PasswordStatus.IN_USE,
                        PasswordStatus.CHECK_OUT, PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED -> false
                        else -> true
                    }

                    // The chip shows for every status that has an action; NONE and
                    // ACCESS_NOT_ALLOWED hide it.
                    when (accountDetails.passwordStatus.status) {
                        PasswordStatus.NONE, PasswordStatus.ACCESS_NOT_ALLOWED -> {
                            fragment.binding.passwordStatusView.visibility = View.GONE
                        }
                        else -> {
                            fragment.binding.passwordStatusView.apply {
                                // The label and the color both come from the status through the
                                // helpers at the end of this file. The color resource tints the
                                // stroke directly and, resolved through the theme, the text.
                                setText(getAccessButtonTextRes(accountDetails.passwordStatus.status))
                                visibility = View.VISIBLE

                                setStrokeColorResource(passwordStatusChipColor(accountDetails.passwordStatus.status))
                                setTextColor(
                                    fragment.requireContext().getThemeColor(
                                        passwordStatusChipColor(accountDetails.passwordStatus.status)
                                    )
                                )

                                // Kind 0 of PasswordStatusClickListener opens the request,
                                // check-out or check-in dialog that matches the current status.
                                setOnClickListener(PasswordStatusClickListener(fragment, accountDetails, 0))
                                contentDescription = fragment.getString(
                                    requestContentDescription@{
                                        // The labeled lambda maps each status to its accessibility
                                        // string. The two check-in statuses share one description.
                                        when (accountDetails.passwordStatus.status) {
                                            PasswordStatus.REQUEST -> R.string.content_description_account_details_password_request_button
                                            PasswordStatus.WAITING -> R.string.content_description_account_details_password_waiting_button
                                            PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED, PasswordStatus.CHECK_IN -> R.string.content_description_account_details_password_check_in_button
                                            PasswordStatus.CHECK_OUT -> R.string.content_description_account_details_password_check_out_button
                                            PasswordStatus.IN_USE -> R.string.content_description_account_details_password_in_use_button
                                            else -> 0
                                        }
                                    }.invoke()
                                )
                            }
                        }
                    }

                    fragment.dialogBinding = fragment.inflateBinding().apply {
                        fieldLabel.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_password_label)
                        // When access is allowed, resource files get only the file button and
                        // other passwords get the toggle and copy buttons. When access is blocked,
                        // all three are hidden.
                        passwordToggleButton.isVisible = isPasswordAccessible && (!fragment.isResourceFile)
                        copyButton.isVisible = isPasswordAccessible && (!fragment.isResourceFile)
                        fileButton.isVisible = isPasswordAccessible && fragment.isResourceFile

                        if (isPasswordAccessible && !fragment.isResourceFile) {
                            // The remote session button shows only for accessible non-file
                            // passwords, and then only when isRdpSession is true.
                            fragment.binding.remoteSessionBtn.isVisible = fragment.isRdpSession

                            // If the view model already holds a result with status code 200, its
                            // password is shown revealed (true). Otherwise the row starts masked
                            // with eight asterisks.
                            if (fragment.viewModel.passwordLiveData.value?.statusCode == 200) {
                                fragment.fieldValueUpdater.invoke(this, true, SpannableStringBuilder(fragment.viewModel.passwordLiveData.value!!.password!!))
                            } else {
                                fragment.fieldValueUpdater.invoke(this, false, SpannableStringBuilder("********"))
                            }
                        } else {
                            fragment.binding.remoteSessionBtn.visibility = View.GONE

                            // Blocked statuses show their action label, tinted with the status
                            // color, e.g. CHECK_OUT shows the check-out label in its chip color.
                            // Other statuses get the mask, which for resource files is replaced by
                            // getStatusText of the status.
                            fieldValue.text = when (accountDetails.passwordStatus.status) {
                                PasswordStatus.REQUEST,
                                PasswordStatus.IN_USE,
                                PasswordStatus.CHECK_OUT, PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED -> {
                                    fragment.getString(getAccessButtonTextRes(accountDetails.passwordStatus.status))
                                        .toSpannable().apply {
                                            setSpan(
                                                ForegroundColorSpan(fragment.requireContext().getThemeColor(passwordStatusChipColor(accountDetails.passwordStatus.status))),
                                                0,
                                                length,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                }
                                else -> "********"
                            }.run { if (this == "********" && fragment.isResourceFile) fragment.getStatusText(accountDetails.passwordStatus) else this }
                        }

                        // These listeners are attached even when their buttons are hidden. Each of
                        // them rechecks isAccessAllowed before requesting the password.
                        passwordToggleButton.setOnClickListener(CustomFieldClickListener(fragment, accountDetails, this))
                        copyButton.setOnClickListener(PasswordStatusClickListener(fragment, accountDetails, 1))
                        fileButton.setOnClickListener(PasswordStatusClickListener(fragment, accountDetails, 2))
                    }

                    // The TOTP row uses a determinate progress bar with a divider-colored track.
                    fragment.inflateBinding().apply {
                        fieldLabel.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_label)
                        passwordToggleButton.isVisible = accountDetails.isTotpConfigured
                        qrButton.isVisible = true
                        progressBar.setIndeterminate(false)
                        progressBar.setTrackColor(fragment.resources.getColor(R.color.dividerColor, null))

                        // With TOTP configured, the code starts masked. Otherwise the value shows
                        // the configure text, and the toggle stays hidden.
                        if (accountDetails.isTotpConfigured) {
                            fragment.fieldValueUpdater.invoke(this, false, SpannableStringBuilder("********"))
                        } else {
                            fieldValue.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_configure_value)
                        }

                        passwordToggleButton.setOnClickListener(PasswordToggleClickListener(this, fragment))
                        qrButton.setOnClickListener(AccountDetailClickListener(fragment, 2))
                        copyButton.setOnClickListener(PasswordToggleClickListener(fragment, this))
                    }.also {
                        fragment.passwordBinding = it
                    }

                    val notes = fragment.inflateBinding().apply {
                        fieldLabel.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_notes_label)
                        // An empty description shows as a dash.
                        fieldValue.text = accountDetails.description.ifEmpty { "-" }
                    }.root

                    val lastModifiedTime = fragment.inflateBinding().apply {
                        fieldLabel.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_last_modified_time_label)
                        // The literal N/A is shown as a dash, the same as empty notes; the access
                        // time below follows the same rule.
                        fieldValue.text = if (accountDetails.lastModifiedTime == "N/A") "-" else accountDetails.lastModifiedTime
                    }.root

                    val lastAccessTime = fragment.inflateBinding().apply {
                        fieldLabel.text = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_last_accessed_time_label)
                        fieldValue.text = if (accountDetails.lastAccessedTime == "N/A") "-" else accountDetails.lastAccessedTime
                    }.root

                    // A null customFields list yields no rows. Otherwise each field gets its own
                    // row, in list order.
                    val customFieldViews = accountDetails.customFields?.map { field ->
                        fragment.inflateBinding().apply {
                            fieldLabel.text = field.customFieldLabel
                            // Both an empty value and a lone dash count as empty: the row shows a
                            // dash and gets no buttons.
                            val isEmptyField = field.customFieldValue.isEmpty() || field.customFieldValue == "-"
                            fieldValue.text = if (isEmptyField) "-" else field.customFieldValue

                            if (!isEmptyField) {
                                when (field.customFieldType) {
                                    CustomFieldType.PASSWORD -> {
                                        // Password fields start masked and show both the copy and
                                        // reveal buttons.
                                        fragment.fieldValueUpdater.invoke(this, false, SpannableStringBuilder("********"))
                                        copyButton.visibility = View.VISIBLE
                                        copyButton.setOnClickListener(MultiClickListener(20, fragment, field))
                                        passwordToggleButton.visibility = View.VISIBLE
                                        passwordToggleButton.setOnClickListener(PasswordRevealClickListener(this, PostedAction(5, fragment, this), fragment, field))
                                    }
                                    CustomFieldType.FILE -> {
                                        fileButton.visibility = View.VISIBLE
                                        // File fields get only a file button, and kind 0 of
                                        // CustomFieldClickListener previews the file with the
                                        // account and password IDs. Other types keep the plain
                                        // text value.
                                        fileButton.setOnClickListener(CustomFieldClickListener(fragment, field, accountDetails, 0))
                                    }
                                    else -> {}
                                }
                            }
                        }.root
                    }

                    fragment.binding.containerLayout.apply {
                        // Clearing first keeps repeated emissions of the details from stacking
                        // duplicate rows.
                        removeAllViews()
                        addView(fragment.dialogBinding?.root)

                        // The rows follow a fixed order: password, then TOTP, notes, last
                        // modified, last accessed, then custom fields. The TOTP row is added only
                        // when getBuildNumber() is at least 12430, the sheet is not a resource
                        // file and isTotpSupported is true. Otherwise it is built but never shown.
                        if (fragment.productVersionCompat.getBuildNumber() >= 12430 && (!fragment.isResourceFile) && fragment.isTotpSupported) {
                            addView(fragment.passwordBinding?.root)
                        }

                        addView(notes)
                        addView(lastModifiedTime)
                        addView(lastAccessTime)
                        customFieldViews?.let { fieldViews ->
                            fieldViews.forEach { addView(it) }
                        }
                    }
                }.invoke()
            }
        }
    }
}

// The helpers, rows and results under the names this observer uses.
private fun getAccessButtonTextRes(status: PasswordStatus) = status.passwordStatusToStringResource()
private fun passwordStatusChipColor(status: PasswordStatus) = status.getPasswordStatusColor()
/**
 * This one is internal, unlike the others, because CustomFieldClickListener also reads
 * passwordToggleButton.
 */
internal val app.databinding.LayoutDetailItemBinding.passwordToggleButton get() = passwordToggle
private val app.databinding3.AbstractPasswordItemBinding.containerLayout get() = detailContainer
/**
 * The password row checks this state's value for a 200 status code before showing its password.
 */
private val AccountDetailsViewModel.passwordLiveData get() = updateState
private val PasswordResult.statusCode get() = status
private val PasswordResult.password get() = data
