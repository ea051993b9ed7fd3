/*
 * Runs the confirmed dialog action on the fragment's view model, picked by actionId: 0 clears the
 * cache, 1 starts logout and copies each logout value into logoutState, and any other id clears
 * the personal cache. The clicked button is ignored.
 */
package app.ui3

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DialogClickListener(private val fragment: SettingsFragment, private val actionId: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(actionId) {
            0 -> fragment.viewModel.run {
                viewModelScope.launch { clearCache() }
            }
            1 -> fragment.viewModel.run {
                logoutState.addSource(logoutDelegate.logoutLiveData(context, viewModelScope)) { logoutState.value = it }
            }
            else -> fragment.viewModel.run {
                viewModelScope.launch { clearPersonalCache() }
            }
        }
    }
}
