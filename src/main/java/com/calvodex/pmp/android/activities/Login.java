/*
 * Runs the login screen and chooses between the standard login fragment and a secondary "swift"
 * login through AppAuthenticator, based on the auth mode stored under "keyForPMPLogin". When a
 * mode is stored, init sets trySwiftLogin. onResume then shows an overlay with a progress message
 * and schedules performSwiftLogin after a delay, and onStop cancels a run that is still pending
 * and sets the flag again. The authenticator answers through onActivityResult with request code
 * 89. There the decoded stored credentials go to a new LoginFragment, or the error is reported and
 * the overlay hidden. As a FragmentChanger it switches between pages 0 to 2 and keeps an Intent
 * for fragments.
 */
package com.calvodex.pmp.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.FingerprintFragmentCustom;
import com.calvodex.pmp.android.fragments.FragmentChanger;
import com.calvodex.pmp.android.fragments.LoginFragment;
import com.calvodex.pmp.android.fragments.PassPhraseConfirmationFragment;
import com.calvodex.pmp.android.fragments.PassPhraseEntryFragment;
import com.calvodex.pmp.android.fragments.PinFragmentCustom;
import com.calvodex.pmp.android.model.LoginDetails;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.zoho.authentication.model.AppAuthenticatorResult;
import com.zoho.authentication.util.AppAuthenticator;
import com.zoho.authentication.util.AppAuthenticator.AuthenticationMode;
import com.zoho.authentication.util.AppAuthenticator.ErrorCode;
import com.zoho.authentication.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Login extends FragmentActivity implements FragmentChanger {

	/**
	 * Set to this activity in onResume and cleared in onPause, so getInstance returns null
	 * whenever the activity is not resumed.
	 */
	static Activity currentActivtiy = null;

	PMPUtility pmpUtility = PMPUtility.INSTANCE;
	/**
	 * Holds an Intent for fragments through setData and getData; this class never reads it.
	 */
	Intent fragmentData = null;
	int page = 0;
	/**
	 * Wall-clock time of the last onPause. 0 means no pause is pending, and onResume then skips
	 * the keep-alive check.
	 */
	long pausetime = 0;

	private View swiftLoginBackground, contentFragmentForOtherViews;
	private View autofillProgress;
	private TextView autofillLoadingText;
	private ProgressBar autofillProgressBar;
	private AuthenticationMode currentMode;
	/**
	 * Set when a secondary mode is stored. onResume clears it after scheduling an attempt, and
	 * onStop sets it again if that attempt had not run yet.
	 */
	private boolean trySwiftLogin;
	/**
	 * True only between scheduling swiftLoginRunnable and its run, so onStop can tell that it
	 * canceled an attempt.
	 */
	private boolean isPerformingSwiftLoginAfterDelay;

	public static Activity getInstance() {
		return currentActivtiy;
	}

	/**
	 * Views are cached before the mode is read. With no secondary mode, LoginFragment is placed at
	 * once. Otherwise the container stays empty until onActivityResult fills it after the
	 * authenticator returns.
	 */
	private void init() {
		setContentView(R.layout.layout_login);
		swiftLoginBackground = findViewById(R.id.swiftLoginBackground);
		contentFragmentForOtherViews = findViewById(R.id.contentFragment);
		autofillProgress = findViewById(R.id.autoFillingProgressBar);
		autofillLoadingText = (TextView) autofillProgress.findViewById(R.id.autofillLoadingText);
		autofillProgressBar = (ProgressBar) autofillProgress.findViewById(R.id.autofillProgressBar);
		currentMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPLogin");
		if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
			trySwiftLogin = true;
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			LoginFragment current = new LoginFragment();
			fragmentTransaction.replace(R.id.contentFragment, current);
			fragmentTransaction.commit();
		}
		readIntent();
	}

	private Runnable swiftLoginRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared before launching, so a later onStop does not treat this attempt as canceled
			// and schedule it again. The overlay stays visible, and only its text and spinner are
			// blanked.
			isPerformingSwiftLoginAfterDelay = false;
			performSwiftLogin();
			autofillLoadingText.setText("");
			autofillProgressBar.setVisibility(View.INVISIBLE);
		}
	};

	private void performSwiftLoginAfterDelay(long milliseconds) {
		isPerformingSwiftLoginAfterDelay = true;
		// Posting on a view ties the callback to that view's handler, so onStop removes it through
		// the same view.
		autofillProgress.postDelayed(swiftLoginRunnable, milliseconds);
	}

	/**
	 * Reads the stored mode again. Every branch passes request code 89, which onActivityResult
	 * matches. A mode not listed here, including no selection, launches nothing.
	 */
	private void performSwiftLogin() {
		AuthenticationMode mCurrentAuthMode = AppAuthenticator.dINSTANCE
				.getCurrentAuthModePreference("keyForPMPLogin");
		String title, description;
		switch (mCurrentAuthMode) {
		case FINGERPRINT:
			AppAuthenticator.dINSTANCE.loginWithFingerprint(this, 89,
					"keyForPMPLogin", FingerprintFragmentCustom.class);
			break;
		case FINGERPRINT_SAMSUNG:
			AppAuthenticator.dINSTANCE.loginWithFingerprintSpass(this,
					89,
					"keyForPMPLogin", FingerprintFragmentCustom.class);
			break;
		case PIN_CODE:
			AppAuthenticator.dINSTANCE.loginWithPin(this, 89,
					"keyForPMPLogin", PinFragmentCustom.class);
			break;
		case CONFIRM_CREDENCIALS:
			// Confirm-credentials mode takes a title and description. The other modes take a
			// custom fragment class for their UI instead.
			title = PMPDelegate.dINSTANCE.getString(R.string.cc_app_login_title);
			description = PMPDelegate.dINSTANCE.getString(R.string.cc_app_login_description);
			AppAuthenticator.dINSTANCE.loginWithConfirmCredential(this,
					89,
					"keyForPMPLogin", title, description);
			break;
		}

	}

	/**
	 * Makes exactly one of the overlay and the fragment container visible.
	 */
	private void showSwiftLoginBackGround(boolean shouldShow) {
		if (shouldShow) {
			swiftLoginBackground.setVisibility(View.VISIBLE);
			contentFragmentForOtherViews.setVisibility(View.GONE);
		} else {
			swiftLoginBackground.setVisibility(View.GONE);
			contentFragmentForOtherViews.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows progress only when a secondary mode was stored at init. Asking to hide, or having no
	 * mode, restores the fragment container; waitText is not used on that path.
	 */
	public void showAutoFillProgress(boolean isShouldShowProgress, String waitText) {
		if (isShouldShowProgress && currentMode != AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
			contentFragmentForOtherViews.setVisibility(View.GONE);
			swiftLoginBackground.setVisibility(View.VISIBLE);
			autofillLoadingText.setText(waitText);
			autofillLoadingText.setVisibility(View.VISIBLE);
			autofillProgressBar.setVisibility(View.VISIBLE);
			autofillProgress.setVisibility(View.VISIBLE);
		} else {
			autofillProgress.setVisibility(View.GONE);
			swiftLoginBackground.setVisibility(View.GONE);
			contentFragmentForOtherViews.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The secure flag and the theme are set before super.onCreate and before init inflates the
		// layout, so both apply to the first views.
		pmpUtility.setActivitySecure(this);
		setTheme(com.calvodex.pmp.R.style.CustomActionBarTheme1);
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Shows an error alert only when "show_alert" is true and a message is present. The title may
	 * be null.
	 */
	private void readIntent() {
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			if (bun.getBoolean("show_alert", false)) {
				String title = bun.getString("show_alert_title");
				String message = bun.getString("show_alert_msg");
				if (message != null)
					PMPAlert.INSTANCE.showErrorMessage(Login.this, title, message, null);
			}
		}
	}

	// take decision based on localy cache to show offline or login screen
	private void makeDecisionToDisplay() {
		// With no network, an earlier login and offline cache on, it switches to offline mode on
		// page 1 (passphrase entry). With network it shows page 0. With no network and no cache
		// the view stays as it is.
		if (!pmpUtility.checkNetworkConnection() && pmpUtility.isAlreadyLoggedIn()
				&& UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()) {
			pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_LOGIN);
			setCurrentView(1, null);

		} else if (pmpUtility.checkNetworkConnection()) {
			setCurrentView(0, null);
		}
	}

	@Override
	public void setCurrentView(int nextpage, Bundle bun) {
		// page is recorded even when nothing is replaced. If the shown fragment has the same class
		// as the new one, the call does nothing and bun is dropped; for example, setCurrentView(0,
		// b) while LoginFragment shows has no effect. Each replacement goes on the back stack so
		// Back returns to the previous page. commitAllowingStateLoss lets the switch happen after
		// the state is saved.
		Fragment newFragment = getFragment(nextpage);
		page = nextpage;
		Fragment OldFragment = getSupportFragmentManager().findFragmentById(R.id.contentFragment);

		if (!(OldFragment != null && newFragment != null && OldFragment.getClass() == newFragment.getClass())) {
			if (bun != null && !bun.isEmpty()) {
				newFragment.setArguments(bun);
			}

			FragmentTransaction $transaction = getSupportFragmentManager().beginTransaction();

			$transaction.replace(R.id.contentFragment, newFragment);

			$transaction.addToBackStack(null);

			$transaction.commitAllowingStateLoss();

		}

	}

	@Override
	public Intent getData() {

		return fragmentData;
	}

	@Override
	public void setData(Intent intent) {

		fragmentData = intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivtiy = Login.this;
		long currentms = System.currentTimeMillis();
		// Example: paused at 10000 ms and resumed at 70000 ms gives a difference of 60000. The
		// view resets to page 0 only if that exceeds getKeepAlivePeriod(). The "> 0" test ignores
		// a clock that moved backwards.
		long differenceTime = currentms - pausetime;
		pmpUtility.isLoggedIn = false;
		if ((pausetime != 0) && (differenceTime > 0 && differenceTime > pmpUtility.getKeepAlivePeriod())) {
			this.setCurrentView(0, null);
			pausetime = 0;
		}
		// Runs once per time the flag is set. The local currentMode shadows the field and reads
		// the preference fresh, only to name the mode in the loading text.
		if (trySwiftLogin && currentMode != AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
			showSwiftLoginBackGround(true);
			AuthenticationMode currentMode = AppAuthenticator.dINSTANCE
					.getCurrentAuthModePreference("keyForPMPLogin");
			String loadingSwiftLoginText = String.format(getString(R.string.loading_swift_login),
					PMPUtility.INSTANCE.getStringForAuthMode(currentMode));
			showAutoFillProgress(true, loadingSwiftLoginText);
			// The overlay is shown first, and the authenticator launches 1100 ms later unless
			// onStop cancels it.
			performSwiftLoginAfterDelay(1100);
			trySwiftLogin = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentActivtiy = null;
		pausetime = System.currentTimeMillis();
	}

	/**
	 * 0 gives LoginFragment, 1 PassPhraseEntryFragment, 2 PassPhraseConfirmationFragment; any
	 * other index returns null.
	 */
	private Fragment getFragment(int nextPage) {

		Fragment fragment = null;

		switch (nextPage) {

		case 0:
			fragment = new LoginFragment();
			break;
		case 1:
			fragment = new PassPhraseEntryFragment();
			break;
		case 2:
			fragment = new PassPhraseConfirmationFragment();

			break;
		}

		return fragment;
	}

	public void startLogout() {
		// CLEAR_TOP with NEW_TASK brings a fresh Login to the top and drops activities stacked
		// above an existing one; this instance then finishes.
		Intent i = new Intent(this, Login.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Never calls super. With back-stack entries it pops one, but PassPhraseEntryFragment can
		// veto by returning false. At the root, LoginFragment returning true means it handled
		// Back. Otherwise the task moves to the background instead of finishing.
		boolean back = true;
		Fragment fg = null;
		int count = getSupportFragmentManager().getBackStackEntryCount();

		/**
		 * backpressing of the fragments in the login Page
		 */
		if (count > 0) {
			fg = getCurrentFragment();

			/**
			 * passphrase entry backpressing condition , if "back" is true pop stack
			 */
			if (fg instanceof PassPhraseEntryFragment) {
				back = ((PassPhraseEntryFragment) fg).onKeyBackPressed();
				if (back)
					getSupportFragmentManager().popBackStack();
			}
			/**
			 * other fragment backpressing condition
			 */
			else
				getSupportFragmentManager().popBackStack();
		} else {
			fg = getCurrentFragment();
			/***
			 * Checking whether login fragment defines the backpressing and not otherwise
			 **/
			if (fg instanceof LoginFragment) {
				back = ((LoginFragment) fg).onKeyBackPressed();
				if (!back)
					moveTaskToBack(true);
			} else
				moveTaskToBack(true);
		}

	}

	public Fragment getCurrentFragment() {

		// Walks the list from the end and returns the last non-null entry. It returns null when
		// the list is null or holds only nulls.
		List<Fragment> frag_list = getSupportFragmentManager().getFragments();
		Fragment current = null;
		if (frag_list != null) {
			int len = frag_list.size();
			while (len-- > 0) {
				current = frag_list.get(len);
				if (current != null)
					break;
			}
			return current;
		} else {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 89:
			String errorMsg = null;
			String secret = null;
			// A missing intent or extra leaves both the secret and the message null. An empty
			// message with a throwable is replaced by the throwable's simple class name, for
			// display.
			if (data != null) {
				Serializable serializable = data
						.getSerializableExtra("com.zoho.authentication.intentExtraForResult");
				if (serializable != null) {
					AppAuthenticatorResult result = (AppAuthenticatorResult) serializable;
					secret = result.getData();
					errorMsg = result.getMessage();
					Throwable t = result.getThrowable();
					if (TextUtils.isEmpty(errorMsg) && t != null) {
						errorMsg = t.getClass().getSimpleName();
					}
				}
			}
			HashMap<String, String> mapDetails;
			LoginDetails loginDetails;
			// This new LoginFragment replaces the container after every result, whether it
			// succeeded or failed.
			LoginFragment fragment = new LoginFragment();

			switch (resultCode) {
			case RESULT_OK:
				// On success the JSON value under "lpst" is used as the password and the one under
				// "pst" as the passphrase. With a password present, both reach the fragment as a
				// LoginDetails argument. A missing password flags only the password error; an
				// empty secret or bad JSON flags both errors.
				if (secret.isEmpty()) {
					Toast.makeText(this, getResources().getString(R.string.error_login_details_not_saved_properly),
							Toast.LENGTH_SHORT).show();
					pmpUtility.setSwiftLoginPasswordError(true);
					pmpUtility.setSwiftLoginPassphraseError(true);
				} else {
					try {
						mapDetails = JsonUtil.INSTANCE.decodeJson(secret);
						String password = mapDetails.get("lpst");
						String passphrase = mapDetails.get("pst");
						if (!TextUtils.isEmpty(password)) {
							Bundle bundle = new Bundle();
							loginDetails = new LoginDetails(password, passphrase);
							bundle.putSerializable("loginDetailSerializableTag", loginDetails);
							fragment.setArguments(bundle);
						} else {
							pmpUtility.setSwiftLoginPasswordError(true);
							Toast.makeText(this,
									getResources().getString(R.string.error_login_details_not_saved_properly),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						pmpUtility.setSwiftLoginPasswordError(true);
						pmpUtility.setSwiftLoginPassphraseError(true);
						Toast.makeText(this, getResources().getString(R.string.error_login_details_not_saved_properly),
								Toast.LENGTH_SHORT).show();
					}
				}
			// RESULT_OK falls through to here and only breaks out of the inner switch.
			default:
				break;
			}
			// Every result other than RESULT_OK, RESULT_CANCELED included, hides the overlay and
			// marks the new fragment as swift-login canceled.
			if (resultCode != RESULT_OK) {
				// The literal text "null" is treated like no message. KEY_CORRUPT shows a dialog,
				// FINGERPRINT_NOT_ADDED a long toast, and any other code a short toast.
				if (!TextUtils.isEmpty(errorMsg) && !errorMsg.equalsIgnoreCase("null")) {
					if (resultCode == ErrorCode.KEY_CORRUPT.getCode()) {
						PMPAlert.INSTANCE.showDialog(this, getString(R.string.error_title),
								String.format(getResources().getString(R.string.use_default_login), errorMsg));
					} else if (resultCode == ErrorCode.FINGERPRINT_NOT_ADDED.getCode()) {
						Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				showAutoFillProgress(false, "");
				fragment.setSwiftLoginCanceled(true);
			}
			// Not added to the back stack, so this fragment becomes the root that onBackPressed
			// sees when the count is 0.
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.contentFragment, fragment);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels a swift login still waiting on its delay. If one was pending, trySwiftLogin is
		// set again so the next onResume shows the overlay and schedules it anew.
		if (autofillProgress != null) {
			autofillProgress.removeCallbacks(swiftLoginRunnable);
			if (isPerformingSwiftLoginAfterDelay) {
				trySwiftLogin = true;
				isPerformingSwiftLoginAfterDelay = false;
			}
		}
	}

}
