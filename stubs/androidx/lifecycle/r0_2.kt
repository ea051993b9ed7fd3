// Stand-in for androidx.lifecycle.MutableLiveData under its R8 name with its obfuscated setters (libs.md):
// k = setValue, i = postValue; it is the real MutableLiveData.
package androidx.lifecycle

open class r0_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun k(value: T) { setValue(value) }
    fun i(value: T) { postValue(value) }
}
