package extensions

import androidx.lifecycle.MutableLiveData

/** Posts an empty list, so a screen shows no stale items next to an error state. */
fun <T> clearItems(items: MutableLiveData<List<T>>) = items.postValue(emptyList())
