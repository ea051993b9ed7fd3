package app.support

import androidx.lifecycle.MutableLiveData

/**
 * The signal a list view model fires after its list source was replaced (the merged observers call
 * `reload.events().i(null)`): events() is the live data it is posted on, i posts a value.
 */
class ReloadSignal {
    private val events = Events()

    fun events(): Events = events

    class Events : MutableLiveData<Any?>() {
        fun i(value: Any?) = postValue(value)
    }
}
