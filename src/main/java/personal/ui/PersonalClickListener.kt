/*
 * Handles the taps of the personal accounts screen, with kind picking the action: 0 goes back, 1
 * queues a download of the shown category, 2 turns on search mode, and any other value opens the
 * add-account screen or explains why it can't. Each branch reads the fragment's state at tap time
 * rather than when the listener is built. The private helpers at the end map the short names used
 * here onto WorkManager, activity and LiveData calls.
 */
package personal.ui

import android.view.View
import androidx.work.ExistingWorkPolicy
import com.calvodex.pam360.core.zennonix.Download
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.worker.PersonalAccountsDownloader
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.feature.personal.PersonalPresenter
import com.calvodex.pmp.R
import app.paging2.showShortToast
import androidx.work.Data
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import app.ui2.DialogUtils
import events.EventTracker
import androidx.paging.PagedList
import app.paging2.ProductVersionCompat
import androidx.work.OneTimeWorkRequest.Builder
import androidx.work.WorkManager

class PersonalClickListener(
    private val kind: Int,
    private val fragment: PersonalAccountsFragment,
) : View.OnClickListener {
    /**
     * Same as the primary constructor with the arguments swapped.
     */
    constructor(fragment: PersonalAccountsFragment, kind: Int) : this(kind, fragment)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = fragment.requireActivity()
                // Goes through the back dispatcher, so registered back callbacks run before the
                // default back action.
                activity.q().c()
            }
            1 -> {
                // A null list, before any data arrives, counts as zero, so the user gets a toast
                // and no work is queued.
                if (((fragment.personalAccountsAdapter.resourceState as ResourceListState?)?.count() ?: 0) == 0) {
                    fragment.context?.let { showShortToast(it, fragment.getString(R.string.personal_accounts_fragment_no_accounts_to_download_prompt)) }
                    return
                }
                val viewModel = fragment.viewModel
                val downloader = Builder(PersonalAccountsDownloader::class.java).addTag("tag_personal_accounts_downloader")
                val categoryDetails = viewModel.categoryDetails
                // Category id, icon, name and default flag go to the worker as its input data.
                val workData = AuditWorkData(
                    buildMap<String, Any?> {
                        put("CATEGORY_ID", categoryDetails.id)
                        put("CATEGORY_ICON", categoryDetails.icon)
                        put("CATEGORY_NAME", categoryDetails.name)
                        put("CATEGORY_IS_DEFAULT", categoryDetails.isDefault)
                    },
                )
                WorkDataBuilder.toWorkData(workData)
                val request = downloader.setInputData(workData).build()
                val compat = Download.PERSONAL
                val resultName = compat.name
                // Tracked before the work is enqueued, with an empty attribute map.
                EventTracker.trackEvent(resultName, "Download", hashMapOf<String, String>())
                val appContext = viewModel.appContext
                val instance = WorkManager.getInstance(appContext)
                val resultId = categoryDetails.id
                // Unique work is named by category id with REPLACE, so a second tap for the same
                // category cancels the earlier request and starts anew, while downloads for other
                // categories run alongside.
                instance.enqueueUniqueWork(resultId, ExistingWorkPolicy.REPLACE, request)
            }
            2 -> {
                val viewModel = fragment.viewModel
                val value = viewModel.searchMode
                val booleanValue = true
                // Uses setValue, so this must run on the main thread, as click handling does.
                value.k(booleanValue)
            }
            else -> {
                val offlineMode = (fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
                // Adding is offered only when productVersion() is at least 12100 and offline mode
                // is off.
                val supportsCurrentFeature = (fragment.productVersionCompat as ProductVersionCompat).productVersion() >= 12100
                if (supportsCurrentFeature && !offlineMode) {
                    val navigator = fragment.requireActivity() as PersonalPresenter
                    val personalCategoryDetails = fragment.personalCategoryDetails
                    (navigator as PersonalActivity).showAddAccountsFragment(
                        personalCategoryDetails.id,
                        fragment.personalCategoryDetails.name,
                        fragment.personalCategoryDetails.type ?: "",
                        fragment.binding.addFab,
                        false,
                        null,
                    )
                } else {
                    // Offline mode takes precedence: when both checks fail, the offline message is
                    // shown.
                    val message = if (offlineMode) {
                        fragment.getString(R.string.personal_accounts_add_offline_message)
                    } else {
                        fragment.getString(R.string.no_feature_support_message)
                    }
                    DialogUtils.showCustomDialog(
                        fragment.requireContext(),
                        message,
                    )
                }
            }
        }
    }
}

// The work input as built, the back dispatcher, LiveData's setValue and the toast helper under the
// names this listener uses.
private object WorkDataBuilder {
    fun toWorkData(data: Data) = data
}
private fun ComponentActivity.q() = onBackPressedDispatcher
private fun androidx.activity.OnBackPressedDispatcher.c() = onBackPressed()
/**
 * setValue delivers synchronously and is only allowed on the main thread.
 */
private fun <T> MutableLiveData<T>.k(value: T) { this.value = value }
private fun showShortToast(context: Context, message: String) = context.showShortToast(message)
private fun AuditWorkData(values: Map<String, Any?>): Data = Data.Builder().putAll(values).build()

/** The accounts the list holds. */
private typealias ResourceListState = PagedList<*>
/**
 * May be null, which the count check above treats as no accounts.
 */
private val PersonalAccountsAdapter.resourceState get() = currentList
