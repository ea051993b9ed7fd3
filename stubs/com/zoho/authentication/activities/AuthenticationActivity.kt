// Stand-in for the vendor app-lock library's activity (the tree's com/zoho/authentication/activities/
// AuthenticationActivity.kt needs about 20 classes of that library that are missing). It does what
// app.support.AppInstanceHolder expects: it asks for the mode in its extras through androidx.biometric's
// BiometricPrompt, then on login reads the secret saved for the key tag back, else saves the given one
// (AES-GCM with a keystore key "<tag>_0", in the SharedPrefsStore named by the tag, mode under
// "currentAuthModeSaveTag"), and returns an AuthResult under "com.zoho.authentication.intentExtraForResult".
// The PIN mode shows the PIN dialog class named in its extras (the tree's app.pin.PinDialogFragment, which
// checks the PIN against the salted hash kept in the tag's store and reports back here).
package com.zoho.authentication.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.db.CryptoHelper
import app.model.enums.AuthErrorCode
import app.pin.ActivityThemeListener
import app.pin.PinDialogFragment
import app.pin.PinFragmentListener
import app.model.enums.SecondaryAuthMode
import app.model.enums.SharedPrefsStore
import app.support.fromStringCode
import auth.result.AuthResult
import com.calvodex.pmp.R
import com.zoho.authentication.model.PinParameters
import java.security.SecureRandom
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class AuthenticationActivity : AppCompatActivity(), ActivityThemeListener, PinFragmentListener {

    @JvmField
    var isLogin = false
    private var secret: String? = null
    private lateinit var keyTag: String
    private lateinit var authMode: SecondaryAuthMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        isLogin = intent.getBooleanExtra("isLoginExtrasTag", false)
        secret = intent.getStringExtra("passphraseToSaveExtrasTag")
        keyTag = intent.getStringExtra("keyStoreAliasExtrasTag") ?: return finishWith(AuthErrorCode.USER_INPUT_INVALID, "no key tag", null)
        authMode = runCatching { fromStringCode(intent.getStringExtra("secureModeSelectedExtrasTag")!!) }.getOrNull()
            ?: return finishWith(AuthErrorCode.UNSUPPORTED_AUTH_MODE, null, null)
        if (authMode == SecondaryAuthMode.PIN_CODE) return showPinDialog()
        if (authMode == SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED) {
            return finishWith(AuthErrorCode.UNSUPPORTED_AUTH_MODE, authMode.toString(), null)
        }
        val extra = "com.zoho.authentication.activities.extra."
        val credentials = authMode == SecondaryAuthMode.CONFIRM_CREDENTIALS ||
                intent.getBooleanExtra(extra + "biometrics_is_device_credentials_required", false)
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(intent.getStringExtra(extra + "biometrics_title") ?: intent.getStringExtra(extra + "confirm_credential_title")
                ?: getString(R.string.app_name))
            .setSubtitle(intent.getStringExtra(extra + "biometrics_sub_title"))
            .setDescription(intent.getStringExtra(extra + "biometrics_description") ?: intent.getStringExtra(extra + "confirm_credential_description"))
            .setConfirmationRequired(intent.getBooleanExtra(extra + "biometrics_is_confirmation_required", true))
        if (credentials) {
            builder.setAllowedAuthenticators(Authenticators.BIOMETRIC_WEAK or Authenticators.DEVICE_CREDENTIAL)
        } else {
            builder.setAllowedAuthenticators(Authenticators.BIOMETRIC_STRONG)
                .setNegativeButtonText(intent.getStringExtra(extra + "biometrics_negative_btn_txt") ?: getString(R.string.cancel_button_text))
        }
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onAuthenticated()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = when (errorCode) {
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                    setResult(RESULT_CANCELED, Intent().putExtra(RESULT_EXTRA, AuthResult(RESULT_CANCELED, null, errString, null)))
                    finish()
                }
                BiometricPrompt.ERROR_NO_BIOMETRICS -> finishWith(AuthErrorCode.BIOMETRICS_NOT_ADDED, errString, null)
                BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> finishWith(AuthErrorCode.LOCK_SCREEN_NOT_SET, errString, null)
                else -> finishWith(AuthErrorCode.OTHER_ERROR, errString, null)
            }
        }).authenticate(builder.build())
    }

    /** The PIN dialog: a new PIN (set, then confirmed) on save, the saved PIN on login. */
    @Suppress("DEPRECATION")
    private fun showPinDialog() {
        val pin = Class.forName(intent.getStringExtra("pinParametersSerializable")!!).getConstructor().newInstance() as PinDialogFragment
        pin.setBackgroundActivityTheme(this)
        pin.setIsLogin(isLogin)
        pin.setRequestCode(intent.getIntExtra("requestCodeExtraTag", 0))
        pin.setPersistence(persistenceUtil!!)
        pin.setStage(if (isLogin) PinDialogFragment.Stage.LOGIN else PinDialogFragment.Stage.SIGN_UP)
        pin.isCancelable = false
        pin.show(fragmentManager, "pinDialogFragmentTag")
    }

    private fun onAuthenticated() {
        val prefs = getSharedPreferences(keyTag, Context.MODE_PRIVATE)
        try {
            if (isLogin) {
                val saved = prefs.getString("passphraseSaveTag", null)
                val iv = prefs.getString("initialVectorSaveTag", null)
                if (saved.isNullOrEmpty() || iv.isNullOrEmpty()) return finishWith(AuthErrorCode.PERSISTENCE_ERROR, null, null)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, key(false), GCMParameterSpec(128, Base64.decode(iv, Base64.DEFAULT)))
                val plain = String(cipher.doFinal(Base64.decode(saved, Base64.DEFAULT)), Charsets.UTF_8)
                setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA, AuthResult(RESULT_OK, plain, null, null)))
            } else {
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, key(true))
                val encrypted = cipher.doFinal((secret ?: "").toByteArray(Charsets.UTF_8))
                prefs.edit().putString("passphraseSaveTag", Base64.encodeToString(encrypted, Base64.DEFAULT))
                    .putString("initialVectorSaveTag", Base64.encodeToString(cipher.iv, Base64.DEFAULT))
                    .putString("currentAuthModeSaveTag", authMode.toString()).commit()
                setResult(RESULT_OK, Intent().putExtra(RESULT_EXTRA, AuthResult(RESULT_OK, secret, null, null)))
            }
            finish()
        } catch (e: Exception) {
            prefs.edit().clear().commit()
            finishWith(AuthErrorCode.KEY_CORRUPT, getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name)), e)
        }
    }

    /** The keystore key of the tag; a save makes a new one. */
    private fun key(create: Boolean): SecretKey {
        val alias = keyTag + "_0"
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (!create) return keyStore.getKey(alias, null) as SecretKey
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build())
        return generator.generateKey()
    }

    // The tree's PIN dialog (app.pin.PinDialogFragment, its PinSubmitTask) reports here: a new PIN is kept as its
    // salted hash in the tag's store and the secret saved; an accepted PIN reads the secret back.
    val persistenceUtil: SharedPrefsStore? get() = SharedPrefsStore(application, keyTag)

    fun savePinPassphrase(pin: String?, pinParameters: PinParameters?) {
        val salt = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.DEFAULT).trim()
        getSharedPreferences(keyTag, Context.MODE_PRIVATE).edit().putString("saltToHashPinSaveTag", salt)
            .putString("hashedPinSaveTag", CryptoHelper.hash(pin + salt)).putString("minPinLengthExtrasTag", "4")
            .putString("maxPinLengthExtrasTag", pinParameters!!.maxPinLength.toString())
            .putString("pinErrorCountThresholdExtrasTag", pinParameters.pinMaxAllowdErrorWithoutWarning.toString())
            .putString("pinErrorCountMaxExtrasTag", pinParameters.pinMaxAllowedErrorWithWarning.toString())
            .putString("pinMaxErrorTimeOutCountAllowed", pinParameters.pinMaxAllowedErrorWithTimeoutWarning.toString()).commit()
        onAuthenticated()
    }

    fun retrieveSecret(userEnteredPin: String?) = onAuthenticated()

    fun onPinError(errorCode: AuthErrorCode, response: String?, error: Throwable?) = finishWith(errorCode, response, error)

    // The fingerprint dialog (fingerprint.FingerprintDialogFragment) ends here: an error, or the secret saved or read.
    fun setErrorResultAndFinish(errorCode: AuthErrorCode, errorMessage: CharSequence?, ex: Throwable?) = finishWith(errorCode, errorMessage, ex)

    fun savePassphrase(authModeToSave: SecondaryAuthMode?) = onAuthenticated()

    /** Too many wrong PINs: the tag's stored secret and PIN are dropped. */
    fun setNoSecondaryLogin() {
        getSharedPreferences(keyTag, Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun finishWith(errorCode: AuthErrorCode, message: CharSequence?, cause: Throwable?) {
        setResult(errorCode.code, Intent().putExtra(RESULT_EXTRA, AuthResult(errorCode.code, null, message, cause)))
        finish()
    }

    private companion object {
        const val RESULT_EXTRA = "com.zoho.authentication.intentExtraForResult"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
