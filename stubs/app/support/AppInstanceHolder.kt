// Stand-in for the vendor app-lock library's manager (its own code can't be had), with only what the tree
// doesn't do itself: it starts the tree's AuthenticationActivity for a result with the extras that activity
// reads, tells the device's modes (from the app's authenticator app.account.HttpRequest, set up by its
// initialize) and enrolment, and answers for a key tag from the tree's own store and crypto: the saved mode
// (SharedPrefsStore), and dropping the tag's store and key-store keys (PersistenceUtil, EncryptionUtil), as
// the tree's AppAuthenticator.callOnSuccessfulUserReset does.
@file:JvmName("AppInstanceHolderStub")
package app.support

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.model.enums.SecondaryAuthMode
import app.model.enums.SharedPrefsStore
import app.account.HttpRequest
import auth.result.AuthResult
import com.zoho.authentication.activities.AuthenticationActivity
import com.zoho.authentication.util.EncryptionUtil
import com.zoho.authentication.util.PersistenceUtil

class AppInstanceHolder private constructor(private val authenticator: HttpRequest) {

    private val context: Context get() = authenticator.app

    val application get() = authenticator.app

    val keyguardManager: Lazy<KeyguardManager?> = lazy { context.getSystemService(KeyguardManager::class.java) }

    @Suppress("DEPRECATION")
    val fingerprintManager: Lazy<FingerprintManager?> = lazy { context.getSystemService(FingerprintManager::class.java) }

    val supportedModes: ArrayList<SecondaryAuthMode> get() = authenticator.availableAuthModes

    /** Finds the modes the device offers again; true when biometrics is one of them. */
    fun isSupportedMode(): Boolean {
        authenticator.load()
        return supportedModes.contains(SecondaryAuthMode.BIOMETRICS)
    }

    fun hasBiometricsEnrolled(): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    /** The mode saved for a key tag, or NO_SECONDARY_AUTH_MODE_SELECTED when none is. */
    fun getSavedMode(keyTag: String?): SecondaryAuthMode =
        SharedPrefsStore(application, keyTag).getString("currentAuthModeSaveTag", null)
            ?.takeIf { it.isNotEmpty() }?.let { fromStringCode(it) } ?: SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED

    fun getAuthMode(keyTag: String): SecondaryAuthMode = getSavedMode(keyTag)

    /** Starts the authentication screen for a result; isLogin reads the saved secret back, else saves one. */
    fun authenticate(
        fragment: Fragment,
        requestCode: Int,
        authMode: SecondaryAuthMode,
        isLogin: Boolean,
        secret: String,
        keyTag: String,
        dialogClass: Class<*>? = null,
        title: String? = null,
        description: String? = null,
        promptInfo: BiometricPrompt.PromptInfo? = null
    ) {
        val extra = "com.zoho.authentication.activities.extra."
        val intent = Intent(fragment.requireContext(), AuthenticationActivity::class.java)
            .putExtra("requestCodeExtraTag", requestCode)
            .putExtra("isLoginExtrasTag", isLogin)
            .putExtra("secureModeSelectedExtrasTag", authMode.toString())
            .putExtra("passphraseToSaveExtrasTag", secret)
            .putExtra("keyStoreAliasExtrasTag", keyTag)
        when (authMode) {
            SecondaryAuthMode.PIN_CODE -> intent.putExtra("pinParametersSerializable", dialogClass?.name)
            SecondaryAuthMode.FINGERPRINT -> intent.putExtra("fingerprintFragmentSerializable", dialogClass?.name)
            SecondaryAuthMode.CONFIRM_CREDENTIALS -> intent.putExtra(extra + "confirm_credential_title", title)
                .putExtra(extra + "confirm_credential_description", description)
            SecondaryAuthMode.BIOMETRICS -> promptInfo?.let {
                intent.putExtra(extra + "biometrics_title", it.title.toString())
                    .putExtra(extra + "biometrics_sub_title", it.subtitle?.toString())
                    .putExtra(extra + "biometrics_description", it.description?.toString())
                    .putExtra(extra + "biometrics_negative_btn_txt", it.negativeButtonText.toString())
                    .putExtra(extra + "biometrics_is_confirmation_required", it.isConfirmationRequired)
                    .putExtra(extra + "biometrics_is_device_credentials_required", it.isDeviceCredentialAllowed)
            }
            else -> {}
        }
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Drops what is saved for a key tag and its keystore keys. */
    fun delete(keyTag: String) {
        val persistence = PersistenceUtil(application, keyTag)
        persistence.dropAllSecrets()
        val encryption = EncryptionUtil.Builder(persistence).build()
        encryption.deleteSecretKeyInKeyStore(keyTag + "_0")
        encryption.deleteSecretKeyInKeyStore(keyTag + "_1")
    }

    fun clearKey(keyTag: String) = delete(keyTag)

    fun deleteKey(keyTag: String) = delete(keyTag)

    companion object {
        @Volatile
        private var instance: AppInstanceHolder? = null

        @JvmStatic
        fun getInstance(): AppInstanceHolder = getDefaultInstance()

        @JvmStatic
        fun getDefaultInstance(): AppInstanceHolder =
            instance ?: synchronized(this) {
                instance ?: AppInstanceHolder(HttpRequest.dINSTANCE).also { instance = it }
            }

        /** The result the authentication screen put in its reply. */
        @JvmStatic
        fun getAuthenticatorResult(data: Intent): AuthResult = authenticatorResult(data)
    }
}

fun Intent.getAuthenticatorResult(): AuthResult = authenticatorResult(this)
