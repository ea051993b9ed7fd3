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
}

/** What the singleton component does for SecureActivity (Hilt's generated-injector shape). */
interface SecureActivityInjector {
    fun injectSecureActivity(activity: SecureActivity)
}
