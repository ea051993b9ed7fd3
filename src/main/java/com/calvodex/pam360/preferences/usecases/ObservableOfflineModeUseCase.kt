package com.calvodex.pam360.preferences.usecases

import com.calvodex.pam360.preferences.SettingsPreferences
import javax.inject.Inject

class ObservableOfflineModeUseCase @Inject constructor(
    private val settingsPreferences: SettingsPreferences
) : MediatorUseCase<Unit, Boolean>() {

    /**
     * Nothing reaches result until this runs, and the skip flag belongs to the instance, not to
     * each call.
     */
    override fun execute(parameters: Unit) {
        // The first emission is the stored value, so only later changes are forwarded
        result.addSource(settingsPreferences.getObservableOfflineMode()) { isOfflineModeEnabled ->
            if (!isFirstCall) result.j(isOfflineModeEnabled)
            isFirstCall = false
        }
    }

}
