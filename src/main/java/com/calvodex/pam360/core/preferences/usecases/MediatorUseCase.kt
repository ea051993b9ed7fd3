/*
 * Base for use cases whose execute feeds the shared result MediatorLiveData that observers read.
 */
package com.calvodex.pam360.core.preferences.usecases

import androidx.lifecycle.MediatorLiveData

abstract class MediatorUseCase<in P, R> {
    var isFirstCall = true
    val result = MediatorLiveData<R>()

    abstract fun execute(parameters: P)

    open fun observer(): MediatorLiveData<R> = result

}
