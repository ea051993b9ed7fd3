package status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.NetworkState

/** A screen state that becomes ready after a short delay (SuspendTask kind 23). */
open class StatusViewModel : ViewModel() {
    val networkState = r0_2<NetworkState>()
    val isReady = r0_2<Boolean>()
}
