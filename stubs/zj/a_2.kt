// Stand-in for the vendor in-app update SDK's module under its obfuscated name (the update alert's
// configuration comes from the vendor's backend, which can't be had): a() is the live data the alert
// configuration would be posted to (nothing is posted), i() the current alert data (none), o() the key
// the observer is registered under.
package zj

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class a_2 {
    private val updates = UpdateLiveData()

    fun o(): String = "appupdate"

    fun a(): UpdateLiveData = updates

    fun i(): UpdateData? = null

    class UpdateLiveData : MutableLiveData<Any?>() {
        fun e(owner: LifecycleOwner, observer: Observer<in Any?>) = observe(owner, observer)
    }

    /** The alert data: c the update id, Y the alert option. */
    class UpdateData(@JvmField val c: String, @JvmField val Y: String)
}
