package com.calvodex.pam360.core.preferences.usecases

import com.calvodex.pam360.core.preferences.SettingsPreferences

class ObservableOfflineModeUseCase(private val settingsPreferences: SettingsPreferences) :
    MediatorUseCase<Unit, Boolean>() {
    override fun execute(parameters: Unit) {
        // The first emission is the current value; only later changes are forwarded.
        result.addSource(settingsPreferences.observableOfflineMode) {
            if (isFirstCall.not()) {
                result.value = it
            }
            // This is cleared after the first value, so result emits nothing until the setting
            // changes.
            isFirstCall = false
        }
    }
}
