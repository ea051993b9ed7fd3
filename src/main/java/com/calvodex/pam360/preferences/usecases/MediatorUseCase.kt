/*
 * Holds the shared MediatorLiveData result that observer returns, plus an isFirstCall flag that
 * subclasses read and clear.
 */
package com.calvodex.pam360.preferences.usecases

import androidx.lifecycle.MediatorLiveData

abstract class MediatorUseCase<P,R> {

    val result = MediatorLiveData<R>()

    var isFirstCall = true

    abstract fun execute(parameters: P)

    open fun observer(): MediatorLiveData<R> {
        return result
    }

}
