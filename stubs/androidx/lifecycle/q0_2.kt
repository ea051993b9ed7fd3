// Stand-in for lifecycle's MediatorLiveData under R8's names (the merged lambdas call it so): it is the real
// MediatorLiveData; k = setValue, i = postValue, l(source, observer) = addSource.
package androidx.lifecycle

open class q0_2<T> : MediatorLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun k(value: T) = setValue(value)

    fun i(value: T) = postValue(value)

    fun <S> l(source: LiveData<S>, observer: Observer<in S>) = addSource(source, observer)
}
