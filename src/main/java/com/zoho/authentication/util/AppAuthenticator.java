package com.zoho.authentication.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.calvodex.pmp.R;
import com.zoho.authentication.activities.AuthenticationActivity;
import com.zoho.authentication.util.Constants.ExtrasTag;
import com.zoho.authentication.util.Constants.PersistenceTags;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide entry point for secondary authentication. initialize must run once before dINSTANCE
 * is used. Supported modes are detected only at that time and are not refreshed if device settings
 * change later.
 */
public class AppAuthenticator {

	private static final String TAG = AppAuthenticator.class.getSimpleName();

	private ArrayList<AuthenticationMode> supportedAuthenticationMode;
	private KeyguardManager mKeyguardManager;
	private FingerprintManagerCompat mFingerprintManager;

	private boolean hasEnrolledFingerprints = false;
	private boolean isDeviceSecure = false;
	private boolean isInitialised = false;
	private boolean isDeviceFingerprintCustomisedDialogSupported = false;
	private boolean isSamsungSpassAvailableInDevice = false;

	private Application mApplication;

	/**
	 * Stays null until initialize runs. Calling initialize again replaces the instance and repeats
	 * mode detection.
	 */
	public static AppAuthenticator dINSTANCE;

	/**
	 * Static and false by default, so log calls print nothing until initialize has read the
	 * resource flag.
	 */
	private static boolean isLoggingEnabled;

	public static final String INTENT_EXTRA_RESULT = "com.zoho.authentication.intentExtraForResult";

	/**
	 * Enumeration for providing error messages
	 */
	public enum ErrorCode {
		/**
		 * Each constant carries a fixed code that getCode returns, so reordering the constants
		 * does not change any code. Codes start at 2.
		 */
		KEY_CORRUPT(2), FINGERPRINT_NOT_ADDED(3), LOCK_SCREEN_NOT_SET(4), USER_INPUT_INVALID(5), OTHER_ERROR(6), PERSISTENCE_ERROR(7), NOT_AUTHORIZED(8), EXCEPTION(9);

		private final int code;

		ErrorCode(int errorCode) {
			code = errorCode;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * public enumeration of different authentication mode
	 */
	public enum AuthenticationMode {
		/**
		 * The toString names are passed as intent extras and persisted under CURRENT_AUTH_MODE,
		 * then read back with valueOf. Renaming a constant makes valueOf throw
		 * IllegalArgumentException for values already stored.
		 */
		FINGERPRINT, FINGERPRINT_SAMSUNG, CONFIRM_CREDENCIALS, PIN_CODE, NO_SECONDARY_AURTH_MODE_SELECTED
	}

	/**
	 * Private, so instances come only from initialize. The list starts empty and is filled by
	 * findSupportedAuthenticationModes.
	 */
	private AppAuthenticator(Application application) {
		this.supportedAuthenticationMode = new ArrayList<>();
		this.mApplication = application;
		this.isInitialised = true;
	}

	/**
	 * Initalizing class
	 * 
	 * @param application Application child class
	 */

	public static void initialize (Application application) {
		// Logging is enabled only when the resource equals "true", ignoring case. Any other value,
		// including an empty string, disables it.
		String isLogEnabled = application.getResources().getString(R.string.is_app_authenticator_log_enabled);
		isLoggingEnabled = "true".equalsIgnoreCase(isLogEnabled);
		// The instance is assigned before detection runs, and detection then fills its mode list
		// and device flags.
		AppAuthenticator.dINSTANCE = new AppAuthenticator(application);
		AppAuthenticator.dINSTANCE.findSupportedAuthenticationModes();
	}

	/**
	 * Method for checking whether customised fingerprint dialiog available in
	 * samsung devices
	 * 
	 * @return true if customised dialog available
	 */
	public boolean isDeviceFingerprintCustomisedDialogSupported () {
		return isDeviceFingerprintCustomisedDialogSupported;
	}

	/**
	 * Method for checking whetjer samsung spass fingerprint available
	 * 
	 * @return true if available
	 */
	public boolean isSamsungSpassAvailableInDevice () {
		return isSamsungSpassAvailableInDevice;
	}

	public KeyguardManager getKeyguardManager () {
		return this.mKeyguardManager;
	}

	public FingerprintManagerCompat getFingerprintManager () {
		return this.mFingerprintManager;
	}

	/**
	 * Logging for development
	 * 
	 * @param tag TAG for error specify specifying clss
	 * @param logMessage Message to be logged
	 * @param t Throwable to log
	 */
	public static void log (String tag, String logMessage, Throwable t) {
		if (AppAuthenticator.isLoggingEnabled) {
			Log.e(tag, logMessage, t);
		}
	}

	/**
	 * Logging for development
	 * 
	 * @param tag TAG for error specifying specifying class
	 * @param logMessage Message to be logged
	 */
	public static void log (String tag, String logMessage) {
		if (AppAuthenticator.isLoggingEnabled) {
			Log.e(tag, logMessage);
		}
	}

	public boolean isDeviceSecure () {
		// The keyguard manager is set only on API 21 and above, the same condition that adds
		// CONFIRM_CREDENCIALS. This guard therefore keeps it from being dereferenced while null on
		// older APIs.
		if (this.supportedAuthenticationMode.contains(AuthenticationMode.CONFIRM_CREDENCIALS)) {
			// KeyguardManager.isDeviceSecure exists only from API 23. API 21 and 22 fall back to
			// isKeyguardSecure. The cached field is overwritten on every call.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				this.isDeviceSecure = this.mKeyguardManager.isDeviceSecure();
			} else {
				this.isDeviceSecure = this.mKeyguardManager.isKeyguardSecure();
			}
			return this.isDeviceSecure;
		} else {
			return false;
		}
	}

	/**
	 * Adding supported authentication mode to arraylist
	 */
	private void findSupportedAuthenticationModes () {
		// PIN_CODE is always supported, so the list is never empty. Entries are added in this
		// order: PIN_CODE, CONFIRM_CREDENCIALS, FINGERPRINT, FINGERPRINT_SAMSUNG.
		supportedAuthenticationMode.add(AuthenticationMode.PIN_CODE);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			this.mKeyguardManager = (KeyguardManager) this.mApplication.getSystemService(Context.KEYGUARD_SERVICE);
			supportedAuthenticationMode.add(AuthenticationMode.CONFIRM_CREDENCIALS);
			// Initial value for API 21 and 22. On API 23 and above, checkIfFingerPrintAvailable
			// replaces it with isDeviceSecure.
			isDeviceSecure = this.mKeyguardManager.isKeyguardSecure();
		}
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			this.checkIfFingerPrintAvailable();
		}
		String manufacturerName = android.os.Build.MANUFACTURER;
		// Check for samsung devices
		if ("samsung".equals(manufacturerName)) {
			checkIfSpassAvailable();
		}
	}

	/**
	 * Checking whether spass samsung fingerprint available in devices
	 * 
	 * @return true if available
	 */
	private boolean checkIfSpassAvailable () {
		// Returns true only when the SDK initialises and the fingerprint feature is enabled. The
		// availability flags are set only on that path, and any failure leaves them false.
		Spass mSpass = new Spass();
		try {
			mSpass.initialize(this.mApplication);
			// 0: fingerprint feature
			if (mSpass.isFeatureEnabled(0)) {
				isSamsungSpassAvailableInDevice = true;
				// isSamsungSpassAvailableInDevice is set on every API level, but
				// FINGERPRINT_SAMSUNG is listed only from API 18. Below that, the flag can be true
				// while the mode is missing from the list.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					this.supportedAuthenticationMode.add(AuthenticationMode.FINGERPRINT_SAMSUNG);
				}
				// 2: customised fingerprint dialog feature
				if (mSpass.isFeatureEnabled(2)) {
					isDeviceFingerprintCustomisedDialogSupported = true;
				}
			} else {
				AppAuthenticator.log(TAG, "Fingerprint service is not supported");
				return false;
			}
		} catch (SsdkUnsupportedException e) {
			AppAuthenticator.log(TAG, " Pass SDK can't be initialized", e);
			return false;
		} catch (Exception e) {
			AppAuthenticator.log(TAG, " Pass SDK can't be initialized", e);
			return false;
		}
		return true;
	}

	/**
	 * Checking whether fingerprint available in devices and adding it to the
	 * supported authentication modes
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkIfFingerPrintAvailable () {
		// @TargetApi(M) holds only because the caller checks SDK_INT >= 23. This replaces the
		// keyguard manager and the isDeviceSecure value set earlier.
		this.mFingerprintManager = FingerprintManagerCompat.from(this.mApplication);
		this.mKeyguardManager = this.mApplication.getSystemService(KeyguardManager.class);
		isDeviceSecure = this.mKeyguardManager.isDeviceSecure();
		// Without USE_FINGERPRINT permission, FINGERPRINT is never listed, even when the hardware
		// exists.
		if (ActivityCompat.checkSelfPermission(this.mApplication, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
			if (this.mFingerprintManager.isHardwareDetected()) {
				// FINGERPRINT is listed as soon as hardware is detected, even when no fingerprint
				// is enrolled. Enrollment is tracked separately in hasEnrolledFingerprints.
				this.supportedAuthenticationMode.add(AuthenticationMode.FINGERPRINT);
				if (this.mFingerprintManager.hasEnrolledFingerprints()) {
					this.hasEnrolledFingerprints = true;
				}
			} else {
				AppAuthenticator.log(TAG, "Fingerprint hardware not present");
			}
		} else {
			AppAuthenticator.log(TAG, "Fingerprint permission absent");
		}
	}

	/**
	 * Return list of available authentication mode
	 * 
	 * @return ArrayList of Available AuthenticationMode
	 */
	public ArrayList<AuthenticationMode> getSupportedAuthModes () {
		// Returns a shallow copy, so callers can add or remove entries without changing the
		// detected modes.
		return (ArrayList<AuthenticationMode>) this.supportedAuthenticationMode.clone();
	}

	public AuthenticationMode getCurrentAuthModePreference(String keyTag) {
		// Each keyTag has its own persistence, so modes chosen under different tags do not affect
		// each other.
		PersistenceUtil persistenceUtil = new PersistenceUtil(this.mApplication, keyTag);
		String currentAuthModeString = persistenceUtil.getString(PersistenceTags.CURRENT_AUTH_MODE, null);
		// On the first read for a keyTag, NO_SECONDARY_AURTH_MODE_SELECTED is stored as well as
		// returned, so later reads find a value. A stored name that is not an enum constant makes
		// valueOf throw.
		if (currentAuthModeString == null) {
			persistenceUtil.putString(PersistenceTags.CURRENT_AUTH_MODE, AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED.toString());
			return AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED;
		} else {
			return AuthenticationMode.valueOf(currentAuthModeString);
		}
	}

	/**
	 * Call to start fingerprint authentication
	 * 
	 * @param callingActivity calling activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param fingerprintBaseDialogFragmentClass class custom implemented from
	 * FingerprintBaseDialogFragment
	 */
	public void loginWithFingerprint(Activity callingActivity, int requestCode, String keyTag, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		// Login variants pass isLogin true with an empty secret. A secret is sent only by the
		// setup variants.
		this.fingerprintAuthentication(callingActivity, null, requestCode, keyTag, true, "", fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call to start fingerprint authentication in samsung spass
	 * 
	 * @param callingActivity calling activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param fingerprintBaseDialogFragmentClass
	 */
	public void loginWithFingerprintSpass(Activity callingActivity, int requestCode, String keyTag, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintSpassAuthentication(callingActivity, null, requestCode, keyTag, true, "", fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call for implementing devoice authentication confirmaton
	 * 
	 * @param callingActivity calling activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 */
	public void loginWithConfirmCredential(Activity callingActivity, int requestCode, String keyTag, String title, String description) {
		this.confirmCredentialAuthentication(callingActivity, null, requestCode, keyTag, true, "", title, description);
	}

	/**
	 * Call for implementing PIN code Authentication
	 * 
	 * @param callingActivity calling Activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param pinDialogFragmentClass implemens from PINBaseDialogFragment
	 */
	public void loginWithPin(Activity callingActivity, int requestCode, String keyTag, Class<?> pinDialogFragmentClass) {
		this.pinAuthentication(callingActivity, null, requestCode, keyTag, true, "", pinDialogFragmentClass);
	}

	/**
	 * Call to start fingerprint authentication
	 * 
	 * @param callingFragment calling fragment
	 * @param requestCode calling activity
	 * @param keyTag unique key tag
	 * @param fingerprintBaseDialogFragmentClass class custom implemented from
	 * FingerprintBaseDialogFragment
	 */
	public void loginWithFingerprint(Fragment callingFragment, int requestCode, String keyTag, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintAuthentication(null, callingFragment, requestCode, keyTag, true, "", fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call to start fingerprint authentication in samsung spass
	 * 
	 * @param callingFragment calling fragment
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param fingerprintBaseDialogFragmentClass
	 */
	public void loginWithFingerprintSpass(Fragment callingFragment, int requestCode, String keyTag, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintSpassAuthentication(null, callingFragment, requestCode, keyTag, true, "", fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call for implementing devoice authentication confirmaton
	 * 
	 * @param callingFragment callingFragment
	 * @param requestCode requestCode
	 * @param keyTag keyTag
	 */
	public void loginWithConfirmCredential(Fragment callingFragment, int requestCode, String keyTag, String title, String description) {
		this.confirmCredentialAuthentication(null, callingFragment, requestCode, keyTag, true, "", title, description);
	}

	/**
	 * Call for implementing PIN code Authentication
	 * 
	 * @param callingFragment calling Fragment
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param pinDialogFragmentClass implemens from PINBaseDialogFragment
	 */
	public void loginWithPin(Fragment callingFragment, int requestCode, String keyTag, Class<?> pinDialogFragmentClass) {
		this.pinAuthentication(null, callingFragment, requestCode, keyTag, true, "", pinDialogFragmentClass);
	}

	/**
	 * Method to setup no authentication overriding over the old secondary
	 * authentication
	 * 
	 * @param callingActivity calling Activity
	 * @param requestCode request code
	 */
	public void setupNoAuthentication(Activity callingActivity, int requestCode, String keyTag) {
		// No dialog class, title or description is needed here, because authenticate adds no
		// mode-specific extras for this mode.
		this.authenticate(callingActivity, null, requestCode, AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED, false, "", keyTag, null, null, null);
	}

	/**
	 * Method for setting up Fingerprint authentication
	 * 
	 * @param callingActivity calling activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass
	 */
	public void setupFingerprint (Activity callingActivity, int requestCode, String keyTag, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintAuthentication(callingActivity, null, requestCode, keyTag, false, secretToStore, fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Method for setting up Fingerprint authentication in Spass dialog
	 * 
	 * @param callingActivity calling Activity
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass subclass of
	 * FingerprintBaseDialogFragment
	 */
	public void setupFingerprintSpass (Activity callingActivity, int requestCode, String keyTag, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintSpassAuthentication(callingActivity, null, requestCode, keyTag, false, secretToStore, fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call for implementing devoice auth confirmaton
	 * 
	 * @param callingActivity calling Activiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 */
	public void setupConfirmCredential(Activity callingActivity, int requestCode, String keyTag, String secretToStore, String title, String description) {
		this.confirmCredentialAuthentication(callingActivity, null, requestCode, keyTag, false, secretToStore, title, description);
	}

	/**
	 * Call for implementing PIN code Authentication
	 * 
	 * @param callingActivity calling Activitiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param pinDialogFragmentClass subclass implemens from
	 * PINBaseDialogFragment
	 */
	public void setupPin(Activity callingActivity, int requestCode, String keyTag, String secretToStore, Class<?> pinDialogFragmentClass) {
		this.pinAuthentication(callingActivity, null, requestCode, keyTag, false, secretToStore, pinDialogFragmentClass);
	}

	/**
	 * Method to disable secondary authentication setup overriding over the old
	 * secondary authentication
	 * 
	 * @param callingFragment calling Fragment
	 * @param requestCode request request code
	 */
	public void setupNoAuthentication (Fragment callingFragment, int requestCode, String keyTag) {
		this.authenticate(null, callingFragment, requestCode, AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED, false, "", keyTag, null, null, null);
	}

	/**
	 * Method for setting up Fingerprint authentication
	 * 
	 * @param callingFragment calling Fragment
	 * @param requestCode request request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass subclass of
	 * FingerprintBaseDialogFragment
	 */
	public void setupFingerprint(Fragment callingFragment, int requestCode, String keyTag, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintAuthentication(null, callingFragment, requestCode, keyTag, false, secretToStore, fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Method for setting up Fingerprint authentication in Spass dialog
	 * 
	 * @param callingFragment calling Fragment
	 * @param requestCode request request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass subclass of
	 * FingerprintBaseDialogFragment
	 */
	public void setupFingerprintSpass(Fragment callingFragment, int requestCode, String keyTag, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.fingerprintSpassAuthentication(null, callingFragment, requestCode, keyTag, false, secretToStore, fingerprintBaseDialogFragmentClass);
	}

	/**
	 * Call for implementing devoice auth confirmaton
	 * 
	 * @param callingFragment calling Fragment
	 * @param requestCode request request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 */
	public void setupConfirmCredential(Fragment callingFragment, int requestCode, String keyTag, String secretToStore, String title, String description) {
		this.confirmCredentialAuthentication(null, callingFragment, requestCode, keyTag, false, secretToStore, title, description);
	}

	/**
	 * Call for implementing PIN code Authentication
	 * 
	 * @param callingFragment calling Activitiy
	 * @param requestCode request request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param pinDialogFragmentClass subclass implemens from
	 * PINBaseDialogFragment
	 */
	public void setupPin(Fragment callingFragment, int requestCode, String keyTag, String secretToStore, Class<?> pinDialogFragmentClass) {
		this.pinAuthentication(null, callingFragment, requestCode, keyTag, false, secretToStore, pinDialogFragmentClass);
	}

	/**
	 * Call for implementing devoice auth confirmaton
	 * 
	 * @param callingActivity calling Activiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 */
	private void confirmCredentialAuthentication(Activity callingActivity, Fragment callingFragment, int requestCode, String keyTag, boolean isLogin, String secretToStore, String title, String description) {
		this.authenticate(callingActivity, callingFragment, requestCode, AuthenticationMode.CONFIRM_CREDENCIALS, isLogin, secretToStore, keyTag, null, title, description);
	}

	/**
	 * Method for starting fingerprint authentication
	 * 
	 * @param callingActivity calling Activiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass subclass of
	 * FingerprintBaseDialogFragment
	 */
	private void fingerprintAuthentication(Activity callingActivity, Fragment callingFragment, int requestCode, String keyTag, boolean isLogin, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.authenticate(callingActivity, callingFragment, requestCode, AuthenticationMode.FINGERPRINT, isLogin, secretToStore, keyTag, fingerprintBaseDialogFragmentClass, null, null);
	}

	/**
	 * Call for implementing PIN code Authentication
	 * 
	 * @param callingActivity calling Activiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param pinDialogFragmentClass subclass implemens from PINBaseDialogFragmnet
	 */
	private void pinAuthentication(Activity callingActivity, Fragment callingFragment, int requestCode, String keyTag, boolean isLogin, String secretToStore, Class<?> pinDialogFragmentClass) {
		this.authenticate(callingActivity, callingFragment, requestCode, AuthenticationMode.PIN_CODE, isLogin, secretToStore, keyTag, pinDialogFragmentClass, null, null);
	}

	/**
	 * Method for starting fingerprint authentication
	 * 
	 * @param callingActivity calling Activiy
	 * @param requestCode request code
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param fingerprintBaseDialogFragmentClass subclass of
	 * FingerprintBaseDialogFragment
	 */
	private void fingerprintSpassAuthentication(Activity callingActivity, Fragment callingFragment, int requestCode, String keyTag, boolean isLogin, String secretToStore, @NonNull Class<?> fingerprintBaseDialogFragmentClass) {
		this.authenticate(callingActivity, callingFragment, requestCode, AuthenticationMode.FINGERPRINT_SAMSUNG, isLogin, secretToStore, keyTag, fingerprintBaseDialogFragmentClass, null, null);
	}

	/**
	 * General method for initalizing Intent for Authentication and start
	 * activity
	 * 
	 * @param callingActivity calling Activiy
	 * @param callingFragment calling Fragment
	 * @param requestCode request code
	 * @param mode AuthenticationMode
	 * @param keyTag unique key tag
	 * @param secretToStore secret to save in keychain or sharedpreference
	 * @param dialogFragmentClass subclass implemens from
	 * FingerprintBaseDialogFragment or PINBaseDialogFragment
	 */
	private void authenticate(Activity callingActivity, Fragment callingFragment, int requestCode, AuthenticationMode mode, boolean isLogin, String secretToStore, String keyTag, Class<?> dialogFragmentClass, String confirmCredentialTitle, String confirmCredentialDescription) {

		// Shared launcher for every login and setup call. When both caller arguments are non-null,
		// the fragment wins. The fragment must be attached, because its activity is used as the
		// intent's context.
		Intent intent;
		if (callingFragment != null) {
			intent = new Intent(callingFragment.getActivity(), AuthenticationActivity.class);
		} else {
			intent = new Intent(callingActivity, AuthenticationActivity.class);
		}
		// This empty bundle is passed only as launch options.
		Bundle bundle = new Bundle();

		// The request code goes both into the extras and into startActivityForResult.
		intent.putExtra(ExtrasTag.REQUEST_CODE, requestCode);
		intent.putExtra(ExtrasTag.SECURE_MODE_SELECTED, mode.toString());
		intent.putExtra(ExtrasTag.ISLOGIN, isLogin);
		intent.putExtra(ExtrasTag.SECRET_TO_SAVE, secretToStore);
		intent.putExtra(ExtrasTag.KEY_TAG, keyTag);
		// PIN and fingerprint modes call getName on dialogFragmentClass, so it must be non-null
		// for them. Only the class name travels in the intent.
		if (mode == AuthenticationMode.PIN_CODE) {
			intent.putExtra(ExtrasTag.PIN_FRAGMENT_CLASSNAME, dialogFragmentClass.getName());
		} else if (mode == AuthenticationMode.FINGERPRINT || mode == AuthenticationMode.FINGERPRINT_SAMSUNG) {
			intent.putExtra(ExtrasTag.FINGERPRINT_FRAGMENT_CLASSNAME, dialogFragmentClass.getName());
		} else if (mode == AuthenticationMode.CONFIRM_CREDENCIALS) {
			intent.putExtra(ExtrasTag.EXTRA_CONFIRM_CREDENTIAL_TITLE, confirmCredentialTitle);
			intent.putExtra(ExtrasTag.EXTRA_CONFIRM_CREDENTIAL_DESCRIPTION, confirmCredentialDescription);
		}

		if (callingFragment != null) {
			// Starting from the fragment sends the result to that fragment's onActivityResult
			// rather than only to its activity.
			callingFragment.startActivityForResult(intent, requestCode, bundle);
			// The fade transition is applied only for CONFIRM_CREDENCIALS.
			// overridePendingTransition must follow the start call directly to affect this launch.
			if (mode == AuthenticationMode.CONFIRM_CREDENCIALS) {
				callingFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		} else {
			ActivityCompat.startActivityForResult(callingActivity, intent, requestCode, bundle);
			if (mode == AuthenticationMode.CONFIRM_CREDENCIALS) {
				callingActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}

	/**
	 * Call to indicate successful primary authentication
	 */
	public void callOnSuccessfulPrimaryAuthentication(String keyTag) {
		// A successful primary login clears the PIN failure count and lockout state for this
		// keyTag.
		resetWaitTimeOutForPIN(keyTag);
	}

	/**
	 * Reset PIN lockout timer and count
	 * 
	 * @param keyTag unique key tag
	 */
	private void resetWaitTimeOutForPIN (String keyTag) {
		PersistenceUtil persistenceUtil = new PersistenceUtil(this.mApplication, keyTag);
		this.resetWaitTimeOutForPIN(persistenceUtil);
	}

	/**
	 * Reset PIN lockout timer and count
	 * 
	 * @param persistenceUtil PersistenceUtil object
	 */
	public void resetWaitTimeOutForPIN (PersistenceUtil persistenceUtil) {
		// The three PIN lockout values are cleared by storing empty strings rather than removing
		// the keys, in a single bulk write. Readers must treat "" as "no failures, no lockout".
		HashMap<String, String> persistValueMap = new HashMap<String, String>();
		persistValueMap.put(PersistenceTags.FAILURE_PIN_COUNT, "");
		persistValueMap.put(PersistenceTags.FAILURE_PIN_WAIT_TIMEOUT, "");
		persistValueMap.put(PersistenceTags.PIN_LOCK_TIMESTAMP, "");
		persistenceUtil.putStringInBulk(persistValueMap);
	}

	/**
	 * Call on successfully reseting user info
	 */
	public void callOnSuccessfulUserReset (String keyTag) {
		PersistenceUtil persistenceUtil = new PersistenceUtil(this.mApplication, keyTag);
		// Stored secrets are dropped first, then both keystore aliases for the tag are deleted.
		// For keyTag "acct", these are "acct_0" and "acct_1".
		persistenceUtil.dropAllSecrets();
		EncryptionUtil encryptionUtil = new EncryptionUtil.Builder(persistenceUtil).build();
		encryptionUtil.deleteSecretKeyInKeyStore(keyTag + "_0");
		encryptionUtil.deleteSecretKeyInKeyStore(keyTag + "_1");
	}

	/**
	 * Get detailed error message from Spass fingerprint
	 * 
	 * @param eventStatus int
	 * @return String error message string
	 */
	public String getSpassEventStatusString (int eventStatus) {
		// Maps Spass event status codes to localized messages. Case order does not matter, and
		// every unlisted code falls back to the generic failed message.
		String informationString;
		switch (eventStatus) {
			case 0:
				informationString = mApplication.getResources().getString(R.string.STATUS_AUTHENTIFICATION_SUCCESS);
				break;
			case 4:
				informationString = mApplication.getResources().getString(R.string.STATUS_TIMEOUT);
				break;
			case 7:
				informationString = mApplication.getResources().getString(R.string.STATUS_SENSOR_ERROR);
				break;
			case 8:
				informationString = mApplication.getResources().getString(R.string.STATUS_USER_CANCELLED);
				break;
			case 13:
				informationString = mApplication.getResources().getString(R.string.STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE);
				break;
			case 12:
				informationString = mApplication.getResources().getString(R.string.STATUS_QUALITY_FAILED);
				break;
			case 9:
				informationString = mApplication.getResources().getString(R.string.STATUS_BUTTON_PRESSED);
				break;
			case 51:
				informationString = mApplication.getResources().getString(R.string.STATUS_OPERATION_DENIED);
				break;
			case 100:
				informationString = mApplication.getResources().getString(R.string.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS);
				break;
			default:
				informationString = mApplication.getResources().getString(R.string.STATUS_AUTHENTIFICATION_FAILED);

		}
		return informationString;
	}
}
