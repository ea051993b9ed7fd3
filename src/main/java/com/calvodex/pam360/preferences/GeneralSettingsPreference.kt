/*
 * Mirrors one organization's entry from the GeneralSettings DataStore into volatile flags that
 * other code reads synchronously. Once the class is registered as a lifecycle observer, onCreate
 * starts an IO coroutine in the owner's lifecycle scope. That coroutine collects every emitted
 * GeneralSettings, picks the entry whose orgName equals the lowercased orgUrlName, and copies its
 * fields into the flags. Before the first emission, or when no entry matches, the flags keep their
 * declared defaults or their last values.
 */
package com.calvodex.pam360.preferences

import androidx.datastore.core.DataStore
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.data.model.GeneralSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class GeneralSettingsPreference(
    private val generalSettingsDataStore: DataStore<GeneralSettings>,
    private val organizationPreferences: OrganizationPreferences
) : DefaultLifecycleObserver {

    @Volatile var isSwiftLoginEnabled: Boolean = true

    @Volatile var isSmartLoginEnabled: Boolean = false

    @Volatile var isPersonalTabEnabled: Boolean = true

    @Volatile var isOfflineEnabled: Boolean = true

    @Volatile var isSSKKeysEnabled: Boolean = true

    @Volatile var isCertificateManagementEnabled: Boolean = true

    @Volatile var enforcePersonalPasswordPolicy: Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            generalSettingsDataStore.data.collect {
                // orgUrlName is lowercased with Locale.ROOT so the match does not depend on the
                // device locale, and it is re-read on every emission.
                val currentOrgSettings = it.list.find { settings ->
                    settings.orgName == organizationPreferences.orgUrlName.lowercase(Locale.ROOT)
                }?.settings

                if (currentOrgSettings != null) {
                    currentOrgSettings.userSpecificSettings.let { userSpecific ->
                        isPersonalTabEnabled = userSpecific.isPersonalTabEnabled
                        isSwiftLoginEnabled = userSpecific.isFingerPrintAuthAccess
                        // The stored flag is inverted, so a disabled password cache switches
                        // offline mode off.
                        isOfflineEnabled = !userSpecific.isOfflinePasswordCacheDisabled
                    }

                    // If miscellaneous is null, both flags keep their previous values, while a
                    // present block with null fields turns them off.
                    currentOrgSettings.miscellaneous?.let { miscellaneous ->
                        isSSKKeysEnabled = miscellaneous.enableSSHKeyFeature ?: false
                        isCertificateManagementEnabled = miscellaneous.enableCertificateFeature ?: false
                    }

                    currentOrgSettings.personalPasswords.let { personalPasswords ->
                        enforcePersonalPasswordPolicy = personalPasswords.enforcePersonalPasswordPolicy ?: false
                    }

                    currentOrgSettings.userManagement.let { userManagement ->
                        isSmartLoginEnabled = userManagement.allowSmartSignIn
                    }
                }
            }
        }
    }

    /**
     * Collection still stops on destroy, because the lifecycle scope is cancelled then.
     */
    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit
}
