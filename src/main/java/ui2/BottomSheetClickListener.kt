/*
 * Click handler for the navigation sheet's header views, with behavior picked by a callback type
 * fixed at construction. Type 0 opens OrganizationActivity if the fragment still has a context,
 * then dismisses the sheet. Any other type records an offline-toggle event and stores the opposite
 * of the current offline mode through the view model's delegate.
 */
package ui2

import android.content.Intent
import android.view.View

import com.calvodex.pam360.core.zennonix.Offline
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.organization.OrganizationActivity
import events.EventTracker

class BottomSheetClickListener(
    private val fragment: BottomSheetNavigationFragment,
    private val callbackType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (callbackType) {
            0 -> {
                fragment.context?.let {
                    val intent = Intent(
                        fragment.context,
                        OrganizationActivity::class.java
                    )
                    it.startActivity(intent)
                }
                // Dismissal runs even when the context is null and no activity was started.
                fragment.dismiss()
            }
            else -> {
                val event = Offline.TOGGLE
                EventTracker.track(event.name, Offline::class.java.simpleName, HashMap<String, String>())
                val viewModel = fragment.viewModelDelegate.value as BottomSheetViewModel
                val offline = viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences
                viewModel.offlineModeDelegate.setOfflineState(
                    !offline.offlineMode
                )
            }
        }
    }
}
