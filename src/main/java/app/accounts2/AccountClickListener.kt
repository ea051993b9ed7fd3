/*
 * Handles taps on an account row. Mode 0 asks the fragment to flip the row's favourite flag. Any
 * other mode opens the account detail bottom sheet, with arguments built from the tapped account
 * and the fragment's current state. The fragment's bottomSheetFactory field records the sheet that
 * was opened, so a second tap while it is still added opens nothing.
 */
package app.accounts2

import android.os.Bundle
import android.view.View
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.ResourceDetail
import ui.accountdetails.AccountDetailBottomSheet

/**
 * The holder, not a bound position, is kept, so bindingAdapterPosition is read at click time and
 * follows any moves since binding.
 */
class AccountClickListener(private val holder: AccountViewHolder, private val accountMeta: AccountMeta, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            // The flag passed is the inverse of the value captured when the listener was created;
            // for example, an account bound as favourite sends false.
            0 -> {
                (holder.clickListener as AccountsFragment).toggleFavourite(holder.bindingAdapterPosition, !accountMeta.isFavourite)
            }

            else -> {
                // holder.clickListener is typed as RequestPresenter, so this cast throws
                // ClassCastException unless the presenter is an AccountsFragment.
                val presenterInstance = holder.clickListener as AccountsFragment

                val itemAccountMeta = accountMeta

                // Open the detail sheet only when it is not already shown
                if (presenterInstance.bottomSheetFactory == null || !presenterInstance.bottomSheetFactory!!.isAdded) {

                    // resourceDetail must already hold the first page's ResourceDetail. A null value throws at !! and
                    // any other type fails the cast.
                    val resourceDetail = (presenterInstance.viewModel.resourceDetail.value!!) as ResourceDetail

                    val resourceId = resourceDetail.resourceId

                    // Only file, key and license stores count as file-type; every other resource
                    // type yields false.
                    val isFileType = when (resourceDetail.resourceType) {
                        ResourceType.FILE_STORE, ResourceType.KEY_STORE, ResourceType.LICENSE_STORE -> true
                        else -> false
                    }

                    // The Bundle carries the account as a JSON string built with the fragment's
                    // Gson configuration.
                    val str = presenterInstance.gsonUtil.buildGson().toJson(itemAccountMeta)

                    val resourceName = presenterInstance.resourceName

                    val isSearchActive = presenterInstance.isSearchActive

                    val isRefreshing = presenterInstance.isRefreshing

                    val bottomSheet = AccountDetailBottomSheet()

                    bottomSheet.arguments = (Bundle().apply {
                        putString("argument_account_meta", str)
                        putString("argument_resource_name", resourceName)
                        putString("argument_resource_id", resourceId)
                        putBoolean("argument_is_resource_file_type", isFileType)
                        putBoolean("argument_is_dns_configured", isSearchActive)
                        putBoolean("argument_is_totp_supported_by_resource", isRefreshing)
                    })

                    // Stored before show so the isAdded check above sees this sheet on the next
                    // tap.
                    presenterInstance.bottomSheetFactory = bottomSheet

                    // Shown with the child fragment manager, so the sheet belongs to this fragment
                    // rather than to the activity.
                    bottomSheet.show(presenterInstance.childFragmentManager, "account_detail_bottom_sheet_tag")
                }
            }
        }
    }
}
