/*
 * Keeps in-memory flags for the current organization's server settings, refreshed from a DataStore
 * once the observed lifecycle is created. onCreate starts an IO coroutine that collects each
 * emission, finds the entry whose orgName equals the lowercased orgUrlName, and copies its
 * settings into the fields. Until a matching emission arrives, or when none matches, the fields
 * keep their current values.
 */
package com.calvodex.pam360.core.preferences

import androidx.datastore.core.DataStore
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.model.response.GeneralSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class to manage general settings of the server
 */
class GeneralSettingsPreference(
    private val generalSettingsDataStore: DataStore<GeneralSettings>,
    private val organizationPreferences: OrganizationPreferences,
) : DefaultLifecycleObserver {

    /**
     * Volatile so threads reading these flags see the values written by the IO collector.
     */
    @Volatile
    var isSmartLoginEnabled: Boolean = false

    @Volatile
    var isPersonalTabEnabled: Boolean = true

    @Volatile
    var isSwiftLoginEnabled: Boolean = true

    @Volatile
    var isCertificateManagementEnabled: Boolean = true

    @Volatile
    var isSSKKeysEnabled: Boolean = true

    @Volatile
    var enforcePersonalPasswordPolicy: Boolean = true

    @Volatile
    var isOfflineEnabled: Boolean = true

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // lifecycleScope cancels this collection when the owner is destroyed.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            generalSettingsDataStore.data
                .collect { settingsContainer ->
                    val orgSpecificSettingsDetails =
                        settingsContainer.list.find { details -> details.orgName == organizationPreferences.orgUrlName.lowercase() }
                    orgSpecificSettingsDetails?.settings?.let { settings ->
                        with(settings.userSpecificSettings) {
                            // Qualified because inside with the bare name resolves to the user
                            // settings' own property.
                            this@GeneralSettingsPreference.isPersonalTabEnabled = isPersonalTabEnabled
                            isSwiftLoginEnabled = isFingerPrintAuthAccess
                            isOfflineEnabled = !isOfflinePasswordCacheDisabled
                        }
                        // A null miscellaneous block leaves both flags unchanged, while a null
                        // field inside it turns that feature off.
                        settings.miscellaneous?.apply {
                            isSSKKeysEnabled = enableSSHKeyFeature ?: false
                            isCertificateManagementEnabled = enableCertificateFeature ?: false
                        }
                        enforcePersonalPasswordPolicy =
                            settings.personalPasswords.enforcePersonalPasswordPolicy ?: false
                        isSmartLoginEnabled = settings.userManagement.allowSmartSignIn
                    }
                }
        }
    }
}
