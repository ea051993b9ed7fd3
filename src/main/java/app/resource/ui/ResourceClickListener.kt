/*
 * Handles the resource screen's three click actions, chosen by the `click` code set at
 * construction. 0 hands back navigation to the activity's dispatcher. 1 opens a filter chooser
 * bottom sheet. Any other value schedules a background download of the listed resources. The
 * download reads the fragment's group flag and the view model's selected filter to build both the
 * WorkManager input data and the unique work name, then records a tracking event for that kind of
 * download.
 */
package app.resource.ui

import android.view.View
import android.widget.Toast
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.util.AppUtils.Companion.showSpinnerBottomSheet
import com.calvodex.pam360.core.zennonix.Download
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.worker.ResourceDownloader
import com.calvodex.pmp.R
import events.EventTracker
import app.paging2.getFilterTitleRes
import app.spinner.SpinnerBottomSheet
import app.support.hasFragmentOfClass

class ResourceClickListener(
	private val fragment: ResourceFragment,
	private val click: Int
) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (click) {
			// Back navigation
			0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
			// Filter chooser
			1 -> {
				// Only one SpinnerBottomSheet is shown at a time, so a second tap while it is open
				// does nothing.
				if (!fragment.childFragmentManager.hasFragmentOfClass(SpinnerBottomSheet::class)) {
					// Titles are mapped in the order of availableFilters, so selectedIndex must
					// index that same list; the choice comes back under request code
					// "resource_filters".
					showSpinnerBottomSheet(
						fragmentManager = fragment.childFragmentManager,
						title = fragment.getString(R.string.resource_filter_bottom_sheet_fragment_title),
						spinnerList = fragment.resourceViewModel.availableFilters.map {
							fragment.getString(it.getFilterTitleRes())
						},
						selectedIndex = fragment.resourceViewModel.selectedFilterIndex.value,
						requestCode = "resource_filters",
						null
					)
				}
			}
			// Download of the listed resources
			else -> {
				// With an empty adapter no work is scheduled and only a short toast is shown.
				if (fragment.resourceAdapter.itemCount == 0) {
					Toast.makeText(
						fragment.requireContext(),
						fragment.getString(R.string.resource_fragment_no_resources_to_download_prompt),
						Toast.LENGTH_SHORT
					)
						.show()
				} else {
					// Group id and name are read only in group mode; otherwise they stay null and
					// are not sent.
					val groupId =
						if (fragment.isResourceGroupResources) fragment.resourceGroupId else null
					val groupName =
						if (fragment.isResourceGroupResources) fragment.resourceGroupName else null

					// Input data carries either the filter name or the group id and name, never
					// both. The unique work name follows the same split. With REPLACE, a new
					// request under the same filter name or group id cancels any pending or
					// running one, so repeated taps restart the download instead of queueing
					// copies. In group mode a null resourceGroupId makes groupId!! throw.
					OneTimeWorkRequestBuilder<ResourceDownloader>()
						.addTag("tag_resource_downloader")
						.setInputData(
							if (!fragment.isResourceGroupResources) workDataOf("RESOURCE_VIEW_TYPE" to fragment.resourceViewModel.selectedFilter.filterName)
							else workDataOf(
								"RESOURCE_GROUP_ID" to groupId,
								"RESOURCE_GROUP_NAME" to groupName
							)
						)
						.build()
						.also { workRequest ->
							WorkManager.getInstance(fragment.resourceViewModel.context)
								.enqueueUniqueWork(
									if (!fragment.isResourceGroupResources)
										fragment.resourceViewModel.selectedFilter.filterName
									else
										groupId!!,
									ExistingWorkPolicy.REPLACE,
									workRequest
								)

							// Group downloads always log one event. Filter downloads log an event
							// only for the favourite, SSH and Windows RDP filters; every other
							// filter logs nothing.
							if (fragment.isResourceGroupResources)
								EventTracker.trackEvent(Download.RESOURSE_GROUPS.name, Download::class.java.simpleName, HashMap())
							else fragment.resourceViewModel.selectedFilter.let {
								when (it) {
									ResourceFilter.FAVOURITEPASSWORD -> {
										EventTracker.trackEvent(Download.FAVOURITE.name, Download::class.java.simpleName, HashMap())
									}
									ResourceFilter.LINUXSSHPASSWORD -> {
										EventTracker.trackEvent(Download.SSH.name, Download::class.java.simpleName, HashMap())
									}
									ResourceFilter.WINDOWSRDPPASSWORD -> {
										EventTracker.trackEvent(Download.WINDOWS.name, Download::class.java.simpleName, HashMap())
									}
									else -> {}
								}
							}
						}
				}
			}
		}
	}
}
