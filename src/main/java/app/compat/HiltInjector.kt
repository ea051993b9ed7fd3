package app.compat

import app.di.AppComponent
import app.ui2.SecureActivity
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences

/**
 * Fills SecureActivity's injected fields from the application's singleton component.
 */
object HiltInjector {
    fun inject(activity: SecureActivity) {
        val component = (activity.application as ol.b_2).c() as AppComponent
        activity.settingsPreferences = component.settingsPreferences.get() as SettingsPreferences
        activity.gsonUtil = component.gsonUtil.get() as GsonProvider
        activity.loginPreferences = component.loginPreferences.get() as LoginPreferences
    }
}
