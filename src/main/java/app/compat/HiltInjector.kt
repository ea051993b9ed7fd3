package app.compat

import app.ui2.SecureActivity

/**
 * Fills SecureActivity's injected fields through the application's singleton component
 * (app.di.AppComponent implements SecureActivityInjector).
 */
object HiltInjector {
    fun inject(activity: SecureActivity) {
        ((activity.application as ol.b_2).c() as SecureActivityInjector).injectSecureActivity(activity)
    }

    /** An activity without injected fields (the licences menu): there is nothing to fill. */
    fun inject(activity: android.app.Activity) = Unit
}

/** What the singleton component does for SecureActivity (Hilt's generated-injector shape). */
interface SecureActivityInjector {
    fun injectSecureActivity(activity: SecureActivity)
}
