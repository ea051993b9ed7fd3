/*
 * Runs one secondary-authentication request inside a short-lived activity. onCreate reads the
 * mode, login flag, secret and key-store alias from the launching intent, checks them, and passes
 * control to processAuthMode. That method prepares a keystore cipher or a fragment and shows the
 * matching biometric prompt, fingerprint dialog, device-credential prompt or PIN fragment. Results
 * come back through callbacks and onActivityResult into savePassphrase, savePinPassphrase or
 * retrieveSecret, which either encrypt and store the secret or decrypt and return it. The steps
 * share state through the activity's fields, above all the cipher inside cryptoHelper, which
 * processAuthMode must initialise before any crypto prompt. Normal outcomes finish through
 * setSuccessResultAndFinish or setErrorResultAndFinish, while several unexpected keystore
 * exceptions are rethrown as RuntimeException.
 */
package com.zoho.authentication.activities

import a5.BiometricPromptFactory
import android.app.DialogFragment
import android.app.Fragment
import android.app.FragmentTransaction
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.UserNotAuthenticatedException
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.Toast
import biometric.BiometricAuthCallback
import biometric.EnrollClickListener
import app.db.CryptoHelper
import app.pin.ActivityThemeListener
import app.pin.PinDialogFragment
import app.pin.PinFragmentListener
import app.pin.PinStage
import com.calvodex.pmp.R
import dialogbuilders.AlertDialogBuilder
import app.appupdate.BiometricPromptHelper
import app.support.AppInstanceHolder
import app.support.getUnsupportedModeMessage
import app.support.fromStringCode
import auth.result.AuthResult
import com.zoho.authentication.model.PinParameters
import app.data.AuthenticatorUtils
import app.model.enums.AuthErrorCode
import app.model.enums.SecondaryAuthMode
import app.model.enums.SharedPrefsStore
import app.account.BiometricSupport
import dialogparams.AlertBuilder
import androidx.appcompat.app.AppCompatActivity
import m0.IncludedLayouts
import fingerprint.FingerprintDialogFragment
import t.PromptInfo
import com.zoho.authentication.model.EncryptedObject
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * The activity acts as the PIN fragment's listener and as its theme source, since onCreate passes
 * itself to pinFragment.setBackgroundActivityTheme. Each instance serves one request. On its
 * normal paths it finishes itself after placing an AuthResult in the result intent.
 */
class AuthenticationActivity : AppCompatActivity(), PinFragmentListener, ActivityThemeListener {
    /**
     * This is assigned only in PIN_CODE mode. Reading it in any other mode throws
     * UninitializedPropertyAccessException, so only the PIN_CODE branches of processAuthMode touch
     * it.
     */
    lateinit var pinFragment: PinDialogFragment
    /**
     * It is created in onCreate only for BIOMETRICS and CONFIRM_CREDENTIALS.
     * authenticateWithCredentials and startCryptoAuthentication dereference it with !!, so they
     * must not run in the other modes.
     */
    var biometricPromptHelper : BiometricPromptHelper? = null
    /**
     * This is built in onCreate only for BIOMETRICS and CONFIRM_CREDENTIALS. It is also read
     * during the login mode-mismatch check, which happens only when authMode is BIOMETRICS.
     */
    var promptInfo : PromptInfo? = null
    /**
     * processAuthMode fills this in, either by loading the stored keystore key on login or by
     * generating a new one on setup. The cipher in cryptoHelper is then initialised with it.
     */
    var secretKey: SecretKey? = null
    /**
     * When true, the activity decrypts and returns the stored secret. When false, it encrypts and
     * stores passphraseToSave. It is a JvmField so Java code reads the plain field.
     */
    @JvmField var isLogin = false
    /**
     * This must be non-empty when isLogin is false. onCreate rejects a setup request whose value
     * is null or empty.
     */
    var passphraseToSave: String? = null
    /**
     * It names the preferences store given to SharedPrefsStore and is the prefix of both keystore
     * aliases, which end in "_0" or "_1".
     */
    var keyStoreAlias: String? = null
    var authMode: SecondaryAuthMode? = null
    lateinit var cryptoHelper: CryptoHelper
    /**
     * This is loaded from persistence in onCreate and flipped in storage on every successful save.
     * Together with the alias it decides which suffix names the current key and which one names
     * the next key.
     */
    var isPrimaryKeyAliasUsed = false
    /**
     * It is created by reflection in onCreate for FINGERPRINT mode only, and showFingerprintDialog
     * dereferences it.
     */
    var fingerprintFragment: FingerprintDialogFragment? = null
    var confirmCredentialTitle: String? = null
    /**
     * It is created right after super.onCreate. Every path that reaches processAuthMode or a save
     * or retrieve method has already set it, which the !! uses depend on.
     */
    var persistenceUtil: SharedPrefsStore? = null
    /**
     * This holds the last toast shown, so showToast can cancel it before showing the next one.
     */
    var toast: Toast? = null
    /**
     * While one of these flags is set, the next setup pass of processAuthMode shows a success or
     * failure toast for that mode and then clears the flag, so the message appears only once.
     */
    var shouldShowFingerprintToast = false
    var shouldShowBiometricToast = false
    var shouldShowLockscreenToast = false

    /**
     * Order matters here. Mode-specific setup, including setTheme for fingerprint, runs before
     * super.onCreate. Each early failure calls super.onCreate itself before finishing, because an
     * Activity must always call through before it returns from onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppInstanceHolder.getDefaultInstance()
        // Launching without extras throws NullPointerException at this line.
        val bundle = intent.extras!!
        // This falls back to DEFAULT_REQUEST_CODE (0) when absent. It is forwarded to the PIN
        // fragment as its request code or to the fingerprint fragment as its dialogType.
        val requestCode = bundle.getInt("requestCodeExtraTag", DEFAULT_REQUEST_CODE)
        isLogin = bundle.getBoolean("isLoginExtrasTag", false)
        val authModeStringCode = bundle.getString("secureModeSelectedExtrasTag", null)
        passphraseToSave = bundle.getString("passphraseToSaveExtrasTag", null)
        keyStoreAlias = bundle.getString("keyStoreAliasExtrasTag", null)
        // The later checks compare the mode with ===, which for enum constants gives the same
        // result as ==.
        authMode = fromStringCode(authModeStringCode)
        when {
            authMode === SecondaryAuthMode.BIOMETRICS -> {
                // The prompt helper delivers its callbacks on the main executor.
                biometricPromptHelper = BiometricPromptHelper(this, mainExecutor, BiometricAuthCallback(this, 1))
                // Each optional extra below replaces a PromptInfo field only when it is present,
                // so the builder's own values stay for any extra that is missing.
                val promptInfoBuilder = PromptInfo()
                var custom = bundle.getString("com.zoho.authentication.activities.extra.biometrics_title", null)
                if (custom != null) {
                    promptInfoBuilder.title = custom
                }
                custom = bundle.getString("com.zoho.authentication.activities.extra.biometrics_sub_title", null)
                if (custom != null) {
                    promptInfoBuilder.subtitle = custom
                }
                custom = bundle.getString("com.zoho.authentication.activities.extra.biometrics_description", null)
                if (custom != null) {
                    promptInfoBuilder.description = custom
                }
                custom = bundle.getString("com.zoho.authentication.activities.extra.biometrics_negative_btn_txt", null)
                if (custom != null) {
                    promptInfoBuilder.negativeButtonText = custom
                }
                // Both flags default to false. If device credentials are allowed here,
                // startCryptoAuthentication later rejects the prompt on API levels below 30, and
                // the fingerprint-to-biometrics login fallback below is not taken.
                promptInfoBuilder.isConfirmationRequired = bundle.getBoolean("com.zoho.authentication.activities.extra.biometrics_is_confirmation_required", false)
                promptInfoBuilder.isDeviceCredentialAllowed = bundle.getBoolean("com.zoho.authentication.activities.extra.biometrics_is_device_credentials_required", false)
                promptInfo = promptInfoBuilder.build()
            }
            authMode === SecondaryAuthMode.PIN_CODE -> {
                try {
                    // The extra holds a class name, not a serialised object. The class needs a
                    // public no-argument constructor and must be a PinDialogFragment. A missing
                    // name, an unknown class or a failed cast all land in the catch.
                    val pinFragmentName = bundle.getString("pinParametersSerializable")
                    pinFragment = Class.forName(pinFragmentName!!).getConstructor().newInstance() as PinDialogFragment
                } catch (ex: Exception) {
                    // super.onCreate is called before finishing because this path returns early
                    // and skips the later call.
                    super.onCreate(savedInstanceState)
                    setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", ex)
                    return
                }
                // The fragment gets the activity as its theme source and the login flag before
                // processAuthMode chooses its stage.
                pinFragment.setBackgroundActivityTheme(this)

                //the same activity is re-used for login and save passphrase..we have to ask if for login or for setup?
                pinFragment.setIsLogin(isLogin)
                pinFragment.setRequestCode(requestCode)
            }
        }
        // This check is separate from the when above, but the modes do not overlap, so at most one
        // of these setup blocks runs.
        if (authMode === SecondaryAuthMode.FINGERPRINT) {
            try {
                val fingerprintFragmentName = bundle.getString("fingerprintFragmentSerializable")
                // The fragment is created by reflection from a class name, with the same
                // no-argument-constructor rule as the PIN fragment.
                fingerprintFragment = Class.forName(fingerprintFragmentName!!).getConstructor().newInstance() as FingerprintDialogFragment
            } catch (ex: Exception) {
                super.onCreate(savedInstanceState)
                setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", ex)
                return
            }

            // transparent theme, so that the activity shows no title or background behind the dialog
            setTheme(R.style.Theme_AppAuthenticator_Transparent)
            // The dialog validates on login and enrols on setup, and it reuses the request code as
            // its dialogType.
            fingerprintFragment!!.validating = isLogin
            fingerprintFragment!!.dialogType = requestCode
        }
        if (authMode === SecondaryAuthMode.CONFIRM_CREDENTIALS) {
            // The title defaults to an empty string, so the !! below never fails. The description
            // extra is read and its value is discarded.
            confirmCredentialTitle = bundle.getString("com.zoho.authentication.activities.extra.confirm_credential_title", "")
            bundle.getString("com.zoho.authentication.activities.extra.confirm_credential_description", "")
            // Its callback is built with a different second argument from the BIOMETRICS callback,
            // so the two modes can be told apart when results arrive.
            biometricPromptHelper = BiometricPromptHelper(this, mainExecutor, BiometricAuthCallback(this, 0))
            val promptInfoBuilder = PromptInfo()
            promptInfoBuilder.title = confirmCredentialTitle!!
            promptInfoBuilder.isConfirmationRequired = false
            when {
                // API 30 and up allows only the device credential. API 28 and 29 use the separate
                // credential flag. Older levels allow strong biometrics or the credential.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> promptInfoBuilder.allowedAuthenticators = Authenticators.DEVICE_CREDENTIAL
                Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P -> promptInfoBuilder.isDeviceCredentialAllowed = true
                else -> promptInfoBuilder.allowedAuthenticators = (Authenticators.BIOMETRIC_STRONG or Authenticators.DEVICE_CREDENTIAL)
            }
            promptInfo = promptInfoBuilder.build()
        }
        // This runs after any setTheme call, so the transparent theme is in place when the
        // activity's window is set up.
        super.onCreate(savedInstanceState)
        // Persistence is scoped by the key-store alias, and CryptoHelper shares the same store.
        persistenceUtil = SharedPrefsStore(application, keyStoreAlias)
        cryptoHelper = CryptoHelper(persistenceUtil)
        // The flag is stored as the text "true" or "false". A missing entry parses to false.
        isPrimaryKeyAliasUsed = java.lang.Boolean.parseBoolean(persistenceUtil!!.getString("isPrimaryKeyAliasUsedSaveTag", java.lang.Boolean.toString(false)))
        // Selecting no secondary mode is an error on login. On setup it acts as a reset:
        // clearPersistence wipes the stored data and the current key, then the activity finishes
        // successfully with a null secret.
        if (authMode === SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED) {
            if (isLogin) {
                setErrorResultAndFinish(AuthErrorCode.OTHER_ERROR, resources.getString(R.string.login_error_no_secondary_login_configured_yet, resources.getString(R.string.secondary_login_name)), null)
            } else {
                clearPersistence()
                setSuccessResultAndFinish(resources.getString(R.string.success_secondary_login_reset_to_none, resources.getString(R.string.secondary_login_name)), null)
            }
            return
        }
        val appInstanceHolder = AppInstanceHolder.getDefaultInstance()
        appInstanceHolder.isSupportedMode()
        // The check runs against a copy of the supported list. authMode!! requires a recognised
        // mode at this point.
        val supportedModes = appInstanceHolder.supportedModes.clone() as ArrayList<*>
        if (!supportedModes.contains(authMode!!)) {
            // the saved mode is no longer supported, so its saved data is dropped
            if (authMode == AppInstanceHolder.getDefaultInstance().getSavedMode(keyStoreAlias)) {
                clearPersistence()
            }
            setErrorResultAndFinish(AuthErrorCode.UNSUPPORTED_AUTH_MODE, resources.getString(R.string.error_unsupported_login_mode, authMode!!.getUnsupportedModeMessage()), IllegalArgumentException(authMode.toString()))
            return
        }
        if (!isLogin) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one stops a setup
            // request.
            if (TextUtils.isEmpty(passphraseToSave)) {
                setErrorResultAndFinish(AuthErrorCode.USER_INPUT_INVALID, resources.getString(R.string.error_trying_to_save_empty_secret), null)
                return
            }
        }
        // The saved mode is compared with the requested one only for logins. Setup may replace any
        // saved mode.
        val currentSavedAuthMode = AppInstanceHolder.getDefaultInstance().getSavedMode(keyStoreAlias)

        if (isLogin) {
            // A login whose mode differs from the saved one throws out of onCreate instead of
            // returning an error result. The only exception is the fallback below.
            if (authMode !== currentSavedAuthMode) {
                // a fingerprint login may go on with biometrics when device credentials are not allowed
                if (authMode === SecondaryAuthMode.BIOMETRICS && currentSavedAuthMode === SecondaryAuthMode.FINGERPRINT && !promptInfo!!.isDeviceCredentialAllowed) {
                    processAuthMode()
                    return
                }
                throw IllegalArgumentException("current mode: $currentSavedAuthMode, but login attempted with $authMode")
            }
        }
        processAuthMode()
    }

    /**
     * onActivityResult also re-runs this after an enrolment or settings screen returns, so every
     * setup branch checks enrolment again instead of trusting the earlier pass. For crypto modes
     * it must leave cryptoHelper.cipher initialised before showing a prompt: decrypt mode with the
     * stored IV on login, encrypt mode with a new key on setup. Modes without a branch do nothing.
     */
    fun processAuthMode() {
        when (authMode) {
            SecondaryAuthMode.BIOMETRICS -> if (isLogin) {
                //check if the device supports the login type
                if (!AppInstanceHolder.getDefaultInstance().isSupportedMode()) {
                    setErrorResultAndFinish(
                        AuthErrorCode.UNSUPPORTED_AUTH_MODE,
                        resources.getString(R.string.error_unsupported_login_mode, authMode!!.getUnsupportedModeMessage()),
                        IllegalArgumentException(authMode.toString())
                    )
                    return
                }

                //check if user has added biometrics
                if (!AppInstanceHolder.getDefaultInstance().hasBiometricsEnrolled()) {
                    val errorMessage = resources.getString(R.string.error_key_permanently_invalidated_since_no_biometrics, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.BIOMETRICS_NOT_ADDED, errorMessage, null)
                    return
                }

                //check whether there is an IV to login
                val iv = persistenceUtil!!.getString("initialVectorSaveTag", null)
                if (TextUtils.isEmpty(iv)) {
                    clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, resources.getString(R.string.secret_not_saved_properly_iv_empty), null)
                    return
                }
                try {
                    val keyAlias = getKeyAlias()
                    // A KeyStore must be loaded before getKey. Passing null loads it with no input
                    // stream or password.
                    cryptoHelper.keyStore.load(null)
                    // getKey returns null when nothing is stored under the alias. That case
                    // becomes a KEY_CORRUPT result with a wipe.
                    secretKey = cryptoHelper.keyStore.getKey(keyAlias, null) as SecretKey?
                    if (secretKey == null) {
                        clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, resources.getString(R.string.biometrics_not_configured_in_app), null)
                        return
                    }
                    // The IV is decoded from Base64 and the cipher is set to decrypt. Its doFinal
                    // call happens later in savePassphrase, after the prompt has authenticated it.
                    cryptoHelper.cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
                } catch (ex: InvalidKeyException) {
                    // KeyPermanentlyInvalidatedException is a subtype of InvalidKeyException. Only
                    // that subtype becomes an error result with a wipe, and any other invalid-key
                    // cause is rethrown.
                    if (ex !is KeyPermanentlyInvalidatedException) {
                        throw RuntimeException(ex)
                    }
                    val errorMessage = resources.getString(R.string.error_key_permanently_invalidated_due_to_biometrics_addition, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.KEY_INVALIDATED_DUE_TO_BIOMETRICS_ADDITION, errorMessage, ex)
                    return
                } catch (e: InvalidAlgorithmParameterException) {
                    // Rethrown exceptions like this one leave the activity through processAuthMode
                    // without a result being set.
                    throw RuntimeException(e)
                } catch (e: IOException) {
                    throw RuntimeException(e)
                } catch (e: CertificateException) {
                    throw RuntimeException(e)
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                } catch (e: UnrecoverableKeyException) {
                    // An unrecoverable key is handled like an invalidated one: stored data and the
                    // key are cleared and a dedicated error code is returned.
                    val errorMessage = resources.getString(R.string.error_key_unrecoverable_due_to_user_change_or_credential_removal, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.KEY_UNRECOVERABLE_DUE_TO_USER_CHANGE_OR_CREDENTIAL_REMOVAL, errorMessage, e)
                    return
                } catch (e: KeyStoreException) {
                    throw RuntimeException(e)
                }
                // The prompt now runs with the decrypt-mode cipher as its crypto object.
                startCryptoAuthentication()
            } else {
                try {
                    if (!AppInstanceHolder.getDefaultInstance().isSupportedMode()) {
                        setErrorResultAndFinish(
                            AuthErrorCode.UNSUPPORTED_AUTH_MODE,
                            resources.getString(R.string.error_unsupported_login_mode, authMode!!.getUnsupportedModeMessage()),
                            IllegalArgumentException(authMode.toString())
                        )
                        return
                    }
                    // Without enrolled biometrics the setup does not fail. It shows the enrol
                    // dialog and waits, and processAuthMode runs again once enrolment returns.
                    if (!AppInstanceHolder.getDefaultInstance().hasBiometricsEnrolled()) {
                        if (shouldShowBiometricToast) {
                            val toastMessage = getString(R.string.failure_toast_biometrics_add_failed)
                            showToast(toastMessage)
                            shouldShowBiometricToast = false
                        }

                        // user has no biometrics. then we start adding biometrics and return
                        showAddBiometricDialog()
                        return
                    }
                    if (shouldShowBiometricToast) {
                        val toastMessage = getString(R.string.success_toast_biometrics_added_successfully)
                        showToast(toastMessage)
                        shouldShowBiometricToast = false
                    }
                    // The new key uses the suffix opposite to getKeyAlias. With alias "vault" and
                    // the flag false, it is created as "vault_0" while getKeyAlias still names
                    // "vault_1". Both the biometric and the fingerprint setup request the key with
                    // the FINGERPRINT mode.
                    val result = cryptoHelper.generateKey(SecondaryAuthMode.FINGERPRINT, keyStoreAlias + if (isPrimaryKeyAliasUsed) "_1" else "_0")
                    secretKey = result.secretKey as SecretKey
                    // No IV is passed, so the cipher picks one itself. savePassphrase reads it
                    // later through cipher.iv and stores it.
                    cryptoHelper.cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                    startCryptoAuthentication()
                } catch (ex: InvalidKeyException) {
                    throw RuntimeException(ex)
                } catch (ex: InvalidAlgorithmParameterException) {
                    throw RuntimeException(ex)
                }
            }
            SecondaryAuthMode.FINGERPRINT -> if (isLogin) {
                //check if the device supports the auth type and if user has added fingerPrint
                val appInstanceHolder = AppInstanceHolder.getDefaultInstance()
                // fingerprintManager.value may be null. The == true comparison turns that case
                // into false, so the branch behaves as if no fingerprint is enrolled.
                val supportsFingerPrint = appInstanceHolder.supportedModes.contains(SecondaryAuthMode.FINGERPRINT) && appInstanceHolder.fingerprintManager.value?.hasEnrolledFingerprints() == true
                if (!supportsFingerPrint) {
                    val errorMessage = resources.getString(R.string.error_key_permanently_invalidated_since_no_fingerprint, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.FINGERPRINT_NOT_ADDED, errorMessage, null)
                    return
                }

                //check whether there is an IV to login
                val iv = persistenceUtil!!.getString("initialVectorSaveTag", null)
                if (TextUtils.isEmpty(iv)) {
                    val errorMessage = resources.getString(R.string.secret_not_saved_properly_iv_empty)
                    clearAndFinishWithError(AuthErrorCode.PERSISTENCE_ERROR, errorMessage, null)
                    return
                }
                try {
                    val keyAlias = getKeyAlias()
                    cryptoHelper.keyStore.load(null)
                    secretKey = cryptoHelper.keyStore.getKey(keyAlias, null) as SecretKey?
                    if (secretKey == null) {
                        clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, resources.getString(R.string.fingerprint_not_configured_in_app), null)
                        return
                    }
                    cryptoHelper.cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
                } catch (ex: InvalidKeyException) {
                    if (ex !is KeyPermanentlyInvalidatedException) {
                        throw RuntimeException(ex)
                    }
                    val errorMessage = resources.getString(R.string.error_key_permanently_invalidated_due_to_biometrics_addition, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.KEY_INVALIDATED_DUE_TO_BIOMETRICS_ADDITION, errorMessage, ex)
                    return
                } catch (e: InvalidAlgorithmParameterException) {
                    throw RuntimeException(e)
                } catch (e: IOException) {
                    throw RuntimeException(e)
                } catch (e: CertificateException) {
                    throw RuntimeException(e)
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                } catch (e: UnrecoverableKeyException) {
                    val errorMessage = resources.getString(R.string.error_key_unrecoverable_due_to_user_change_or_credential_removal, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.KEY_UNRECOVERABLE_DUE_TO_USER_CHANGE_OR_CREDENTIAL_REMOVAL, errorMessage, e)
                    return
                } catch (e: KeyStoreException) {
                    throw RuntimeException(e)
                }
                // The fingerprint dialog receives the cipher that was just initialised for
                // decryption.
                showFingerprintDialog()
            } else {
                try {
                    val appInstanceHolder = AppInstanceHolder.getDefaultInstance()
                    // This is the same support-and-enrolment test as the login branch. Here a
                    // failure leads to the enrol dialog instead of a wipe.
                    val supportsFingerPrint = appInstanceHolder.supportedModes.contains(SecondaryAuthMode.FINGERPRINT) && appInstanceHolder.fingerprintManager.value?.hasEnrolledFingerprints() == true
                    if (!supportsFingerPrint) {
                        if (shouldShowFingerprintToast) {
                            val toastMessage = getString(R.string.failure_toast_fingerprint_add_failed)
                            showToast(toastMessage)
                            shouldShowFingerprintToast = false
                        }
                        // user has no fingerPrint. then we start adding fingerPrint and return
                        showAddFingerprintDialog()
                        return
                    }
                    if (shouldShowFingerprintToast) {
                        val toastMessage = getString(R.string.success_toast_fingerprint_added_successfully)
                        showToast(toastMessage)
                        shouldShowFingerprintToast = false
                    }
                    // The new key is named the same way as in the biometric setup: the suffix
                    // opposite to getKeyAlias, which becomes current once the save flips the flag.
                    val keyGenerationResult = cryptoHelper.generateKey(SecondaryAuthMode.FINGERPRINT, keyStoreAlias + if (isPrimaryKeyAliasUsed) "_1" else "_0")
                    secretKey = keyGenerationResult.secretKey as SecretKey
                    cryptoHelper.cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                    showFingerprintDialog()
                } catch (e: InvalidKeyException) {
                    throw RuntimeException(e)
                } catch (e: InvalidAlgorithmParameterException) {
                    throw RuntimeException(e)
                }
            }
            // The credential mode prepares no cipher. It only requires a supported mode and a
            // secure device before showing the prompt.
            SecondaryAuthMode.CONFIRM_CREDENTIALS -> if (isLogin) {
                val appInstanceHolder = AppInstanceHolder.getDefaultInstance()
                val keyguardManager = appInstanceHolder.keyguardManager
                //check if the device supports the auth type
                val supportsCredentials = keyguardManager.value != null && appInstanceHolder.supportedModes.contains(SecondaryAuthMode.CONFIRM_CREDENTIALS) && keyguardManager.value!!.isDeviceSecure()
                //check if user has added device screen lock
                if (!supportsCredentials) {
                    val errorMessage = resources.getString(R.string.error_key_permanently_invalidated_since_no_lock_screen, resources.getString(R.string.secondary_login_name))
                    clearAndFinishWithError(AuthErrorCode.LOCK_SCREEN_NOT_SET, errorMessage, null)
                    return
                }
                authenticateWithCredentials()
            } else {
                val appInstanceHolder = AppInstanceHolder.getDefaultInstance()
                val keyguardManager = appInstanceHolder.keyguardManager
                //check if the device supports the auth type
                val supportsCredentials = keyguardManager.value != null && appInstanceHolder.supportedModes.contains(SecondaryAuthMode.CONFIRM_CREDENTIALS) && keyguardManager.value!!.isDeviceSecure()
                if (!supportsCredentials) {
                    if (shouldShowLockscreenToast) {
                        val toastMessage = getString(R.string.failure_toast_device_lockscreen_setup_failed)
                        showToast(toastMessage)
                        shouldShowLockscreenToast = false
                    }
                    // user has no screen lock. then we start adding screen lock
                    showConfirmationDialog(getString(R.string.add_device_lock_dialog_title), getString(R.string.add_device_lock_dialog_description, getString(R.string.app_name)), getString(android.R.string.cancel), getString(R.string.add_device_lock_dialog_positive_button_text), SecondaryAuthMode.CONFIRM_CREDENTIALS)
                    return
                }
                if (shouldShowLockscreenToast) {
                    val toastMessage = getString(R.string.success_toast_device_lockscreen_added_successfully)
                    showToast(toastMessage)
                    shouldShowLockscreenToast = false
                }
                authenticateWithCredentials()
            }
            SecondaryAuthMode.PIN_CODE -> if (isLogin) {
                // Persistence and stage must be set before the fragment is shown. The fragment is
                // not cancelable, so onBackPressed leaves it alone.
                pinFragment.setPersistence(persistenceUtil!!)
                pinFragment.setStage(PinStage.LOGIN)
                pinFragment.setCancelable(false)
                // A dialog-style fragment is shown as its own window. Otherwise it is added over
                // android.R.id.content with a back-stack entry, which is where onBackPressed looks
                // for it.
                if (pinFragment.isShowAsDialog()) {
                    pinFragment.show(fragmentManager, "pinDialogFragmentTag")
                } else {
                    val ft: FragmentTransaction = fragmentManager.beginTransaction()
                    pinFragment.setCustomAnimations(ft)
                    ft.add(android.R.id.content, pinFragment).addToBackStack("pinDialogFragmentTag").commit()
                }
            } else {
                pinFragment.setPersistence(persistenceUtil!!)
                pinFragment.setStage(PinStage.SIGN_UP)
                pinFragment.setCancelable(false)
                if (pinFragment.isShowAsDialog()) {
                    pinFragment.show(fragmentManager, "pinDialogFragmentTag")
                } else {
                    // The setup path adds the full-screen fragment without calling
                    // setCustomAnimations, unlike the login path.
                    fragmentManager.beginTransaction().add(android.R.id.content, pinFragment).addToBackStack("pinDialogFragmentTag").commit()
                }
            }
            else -> Unit
        }
    }

    /**
     * canAuthenticate is queried on a manager built from BiometricPromptFactory, but every branch
     * makes the same call. The prompt gets only the promptInfo built in onCreate and a null crypto
     * object, so no cipher is tied to this prompt.
     */
    fun authenticateWithCredentials() {
        val biometricManager = IncludedLayouts(BiometricPromptFactory(this, 3))
        when (biometricManager.canAuthenticate()) {
            -1 -> biometricPromptHelper!!.authenticate(promptInfo!!, null)
            11 -> biometricPromptHelper!!.authenticate(promptInfo!!, null)
            else -> biometricPromptHelper!!.authenticate(promptInfo!!, null)
        }
    }

    /**
     * This must run after processAuthMode has initialised cryptoHelper.cipher, because the cipher
     * is wrapped here as the crypto object for the prompt.
     */
    fun startCryptoAuthentication(){
        val prompt = biometricPromptHelper!!
        val info = promptInfo!!
        val cryptoObject = BiometricSupport(cryptoHelper.cipher)
        // a crypto-based prompt allows neither weak biometrics nor, before API 30, device credentials
        val authenticators = AuthenticatorUtils.getConsolidatedAuthenticators(info, cryptoObject)
        // The check masks the low eight bits of the consolidated authenticator value. Both checks
        // throw before any prompt is shown.
        if ((authenticators and 0xff) == 255) {
            throw IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.")
        }
        if (Build.VERSION.SDK_INT < 30 && AuthenticatorUtils.isDeviceCredentialAllowed(authenticators)) {
            throw IllegalArgumentException("Crypto-based authentication is not supported for device credential prior to API 30.")
        }
        // The prompt is shown only when both checks pass. Its result reaches the
        // BiometricAuthCallback that onCreate created.
        prompt.authenticate(info, cryptoObject)
    }

    /**
     * The fragment is forced to show as a dialog window. It receives the current cipher as a
     * FingerprintManager.CryptoObject, plus the manager, which may be null.
     */
    fun showFingerprintDialog() {
        (fingerprintFragment as DialogFragment).setShowsDialog(true)
        val fingerprintManager = AppInstanceHolder.getDefaultInstance().fingerprintManager.value
        fingerprintFragment!!.cryptoObject = FingerprintManager.CryptoObject(cryptoHelper.cipher)
        fingerprintFragment!!.fingerprintManager = fingerprintManager
        (fingerprintFragment as DialogFragment).show(fragmentManager, "fingerprintDialogFragmentTag")
    }

    /**
     * The current key's suffix depends on the flag: "_0" when it is true, "_1" when it is false.
     * For alias "vault" with the flag true this returns "vault_0", which is the key a save created
     * while the flag was still false.
     */
    fun getKeyAlias(): String {
        return keyStoreAlias + if (isPrimaryKeyAliasUsed) "_0" else "_1"
    }

    /**
     * This asks the user to enrol biometrics. The dialog's listeners get BIOMETRICS as the mode to
     * act on.
     */
    fun showAddBiometricDialog() {
        showConfirmationDialog(getString(R.string.add_biometric_dialog_title), getString(R.string.add_biometric_dialog_description, getString(R.string.app_name)), getString(android.R.string.cancel), getString(R.string.add_biometric_dialog_positive_button_text), SecondaryAuthMode.BIOMETRICS)
    }

    /**
     * This is the same confirmation dialog as for biometrics, but worded for fingerprints and
     * tagged with the FINGERPRINT mode.
     */
    fun showAddFingerprintDialog() {
        showConfirmationDialog(getString(R.string.add_fingerprint_dialog_title), getString(R.string.add_fingerprint_dialog_description, getString(R.string.app_name)), getString(android.R.string.cancel), getString(R.string.add_fingerprint_dialog_positive_button_text), SecondaryAuthMode.FINGERPRINT)
    }

    /**
     * Nothing is shown once the activity is finishing, so the dialog is never attached to a window
     * that is closing. The dialog cannot be dismissed by tapping outside it or pressing back. When
     * posLabel is null, only the negative button appears.
     */
    fun showConfirmationDialog(title: String, message: String, negLabel: String, posLabel: String?, secondaryAuthMode: SecondaryAuthMode) {
        if (!isFinishing) {
            val builder = AlertDialogBuilder(this)
            val params = builder.params as AlertBuilder
            params.title = title
            params.message = message
            params.cancelable = false
            if (posLabel != null) {
                builder.setPositiveButton(posLabel, EnrollClickListener(secondaryAuthMode, this, 0))
            }
            builder.setNegativeButton(negLabel, EnrollClickListener(secondaryAuthMode, this, 1))
            builder.create().show()
        }
    }

    fun showToast(toastMessage: String) {
        // Any earlier toast is cancelled first, so a quick sequence of messages shows only the
        // newest one instead of a queue.
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(applicationContext, toastMessage, Toast.LENGTH_LONG)
        toast!!.show()
    }

    /**
     * On login, decrypts the saved secret with the prepared cipher and returns it to the calling app.
     * Otherwise encrypts the secret and saves it to persistence for future use.
     *
     * @param authModeToSave - the authMode to be saved for future use
     */
    fun savePassphrase(authModeToSave: SecondaryAuthMode?) {
        // On login, the decrypt cipher that processAuthMode initialised and the prompt
        // authenticated reverses the stored Base64 ciphertext. On setup, the encrypt cipher stores
        // a new ciphertext and IV.
        if (isLogin) {
            val encryptedPassPhrase = persistenceUtil!!.getString("passphraseSaveTag", null)
            if (TextUtils.isEmpty(encryptedPassPhrase)) {
                clearAndFinishWithError(AuthErrorCode.PERSISTENCE_ERROR, resources.getString(R.string.secret_not_saved_properly_encrypted_passphrase_empty), null)
                return
            }
            // The stored value is Base64 written by the setup branch, so it is decoded before
            // decryption.
            val encryptedData = Base64.decode(encryptedPassPhrase, Base64.DEFAULT)
            try {
                // doFinal needs the cipher in decrypt mode with the matching IV and key. Wrong
                // data or a wrong key surfaces as one of the two exceptions caught below.
                val decryptedData = cryptoHelper.cipher.doFinal(encryptedData)
                var decodedPassphrase: String? = null
                try {
                    decodedPassphrase = String(decryptedData, Charsets.UTF_8)
                } catch (e: UnsupportedEncodingException) {
                    if (BiometricSupport.isDebug) {
                        Log.e("AuthenticationActivity", "", e)
                    }
                }
                val data = Intent()
                // The decrypted secret travels back to the caller in the AuthResult. It is null
                // only if the charset catch above ran.
                val result = AuthResult(RESULT_OK, decodedPassphrase, null, null)
                data.putExtra("com.zoho.authentication.intentExtraForResult", result)
                setResult(RESULT_OK, data)
                finish()
            } catch (e: IllegalBlockSizeException) {
                // A block-size or padding failure means the stored ciphertext or key no longer
                // match, so everything is wiped and KEY_CORRUPT is returned.
                clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name)), e)
            } catch (e: BadPaddingException) {
                clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name)), e)
            }
        } else {
            var encodedPassPhrase: String
            var encodedIV: String
            try {
                // The byte array starts empty, so the encryption below still runs if the UTF-8
                // conversion were to fail.
                var passphraseBytes = ByteArray(0)
                try {
                    passphraseBytes = passphraseToSave!!.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    if (BiometricSupport.isDebug) {
                        Log.e("AuthenticationActivity", "", e)
                    }
                }
                // The IV was chosen when processAuthMode initialised the cipher for encryption. It
                // has to be stored with the ciphertext so a later login can initialise decryption
                // with the same IV.
                val iv = cryptoHelper.cipher.iv
                val encryptedData = cryptoHelper.cipher.doFinal(passphraseBytes)
                // Base64.DEFAULT output may contain line breaks. The login path decodes it with
                // the same flag.
                encodedPassPhrase = Base64.encodeToString(encryptedData, Base64.DEFAULT)
                encodedIV = Base64.encodeToString(iv, Base64.DEFAULT)
            } catch (e: IllegalBlockSizeException) {
                setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", e)
                return
            } catch (e: BadPaddingException) {
                setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", e)
                return
            }

            if (TextUtils.isEmpty(encodedPassPhrase)) {
                setErrorResultAndFinish(AuthErrorCode.OTHER_ERROR, resources.getString(R.string.secret_not_saved_properly_encrypted_passphrase_empty_while_saving), null)
                return
            }
            if (TextUtils.isEmpty(encodedIV)) {
                setErrorResultAndFinish(AuthErrorCode.OTHER_ERROR, resources.getString(R.string.secret_not_saved_properly_iv_empty_while_saving), null)
                return
            }
            // All entries go into a single putAll call, so the ciphertext, IV, mode, alias flag
            // and cleared PIN fields are saved or rejected together.
            val keySaveToPersistence: MutableMap<String?, String?> = HashMap()
            keySaveToPersistence["passphraseSaveTag"] = encodedPassPhrase
            keySaveToPersistence["initialVectorSaveTag"] = encodedIV
            keySaveToPersistence["currentAuthModeSaveTag"] = authModeToSave.toString()
            // The flag is stored inverted. The next launch then reads the new value and
            // getKeyAlias names the key that processAuthMode just generated.
            keySaveToPersistence["isPrimaryKeyAliasUsedSaveTag"] = java.lang.Boolean.toString(!isPrimaryKeyAliasUsed)

            //set empty values for all the temporary values for pin saving.
            keySaveToPersistence["saltToHashPinSaveTag"] = ""
            keySaveToPersistence["hashedPinSaveTag"] = ""
            keySaveToPersistence["minPinLengthExtrasTag"] = ""
            keySaveToPersistence["pinErrorCountThresholdExtrasTag"] = ""
            keySaveToPersistence["pinErrorCountMaxExtrasTag"] = ""
            keySaveToPersistence["pinMaxErrorTimeOutCountAllowed"] = ""
            keySaveToPersistence["saltToGenerateSecretkeySaveTag"] = ""

            //reset any error counts
            keySaveToPersistence["failurePinCountSaveTag"] = ""
            keySaveToPersistence["failurePinWaitTimeoutSaveTag"] = ""
            keySaveToPersistence["pinLockoutTimeStampSaveTag"] = ""
            // The previous key is removed only after the write succeeds. On failure, both the old
            // stored data and the old key stay.
            if (persistenceUtil!!.putAll(keySaveToPersistence)) {
                //generation from alias removed after successfully saving the passphrase
                cryptoHelper.removeKey(getKeyAlias())
                val successMessage = resources.getString(R.string.passphrase_saved_successfully)
                setSuccessResultAndFinish(successMessage, null)
            } else {
                val errorMessage = resources.getString(R.string.passphrase_save_failed)
                setErrorResultAndFinish(AuthErrorCode.PERSISTENCE_ERROR, errorMessage, null)
            }
        }
    }

    /**
     * Only PERSISTENCE_ERROR and KEY_CORRUPT wipe stored data, and only that path forwards the
     * exception. Every other code returns an error and keeps the saved state.
     */
    fun handleError(errorCode: AuthErrorCode, errorMessage: String, ex: NumberFormatException?) {
        if (errorCode == AuthErrorCode.PERSISTENCE_ERROR || errorCode == AuthErrorCode.KEY_CORRUPT) {
            clearAndFinishWithError(errorCode, errorMessage, ex)
        } else {
            setErrorResultAndFinish(errorCode, errorMessage, null)
        }
    }

    /**
     * This method clears all the data which saved in the persistence and finish
     * the activity by returning the corresponding errorCode and errorMessage to the calling app
     */
    fun clearAndFinishWithError(errorCode: AuthErrorCode, errorMessage: String?, ex: Throwable?) {
        // A null message becomes an empty string before the wipe and the error result.
        val message = errorMessage ?: ""
        clearPersistence()
        setErrorResultAndFinish(errorCode, message, ex)
    }

    /**
     * This method retrieves the encryptedData from persistence and decrypts it, with the pin if the secret
     * was saved with one, otherwise with the key of the current alias.
     *
     * If the key can't be recovered, all the secret is erased from persistence and an error is given back to the calling app.
     *
     * On successful decryption, the decryptedData obtained will be given back to the calling app.
     */
    fun retrieveSecret(userEnteredPin: String?) {
        // The stored ciphertext and IV are bundled with no salt. A missing PIN flag parses to
        // false, which selects decryption by keystore alias.
        val passphraseSaved = persistenceUtil!!.getString("passphraseSaveTag", null)
        val initVectSaved = persistenceUtil!!.getString("initialVectorSaveTag", null)
        val isPinGenAfterCodeChange = java.lang.Boolean.parseBoolean(persistenceUtil!!.getString("isPinGenAfterCodeChange", java.lang.Boolean.toString(false)))
        val encryptedPassphrase = EncryptedObject(passphraseSaved, initVectSaved, null)
        val decryptedPassphrase: String?
        decryptedPassphrase = try {
            // The PIN route is used only when a PIN is supplied and the save recorded that it was
            // PIN-based. A call with null, as onActivityResult makes, always decrypts with the key
            // named by getKeyAlias.
            if (!TextUtils.isEmpty(userEnteredPin) && isPinGenAfterCodeChange) {
                cryptoHelper.decryptWithPin(encryptedPassphrase, userEnteredPin)
            } else {
                cryptoHelper.decryptWithAlias(encryptedPassphrase, getKeyAlias())
            }
        } catch (exception: InvalidKeyException) {
            // A permanently invalidated key wipes the stored data and returns KEY_CORRUPT.
            if (exception is KeyPermanentlyInvalidatedException) {
                val errorMessage = getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name))
                clearAndFinishWithError(AuthErrorCode.KEY_CORRUPT, errorMessage, exception)
            } else {
                // Any other invalid-key error in credential mode on API 29 returns WEAK_BIOMETRICS
                // without a wipe. Everywhere else it is rethrown.
                if (authMode === SecondaryAuthMode.CONFIRM_CREDENTIALS && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    setErrorResultAndFinish(AuthErrorCode.WEAK_BIOMETRICS, resources.getString(R.string.confirm_credential_failed_weak_biometrics_used), exception)
                    return
                }
                throw RuntimeException(exception)
            }
            return
        } catch (e: BadPaddingException) {
            val errorMessage = getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name))
            setErrorResultAndFinish(AuthErrorCode.EXCEPTION, errorMessage, e)
            return
        } catch (e: IllegalBlockSizeException) {
            val errorMessage = getString(R.string.error_key_corrupt, getString(R.string.secondary_login_name))
            setErrorResultAndFinish(AuthErrorCode.EXCEPTION, errorMessage, e)
            return
        } catch (e: CertificateException) {
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: IOException) {
            throw RuntimeException(e)
        } catch (e: UnrecoverableKeyException) {
            val errorMessage = resources.getString(R.string.error_key_unrecoverable_due_to_user_change_or_credential_removal, resources.getString(R.string.secondary_login_name))
            clearAndFinishWithError(AuthErrorCode.KEY_UNRECOVERABLE_DUE_TO_USER_CHANGE_OR_CREDENTIAL_REMOVAL, errorMessage, e)
            return
        } catch (e: KeyStoreException) {
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException(e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException(e)
        } catch (e: NoSuchProviderException) {
            throw RuntimeException(e)
        } catch (e: UnrecoverableEntryException) {
            throw RuntimeException(e)
        }
        // A successful decryption that produces null or an empty string is treated as a
        // persistence fault, and stored data is wiped.
        if (TextUtils.isEmpty(decryptedPassphrase)) {
            clearAndFinishWithError(AuthErrorCode.PERSISTENCE_ERROR, "aaSecret empty", null)
            return
        }
        val data = Intent()
        val result = AuthResult(RESULT_OK, decryptedPassphrase, null, null)
        data.putExtra("com.zoho.authentication.intentExtraForResult", result)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * This method saves the pinParameters, the hashed pin and the encrypted secret to persistence for future use.
     *
     * pin and pinParameters are only used for [SecondaryAuthMode.PIN_CODE]
     *
     * @param pin              - pin entered by user
     * @param pinParameters    - limits of the pin
     */
    fun savePinPassphrase(pin: String?, pinParameters: PinParameters?) {
        // In PIN mode this gets the user's PIN and its limits. onActivityResult calls it with both
        // arguments null for the other modes, once the credential check has succeeded.
        try {
            val keySaveToPersistence: MutableMap<String?, String?> = HashMap()

            if (authMode == SecondaryAuthMode.PIN_CODE) {
                if (pin == null) {
                    setErrorResultAndFinish(AuthErrorCode.USER_INPUT_INVALID, resources.getString(R.string.save_passphrase_failed_because_pin_null), null)
                    return
                }
                // The trimmed copy only rejects blank input. Both the hash and the encryption use
                // the untrimmed pin.
                val pinTrimmed = pin.trim { it <= ' ' }
                if (pinTrimmed.isEmpty()) {
                    setErrorResultAndFinish(AuthErrorCode.USER_INPUT_INVALID, resources.getString(R.string.save_passphrase_failed_because_pin_empty), null)
                    return
                }
                if (pinParameters == null) {
                    setErrorResultAndFinish(AuthErrorCode.USER_INPUT_INVALID, resources.getString(R.string.save_passphrase_failed_because_pinParameters_null), null)
                    return
                }
                // random salt for hashing the pin
                val random = SecureRandom()
                // Thirty-two random bytes encode to 44 Base64 characters. The trim removes the
                // line break that Base64.DEFAULT appends, so the stored salt is exactly what gets
                // concatenated with the pin.
                val saltBytes = ByteArray(32)
                random.nextBytes(saltBytes)
                val saltToHashPin = Base64.encodeToString(saltBytes, Base64.DEFAULT).trim { it <= ' ' }
                // The hash covers the pin followed by the salt text, so logging in requires the
                // same stored salt to reproduce it.
                val hashedPin = CryptoHelper.hash(pin + saltToHashPin)
                keySaveToPersistence["saltToHashPinSaveTag"] = saltToHashPin
                keySaveToPersistence["hashedPinSaveTag"] = hashedPin
                // The minimum length is always stored as "4", whatever pinParameters holds. The
                // other limits come from pinParameters.
                keySaveToPersistence["minPinLengthExtrasTag"] = "4"
                keySaveToPersistence["maxPinLengthExtrasTag"] = pinParameters.maxPinLength.toString()
                keySaveToPersistence["pinErrorCountThresholdExtrasTag"] = pinParameters.pinMaxAllowdErrorWithoutWarning.toString()
                keySaveToPersistence["pinErrorCountMaxExtrasTag"] = pinParameters.pinMaxAllowedErrorWithWarning.toString()
                keySaveToPersistence["pinMaxErrorTimeOutCountAllowed"] = pinParameters.pinMaxAllowedErrorWithTimeoutWarning.toString()

                //set as 'true' for knowing whether retrieveSecret must run decryption with pin or alias
                keySaveToPersistence["isPinGenAfterCodeChange"] = java.lang.Boolean.toString(true)
            } else {
                //set empty values for all the temporary values for pin saving.
                keySaveToPersistence["saltToHashPinSaveTag"] = ""
                keySaveToPersistence["hashedPinSaveTag"] = ""
                keySaveToPersistence["minPinLengthExtrasTag"] = ""
                keySaveToPersistence["pinErrorCountThresholdExtrasTag"] = ""
                keySaveToPersistence["pinErrorCountMaxExtrasTag"] = ""
                keySaveToPersistence["pinMaxErrorTimeOutCountAllowed"] = ""
            }

            //Lets encrypt the passphrase with new keys and ivs  but with the "pin" or "mode"
            val encryptedPassphrase = if (authMode == SecondaryAuthMode.PIN_CODE) {
                // pin!! cannot fail here because the PIN_CODE branch above already returned when
                // pin was null.
                cryptoHelper.encryptPin(passphraseToSave, pin!!)
            } else {
                // Non-PIN modes encrypt under the alias with the suffix opposite to getKeyAlias,
                // the same next-key rule used in processAuthMode.
                cryptoHelper.encryptPassphrase(passphraseToSave, authMode, keyStoreAlias + if (isPrimaryKeyAliasUsed) "_1" else "_0")
            }
            val encodedPassPhrase = encryptedPassphrase.encryptedPassphrase
            keySaveToPersistence["passphraseSaveTag"] = encodedPassPhrase
            val encodedIV = encryptedPassphrase.encrypterIV
            keySaveToPersistence["initialVectorSaveTag"] = encodedIV
            var encodedSaltToGenerateSecretKey = encryptedPassphrase.salt
            // A null or empty salt is stored as "", so the map never holds null for this key.
            if (TextUtils.isEmpty(encodedSaltToGenerateSecretKey)) {
                encodedSaltToGenerateSecretKey = ""
            }
            keySaveToPersistence["saltToGenerateSecretkeySaveTag"] = encodedSaltToGenerateSecretKey
            keySaveToPersistence["currentAuthModeSaveTag"] = authMode.toString()
            // The flag is flipped so that on the next launch getKeyAlias points at the key that
            // was just written.
            keySaveToPersistence["isPrimaryKeyAliasUsedSaveTag"] = java.lang.Boolean.toString(!isPrimaryKeyAliasUsed)

            //reset any error counts
            keySaveToPersistence["failurePinCountSaveTag"] = ""
            keySaveToPersistence["failurePinWaitTimeoutSaveTag"] = ""
            keySaveToPersistence["pinLockoutTimeStampSaveTag"] = ""
            if (persistenceUtil!!.putAll(keySaveToPersistence)) {
                // The in-memory flag is still unflipped, so this removes the previous key. The PIN
                // mode takes the same step.
                cryptoHelper.removeKey(getKeyAlias())
                // String.format puts the mode's toString into the resource text. The PIN goes back
                // to the caller as the result's secret.
                val msg = String.format(resources.getString(R.string.success_login_mode_set_to, resources.getString(R.string.secondary_login_name)), authMode)
                setSuccessResultAndFinish(msg, pin)
            } else {
                val errorMessage = resources.getString(R.string.passphrase_save_failed)
                setErrorResultAndFinish(AuthErrorCode.PERSISTENCE_ERROR, errorMessage, null)
            }
        } catch (e: IllegalBlockSizeException) {
            setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", e)
        } catch (e: BadPaddingException) {
            setErrorResultAndFinish(AuthErrorCode.EXCEPTION, "", e)
        } catch (e: InvalidKeyException) {
            // UserNotAuthenticatedException is an InvalidKeyException subtype that the keystore
            // raises when a key requiring user authentication is used without it. It maps to
            // NOT_AUTHORIZED.
            if (e is UserNotAuthenticatedException) {
                setErrorResultAndFinish(AuthErrorCode.NOT_AUTHORIZED, "", e)
                return
            } else if (authMode === SecondaryAuthMode.CONFIRM_CREDENTIALS && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                setErrorResultAndFinish(AuthErrorCode.WEAK_BIOMETRICS, resources.getString(R.string.confirm_credential_failed_weak_biometrics_used), e)
                return
            }
            throw RuntimeException(e)
        } catch (e1: KeyStoreException) {
            throw RuntimeException(e1)
        } catch (e1: CertificateException) {
            throw RuntimeException(e1)
        } catch (e1: UnrecoverableEntryException) {
            throw RuntimeException(e1)
        } catch (e1: IOException) {
            throw RuntimeException(e1)
        } catch (e1: NoSuchAlgorithmException) {
            throw RuntimeException(e1)
        } catch (e1: NoSuchPaddingException) {
            throw RuntimeException(e1)
        } catch (e1: NoSuchProviderException) {
            throw RuntimeException(e1)
        } catch (e1: InvalidAlgorithmParameterException) {
            throw RuntimeException(e1)
        }
    }

    /**
     * Request codes 3, 4 and 5 re-run processAuthMode after an outside screen returns. Code 1
     * completes a credential setup and code 2 completes a credential login. Any other code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, returnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, returnedIntent)
        when (requestCode) {
            3, 4, 5 -> processAuthMode()
            1 -> if (resultCode == RESULT_OK) {
                savePinPassphrase(null, null)
            } else {
                // When no intent comes back, the message is the text "null" here but empty for
                // code 2. Otherwise it is the returned intent's data.
                setErrorResultAndFinish(AuthErrorCode.NOT_AUTHORIZED, "" + if (returnedIntent == null) "null" else returnedIntent.data, null)
            }
            2 -> if (resultCode == RESULT_OK) {
                retrieveSecret(null)
            } else {
                setErrorResultAndFinish(AuthErrorCode.NOT_AUTHORIZED, "" + if (returnedIntent == null) "" else returnedIntent.data, null)
            }
            else -> {
            }
        }
    }

    /**
     * The secret may be null, for example after a plain passphrase save. The caller receives
     * RESULT_OK together with the message.
     */
    fun setSuccessResultAndFinish(message: String?, secret: String?) {
        val data = Intent()
        val result = AuthResult(RESULT_OK, secret, message, null)
        data.putExtra("com.zoho.authentication.intentExtraForResult", result)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * The exception is logged only in debug builds. errorCode.code is used both as the activity
     * result code and inside the AuthResult.
     */
    fun setErrorResultAndFinish(errorCode: AuthErrorCode, errorMessage: CharSequence?, ex: Throwable?){
        if (BiometricSupport.isDebug) {
            Log.e("AuthenticationActivity", "", ex)
        }
        val data = Intent()
        val result = AuthResult(errorCode.code, null, errorMessage, ex)
        data.putExtra("com.zoho.authentication.intentExtraForResult", result)
        setResult(errorCode.code, data)
        finish()
    }

    /**
     * This method clears all the data which saved in the persistence for this activity and removes the current key.
     */
    fun clearPersistence() {
        val persistence = persistenceUtil!!
        // The whole preferences file for this alias is cleared, and commit writes it synchronously
        // before the key is removed.
        persistence.application.getSharedPreferences(persistence.prefsName, Context.MODE_PRIVATE).edit().clear().commit()
        // Only the key named by getKeyAlias is removed, which is the current one under the
        // in-memory flag.
        cryptoHelper.removeKey(getKeyAlias())
    }

    override fun onBackPressed() {
        // Only a fragment placed in android.R.id.content is considered. Fragments shown as
        // separate dialog windows fall through to the default back handling.
        val fragmentInFragmentHolder : Fragment? = fragmentManager.findFragmentById(android.R.id.content)
        if (fragmentInFragmentHolder != null && fragmentInFragmentHolder is FingerprintDialogFragment && (fragmentInFragmentHolder as Fragment).isVisible) {
            if ((fragmentInFragmentHolder as FingerprintDialogFragment).isCancelable) {    // checking whether it can be cancelled or not
                // a pending callback is run instead of leaving the activity
                if ((fragmentInFragmentHolder as FingerprintDialogFragment).runPendingCallback()) {
                    return
                }
                super.onBackPressed()
            } else {
                // if the prompted dialog cant be cancelled then we dont have to do anything
                return
            }
        } else if (fragmentInFragmentHolder != null && fragmentInFragmentHolder is PinDialogFragment && (fragmentInFragmentHolder as Fragment).isVisible) {
            // A visible PIN fragment blocks back while it is not cancelable, and processAuthMode
            // always makes it not cancelable.
            if ((fragmentInFragmentHolder as PinDialogFragment).isCancelable) {    // checking whether it can be cancelled or not
                super.onBackPressed()
            } else {
                // if the prompted dialog cant be cancelled then we dont have to do anything
                return
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // The activity leaves with a fade-out and no enter animation.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    companion object {
        /**
         * This is the request code used when the intent carries none.
         */
        const val DEFAULT_REQUEST_CODE = 0

        /**
         * Get intent for biometric enrollment
         */
        @JvmStatic
        fun getEnrollIntent(activity: AuthenticationActivity, canAddFingerprintOnly: Boolean): Intent {
            val manufacturer = Build.MANUFACTURER
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && !canAddFingerprintOnly) {
                val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, Authenticators.BIOMETRIC_STRONG)
                val activities = activity.packageManager.queryIntentActivities(enrollIntent, 0)
                // An intent is returned only when at least one activity can resolve it, so the
                // caller never starts an intent that has no handler.
                if (activities.size != 0) {
                    return enrollIntent
                }
            }
            // getSystemService may return null, and the null-safe check treats that the same as
            // having no fingerprint hardware.
            val fingerPrintManager = activity.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
            if (fingerPrintManager?.isHardwareDetected == true) {
                val fpIntent = Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                val activities = activity.packageManager.queryIntentActivities(fpIntent, 0)
                if (activities.size != 0) {
                    return fpIntent
                }
            }
            // One manufacturer, matched by name ignoring case, gets the general settings screen.
            // Every other manufacturer gets the security settings screen.
            val intent = if ("Xiaomi".equals(manufacturer, ignoreCase = true)) {
                Intent(Settings.ACTION_SETTINGS)
            } else {
                Intent(Settings.ACTION_SECURITY_SETTINGS)
            }
            return intent
        }
    }
}
