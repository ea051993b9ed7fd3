/*
 * Handles three kinds of clicks with one listener, whose item and source are cast according to
 * kind. Kind 0 covers file custom fields on the account sheet, kind 1 the password reveal toggle,
 * and any other kind file custom fields on the resource sheet. File clicks go through the private
 * previewFile wrapper to startFilePreview with the account or resource IDs. A null preview host
 * skips the call.
 */
package ui.accountdetails

import android.text.SpannableStringBuilder
import android.view.View
import app.ui2.BaseBottomSheetFragment
import com.calvodex.pam360.core.zennonix.RateMe
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.CustomFieldDetail
import com.calvodex.pam360.core.model.response.ResourceDetail
import app.databinding.LayoutDetailItemBinding
import app.data.startFilePreview
import events.EventTracker

/**
 * Click handlers of file custom fields (0 for accounts, 2 for resources) and of the password toggle (1).
 */
class CustomFieldClickListener private constructor(
    val kind: Int,
    val owner: BaseBottomSheetFragment,
    val item: Any,
    val source: Any
) : View.OnClickListener {
    /**
     * The caller supplies the kind, and it must match the fragment and source types. For example,
     * kind 0 needs an AccountDetailBottomSheet and AccountDetails, or the casts in onClick fail.
     */
    constructor(
        fragment: BaseBottomSheetFragment,
        field: CustomFieldDetail,
        source: Any,
        kind: Int
    ) : this(kind, fragment, field, source)
    /**
     * This constructor always uses kind 1 and stores the row binding as the item.
     */
    constructor(
        fragment: AccountDetailBottomSheet,
        details: AccountDetails,
        passwordBinding: LayoutDetailItemBinding
    ) : this(1, fragment, passwordBinding, details)
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                {
                    val fragment = owner as AccountDetailBottomSheet
                    val field = item as CustomFieldDetail
                    val accountDetails = source as AccountDetails
                    fragment.filePreviewHelper?.previewFile(
                        fileName = field.customFieldValue,
                        accountId = fragment.accountMeta.accountId,
                        passwordId = accountDetails.passwordId,
                        fileFieldName = field.customFieldColumnName
                    )
                }.invoke()
            }
            1 -> {
                {
                    val fragment = owner as AccountDetailBottomSheet
                    val accountDetails = source as AccountDetails
                    val binding = item as LayoutDetailItemBinding
                    // The event is logged before the access check, so clicks without access are
                    // counted too.
                    EventTracker.addEvent(RateMe.PASSWORD.name, RateMe::class.java.simpleName, HashMap())
                    if (fragment.isAccessAllowed(accountDetails)) {
                        // A revealed password is masked again locally. A hidden one sets
                        // PendingAction.FETCH before requestPassword, the same pattern the copy
                        // and file buttons follow with COPY and FILE.
                        if (binding.passwordToggleButton.showPassword) {
                            fragment.fieldValueUpdater.invoke(binding, false, SpannableStringBuilder("********"))
                        } else {
                            fragment.pendingAction = PendingAction.FETCH
                            fragment.requestPassword()
                        }
                    }
                }.invoke()
            }
            else -> {
                {
                    val fragment = owner as ResourceDetailBottomSheet
                    val field = item as CustomFieldDetail
                    val resourceDetail = source as ResourceDetail
                    fragment.filePreviewHelper?.run {
                        previewFile(fileName = field.customFieldValue, resourceId = resourceDetail.resourceId, fileFieldName = field.customFieldColumnName)
                    }
                }.invoke()
            }
        }
    }
}

// The sheets' file-preview host and its call under the names this listener uses.
private val AccountDetailBottomSheet.filePreviewHelper get() = callbacks
private val ResourceDetailBottomSheet.filePreviewHelper get() = listener
/**
 * Named parameters let each sheet pass only the IDs it has; the rest default to null.
 */
private fun navigation.FilePreviewNavigator.previewFile(fileName: String, accountId: String? = null, passwordId: String? = null, resourceId: String? = null, fileFieldName: String? = null) =
    startFilePreview(fileName, accountId, passwordId, resourceId, fileFieldName)
