/*
 * Runs the splash step inside LoginActivity. On creation it looks for a legacy preferences file
 * and, if one is present, derives a key into Encryptor and hands control to a device security
 * check. Without the legacy file, it may rewrite a stored localized local-domain name to LOCAL for
 * installs whose recorded app version is older than 4.2.3, then asks LoginActivity to start login.
 * The continue button also starts login. onCreate must run before onViewCreated, because both read
 * legacyPreferencesFile.
 */
package app.splash

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.launch.WhatsNewHelper
import app.databinding.ServerConfigBinding
import app.login2.BaseInjectedFragment
import app.paging2.createLocalizedResources
import app.security.checkDeviceSecurity
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import crypto.Encryptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.spec.InvalidKeySpecException
import java.util.Locale
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class SplashFragment : BaseInjectedFragment(3) {

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var updateUtil: WhatsNewHelper

    // The settings holder that the fragment injector sets (activity-level SettingsHolder).
    lateinit var settingsHolder: app.launch.SettingsHolder

    lateinit var binding: ServerConfigBinding
    private lateinit var legacyPreferencesFile: File
    /**
     * Non-null only when the legacy file existed during onCreate.
     */
    var legacySharedPreferences: SharedPreferences? = null
    /**
     * Encryptor is a shared object: its salt feeds the key derivation below, and its key field
     * receives the derived key.
     */
    private val cryptoHelper = Encryptor
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Points at the XML file that backs the pmp_preference SharedPreferences in this app's
        // data directory; whether this file exists is the only sign of a legacy install.
        legacyPreferencesFile =
            File("${Environment.getDataDirectory()}/data/${requireContext().packageName}/shared_prefs/pmp_preference.xml")
        if (legacyPreferencesFile.exists()) {
            legacySharedPreferences =
                requireContext().getSharedPreferences("pmp_preference", Context.MODE_PRIVATE)
            // Derive the key used to read the legacy preferences
            try {
                // The iteration count of 1000 and the 256-bit key length are fixed, and together
                // with the shared salt they make every derivation produce the same key.
                val pbeKeySpec = PBEKeySpec(
                    "PMPEncryptionKey".toCharArray(),
                    cryptoHelper.salt,
                    1000,
                    256
                )
                // If any of the three caught exceptions occurs, only a log entry is written and
                // cryptoHelper.key keeps its previous value.
                val keyFactory =
                    SecretKeyFactory.getInstance("PBCQohuQJA076Ddo992UnhNDE-GGL-SY", "BC")
                val secretKey = keyFactory.generateSecret(pbeKeySpec)
                cryptoHelper.key = SecretKeySpec(secretKey.encoded, "PBCQohuQJA076Ddo992UnhNDE-GGL-SY")
            } catch (exception: NoSuchAlgorithmException) {
                AppLogger.log("Legacy preference key derivation failed", exception)
            } catch (exception: NoSuchProviderException) {
                AppLogger.log("Legacy preference key derivation failed", exception)
            } catch (exception: InvalidKeySpecException) {
                AppLogger.log("Legacy preference key derivation failed", exception)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.continueButton.setOnClickListener {
            navigateToLogin()
        }
        // When the legacy file is present, navigation is left to checkDeviceSecurity or the
        // continue button, and the domain-name migration below does not run.
        if (legacyPreferencesFile.exists()) {
            lifecycleScope.launch(Dispatchers.Main) {
                checkDeviceSecurity(this@SplashFragment)
            }
        } else {
            // Compares version indexes rather than version strings. For example, a stored version
            // whose index is lower than that of 4.2.3 enters the migration, while any other value
            // goes straight to login.
            if (WhatsNewHelper.getVersionIndex(settingsHolder.settingsPreferences.currAppVersionName) < WhatsNewHelper.getVersionIndex("4.2.3")) {
                if (loginPreferences.isLoggedIn) {
                    val appDomainName = loginPreferences.domainName
                    val context = requireContext()
                    var foundLocalizedAuthName = false
                    // Every available locale is checked, so a domain name saved as any language's
                    // translation of the local authentication label is recognized; the loop
                    // continues after a match, which only sets the flag again.
                    for (supportedLocale in Locale.getAvailableLocales()) {
                        val resources =
                            context.createLocalizedResources(supportedLocale)
                        val localDomainName: String = resources.getString(R.string.login_fragment_local_domain_authentication_name)
                        if (localDomainName == appDomainName) {
                            foundLocalizedAuthName = true
                        }
                    }
                    // Only a stored name equal to one of those translations is replaced by LOCAL;
                    // any other domain name is kept, and login starts either way.
                    if (foundLocalizedAuthName) {
                        loginPreferences.domainName = "LOCAL"
                    }
                }
                navigateToLogin()
            } else {
                navigateToLogin()
            }
        }
    }

    /**
     * Casts the host to LoginActivity, so this throws a ClassCastException if the fragment is
     * attached to any other activity.
     */
    fun navigateToLogin() {
        val activity = requireActivity() as LoginActivity
        activity.startLogin()
    }

}
