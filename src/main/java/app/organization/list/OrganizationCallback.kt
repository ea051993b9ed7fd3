/*
 * Serves as both a plain function and a LiveData observer for the organization screen, with type
 * choosing the role. With 0 it filters orgList by a search key. With 1 it takes a newly loaded
 * list. With any other value it records the tapped organization and continues selection off the
 * main thread.
 */
package app.organization.list

import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.feature.organization.OrganizationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

class OrganizationCallback(
    private val activity: OrganizationActivity,
    private val type: Int
) : Function1<Any?, Unit>, androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) = invoke(value)
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val searchKey = p1 as String
                // Filtering only applies while the search mode is active
                if (searchKey.isNotEmpty() && activity.viewModel.searchActive.value == true) {
                    val filtered = activity.orgList.filterTo(ArrayList<OrgDetail>()) {
                        // Case-insensitive substring match on orgUrlName; Locale.ROOT avoids
                        // locale-specific lowercasing. For example, key "Acm" matches "my-acme".
                        it.orgUrlName.lowercase(Locale.ROOT).contains(searchKey.lowercase(Locale.ROOT))
                    }
                    activity.filteredList = filtered
                    // With no matches, only the empty state is shown and the adapter keeps its
                    // previous rows.
                    if (filtered.isEmpty()) {
                        activity.updateEmptyState(true)
                    } else {
                        // The submitList callback runs after the diff is applied, so the empty
                        // state is hidden only once rows are in place.
                        activity.orgAdapter.submitList(activity.filteredList) {
                            activity.updateEmptyState(false)
                        }
                    }
                }
            }
            1 -> {
                val orgs = p1 as List<OrgDetail>
                // An empty result keeps the old orgList; only the empty state changes.
                if (orgs.isEmpty()) {
                    activity.updateEmptyState(true)
                } else {
                    activity.orgList = orgs
                    activity.orgAdapter.submitList(activity.orgList) {
                        activity.updateEmptyState(false)
                    }
                }
            }
            else -> {
                val orgDetail = p1 as OrgDetail
                activity.organizationPreferences.orgName = orgDetail.orgName
                activity.organizationPreferences.orgUrlName = orgDetail.orgUrlName
                activity.organizationPreferences.orgId = orgDetail.orgId
                // The preferences are written before the coroutine starts, so
                // onOrganizationSelected sees the new organization.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.onOrganizationSelected()
                }
            }
        }
    }
}
