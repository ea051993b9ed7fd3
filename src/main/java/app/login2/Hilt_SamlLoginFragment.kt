/*
 * Fills SamlLoginFragment's preference and version fields on the first onAttach. The values come
 * from the app component, reached through the fragment component that c() returns. The component
 * manager is created lazily on first use. The injected flag stops later attaches from assigning
 * the fields again.
 */
package app.login2

import android.content.Context
import androidx.fragment.app.Fragment
import app.di.AppViewModelComponent
import app.paging2.ProductVersionCompat
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import ml.f_2

/** The Hilt base of [SamlLoginFragment]: its fields come from the fragment component on the first attach. */
abstract class Hilt_SamlLoginFragment : Fragment(), ol.b_2 {
    private val componentManager by lazy { f_2(this) }
    private var injected = false

    override fun c(): Any = componentManager.c()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        // The flag is set before the lookups and casts, so a failure here is not retried on a
        // later attach.
        injected = true
        val component = (c() as AppViewModelComponent).appComponent
        val fragment = this as SamlLoginFragment
        fragment.loginPreferences = component.loginPreferences.get() as LoginPreferences
        fragment.serverPreferences = component.serverPreferences.get() as ServerPreferences
        fragment.organizationPreferences = component.organizationPreferences.get() as OrganizationPreferences
        fragment.productVersionCompat = component.productVersionCompat.get() as ProductVersionCompat
    }
}
