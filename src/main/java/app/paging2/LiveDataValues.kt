package app.paging2

import androidx.lifecycle.MutableLiveData

/** Clears the held value, so a re-attached observer does not act on it again. */
fun <T> MutableLiveData<T>.clearLiveDataValue() {
    value = null
}
