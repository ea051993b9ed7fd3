package loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import com.calvodex.pam360.core.model.NetworkState

/** A screen state that shows LOADING for a moment before it is ready (SuspendTask kind 21). */
open class DelayedLoadingViewModel : ViewModel() {
    val networkState = r0_2<NetworkState>()
    val resultState = r0_2<NetworkState>()
    val isReady = r0_2<Boolean>()
}
