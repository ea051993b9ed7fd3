/*
 * Drives a login screen whose ViewFlipper moves among a server page, a credentials page and a
 * second-factor page. On creation it loads saved server, user and organization values, then
 * makeDecisionToDisplay either fetches the server's authentication settings with ServerDetailsTask
 * or shows a page straight away. A successful fetch sets labels and picks the page, and can chain
 * into doLogin. doLogin either runs TFACheckTask, which leads to showTFAView and doTFALogin, or
 * runs LoginTask directly; LoginTask's success path records the session and hands off to the next
 * fragment or the home activity. Swift login (LoginDetails passed in the arguments) fills the
 * stored password and runs the same chain without input, and abortSwiftLogin drops back to manual
 * entry; firstFactor, isSameServer and skipTrustCertificateValidation carry state between these
 * steps.
 */
package com.calvodex.pmp.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.InfoActivity;
import com.calvodex.pmp.android.activities.Login;
import com.calvodex.pmp.android.adapters.DomainSelectionAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.model.LoginDetails;
import com.calvodex.pmp.android.msp.MSPOrganization;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.ADLogin;
import com.calvodex.pmp.android.util.Authenticator;
import com.calvodex.pmp.android.util.AzureADLogin;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.LDAPLogin;
import com.calvodex.pmp.android.util.LocalLogin;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.RadiusLogin;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.FloatingActionButton;
import com.calvodex.pmp.android.views.RobotoTextView;
import com.zoho.authentication.util.AppAuthenticator;

import java.util.Locale;
import java.util.Properties;

/**
 * This class is responsible to identify the appropriate login view which should
 * be showed to user based and authentication validation and login
 */
public class LoginFragment extends BaseLoginFragment {
	private static final String TAG = LoginFragment.class.getSimpleName();
	/**
	 * Both password text watchers set this back to true whenever their field is emptied and the
	 * text is masked again.
	 */
	boolean isShowPassword = true;

	/**
	 * Used only for the slide-in of the current page in startSlideInAnimation; the circular reveal
	 * and the fade each use their own 1000 ms duration.
	 */
	private static final int ANIM_DURATION = 700;// 700ms

	/**
	 * Set from outside through setSwiftLoginCanceled; when true, onCreateView skips the reveal
	 * animation and shows the layouts at once, as it does for swift login.
	 */
	private boolean isSwiftLoginCanceled;

	/**
	 * Identifiers of available views
	 */
	ViewFlipper serverLoginViewFlipper = null;
	/**
	 * Page indices passed to setDisplayedChild, so they must match the child order of the flipper
	 * in the layout; makeDecisionToDisplay also passes 3, which is none of these constants.
	 */
	private static final int SERVER_VIEW = 0;
	private static final int LOGIN_VIEW = 1;
	private static final int TFA_PAGE = 2;

	/**
	 * main login view
	 */
	View loginView = null;

	/**
	 * input edit text to enter the server name and port
	 */
	EditText serverNameEditText = null;
	EditText serverPortEditText = null;

	/**
	 * input edit text for first step authentication
	 */
	EditText userNameEditText = null;
	EditText passwordEditText = null;
	EditText tfaPasswordEditText = null;// used for TFA to get the password
										// input

	/**
	 * input edit text to get OTP enabled for a given user
	 */
	EditText tfaOneTimePasswordEditText = null;

	/**
	 * input edit text to get the organisation name for MSP
	 */
	EditText organizationEditText = null;

	/**
	 * text view to display Terms and conditions url
	 */
	TextView termsAndCondition = null;

	/**
	 * Layouts for chaning / adding a layout based on requirement
	 */
	View loginBottomBar = null;
	View settingsLayout = null;
	View topLayout = null;
	/**
	 * Hidden during swift login on the second-factor page, because the stored password is filled
	 * in for the user.
	 */
	private View tfaPasswordLayout;

	/**
	 * Floating Action Button shows at the right top of the View
	 */
	FloatingActionButton showLoginButton = null;
	/**
	 * Visibility of these buttons is switched by setCurrentView and showLogoutButton; only one of
	 * the login and settings buttons is meant to be visible for a given page.
	 */
	FloatingActionButton showLogoutButton = null;
	FloatingActionButton serverSettingsButton = null;

	/**
	 * ImageView to show the password asterisk and even text
	 */
	ImageView pmpShowPassword;
	/**
	 * showPassword toggles masking of passwordEditText, and pmpShowPassword toggles masking of
	 * tfaPasswordEditText; both go through showOrHidePassword.
	 */
	ImageView showPassword;

	/**
	 * clear button for the organization name in the login view
	 */
	ImageView orgTextClearButton = null;

	/**
	 * clear button for the server view edit text's in the server view
	 */
	ImageView serverTextClearButton = null;
	ImageView portTextClearButton = null;

	/**
	 * clear button for the input edit text's in the login view
	 */
	ImageView userNameTextClearButton = null;
	ImageView passwordTextClearButton = null;
	ImageView pmpPasswordEditTextClearButton = null;

	/**
	 * View's added for animation / show
	 */
	LinearLayout serverDetailsView = null;
	TextView spinnerTextView = null;
	View spinnerView = null;
	TextView animatingLayout;
	RobotoTextView saveButton;
	RobotoTextView loginButton;
	RobotoTextView tfaLoginButton;
	View loginButtonView;

	/**
	 * layouts of the password, one time password and organization inputs
	 */
	View passwordEditTextLayout;
	View oneTimePasswordEditTextLayout;
	View orgNameEditTextLayout;

	/**
	 * Alert dilog which is shown when user try to log in and doing login when
	 * user log in when there is no network connection and the last login was
	 * done on the same server
	 */
	AlertDialog offlineAlertDialog = null;
	/**
	 * AlertDialog to show error trust certificate not acceptable and so on /
	 * check server name and port entered correct or not
	 */
	AlertDialog trustDialog = null;

	/**
	 * Shared singletons. Flags such as isTFAEnabledServer, isTFAEnabledUser and secondFactorType
	 * are read from loginUtil at each decision rather than copied here, so each check sees the
	 * latest value.
	 */
	LoginUtil loginUtil = LoginUtil.INSTANCE;
	UserDetailsAndPermissions userDetailsAndPermissions = UserDetailsAndPermissions.INSTANCE;

	/**
	 * popup window shows the domain or the authentication names present
	 */
	PopupWindow domainSelectionWindow = null;
	/**
	 * Lives inside domainSelectionWindow and is created together with it, once, in
	 * prepareDomainSelection.
	 */
	ListView domainListView = null;
	/**
	 * String to hold which domain / auth name is selected to do login
	 */
	String firstFactor = null;
	/**
	 * Read again on every onCreateView; LoginTask compares it to NO_SECONDARY_AURTH_MODE_SELECTED
	 * before flagging a swift login password mismatch.
	 */
	private AppAuthenticator.AuthenticationMode mCurrentAuthMode = AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED;
	/**
	 * Non-null only when the arguments carried swift login data; it then supplies the password for
	 * the login or second-factor fields.
	 */
	private LoginDetails loginDetails = null;
	/**
	 * set once the user accepts the server's certificate
	 */
	private boolean skipTrustCertificateValidation = false;

	/**
	 * validate that the last loged in server is different from the server
	 * currently doing login to
	 */
	private boolean isSameServer = true;
	/**
	 * Kept as a field because the button listeners are built before create() and need the dialog
	 * to dismiss it.
	 */
	AlertDialog logoutAlertDialog;

	@Override
	public void onRemove() {

	}

	/**
	 * The inflated view is kept across calls, so initFragment and its listeners run only once per
	 * fragment instance; later calls just detach the view from its old parent and reuse it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
        // Reloads the chosen secondary authentication mode each time the view is built, so a
        // change made while the fragment was away is picked up.
        mCurrentAuthMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPLogin");
		Bundle bundle = getArguments();
		if (bundle != null && !bundle.isEmpty()) {
			loginDetails = (LoginDetails) bundle
					.getSerializable("loginDetailSerializableTag");
		}

		// Swift login runs only when details were supplied and the inherited isAbortSwiftLogin
		// flag is not set, so once aborted, a recreated view stays in manual mode even though
		// loginDetails is still present.
		usingSwiftLogin = loginDetails != null && !isAbortSwiftLogin;

		if (loginView == null) {
			loginView = inflater.inflate(R.layout.layout_login_fragment, null);
			initFragment();
		} else {
			// Android refuses to add a view that already has a parent, so the reused view is
			// removed from its previous container before being returned.
			if (loginView.getParent() != null)
				((ViewGroup) loginView.getParent()).removeView(loginView);
		}

		// During swift login the activity's progress overlay stays up while the automatic steps
		// run; otherwise it is cleared.
		if (loginDetails != null && !isAbortSwiftLogin) {
			showAutoFillProgress(true);
		} else {
			showAutoFillProgress(false);
		}

		// The reveal needs the real size and position of animatingLayout, which are zero until the
		// first layout pass; the listener removes itself so the animation starts exactly once.
		if (!usingSwiftLogin && !isSwiftLoginCanceled) {
			animatingLayout
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						@TargetApi(Build.VERSION_CODES.LOLLIPOP)
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							v.removeOnLayoutChangeListener(this);
							doAnimation();
						}
					});
		} else {
			// Swift or cancelled swift login: no reveal, the top and settings areas are shown at
			// once and the current page slides in directly.
			settingsLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			animatingLayout.setVisibility(View.GONE);
			startSlideInAnimation();
		}

		return loginView;
	}

	/**
	 * Delegates to the hosting activity, which is cast to Login, so this fragment assumes it is
	 * hosted by that activity.
	 */
	private void showAutoFillProgress(boolean isShouldShowProgress) {
		String loadingText = getString(R.string.please_wait_for_swift_logon);
		((Login) getActivity()).showAutoFillProgress(isShouldShowProgress,
				loadingText);
	}

	/**
	 * One listener handles every clickable view registered with this, dispatching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveButton:
			saveServerSettings(false);
			break;
		case R.id.loginButtonView:
			doLogin(v);
			break;
		case R.id.tfaLoginButton:
			doTFALogin(v);
			break;
		case R.id.serverSettingsButton:
			showServerView();
			break;
		case R.id.showLogoutButton:
			logout();
			break;
		case R.id.showPassword:
			showOrHidePassword(passwordEditText, showPassword);
			break;
		case R.id.pmpshowPassword:
			showOrHidePassword(tfaPasswordEditText, pmpShowPassword);
			break;
		case R.id.spinnerLayout:
			// The soft keyboard is closed first when an EditText has focus; the popup comes from
			// prepareDomainSelection, so this relies on showLoginView having prepared it.
			View view = getActivity().getCurrentFocus();
			if (view != null && view instanceof EditText) {
				hideSoftInput(view);
			}
			domainSelectionWindow.showAsDropDown(v);
            break;
		case R.id.termsAndConditionsLogin:
			startInfoActivity(PMPDelegate.dINSTANCE.getSavedTermsAndConditionsTitle(),
					PMPDelegate.dINSTANCE.getSavedTermsAndConditionsMessage());
			break;
		case R.id.showLoginButton:
			// Going back to the login page also rewrites the server fields with the saved values,
			// dropping anything typed but not saved.
			showLoginView();
			fillDefaultServerValues();
			break;
		default:

		}
	}

	/**
	 * Swaps between masked and plain text by checking the current transformation, then updates the
	 * icon tint and image to match. The caret offset is read before the swap and put back after
	 * it; for example, with the caret at 4 in a seven-character entry, it is still at 4 after
	 * toggling.
	 */
	private void showOrHidePassword(EditText editText, ImageView showPassword) {
		int cursorPoint = editText.getSelectionStart();
		if (editText.getTransformationMethod().equals(
				HideReturnsTransformationMethod.getInstance())) {
			showPassword.setColorFilter(getResources().getColor(
					R.color.dark_grey));
			showPassword
					.setImageDrawable(getResources().getDrawable(
							R.drawable.hide_pass));
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			showPassword.setColorFilter(getResources().getColor(
					R.color.accent_color_blue));
		
			showPassword
					.setImageDrawable(getResources().getDrawable(
							R.drawable.show_pass));
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		editText.setSelection(cursorPoint);

	}

	/**
	 * Asks for confirmation in a custom dialog; confirming clears all stored user data first and
	 * then asks the activity to start logging out, while cancelling only closes the dialog.
	 */
	public void logout() {
		AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE
				.getAlertDialogBuilder(getActivity());

		View alertView = getLayoutInflater().inflate(R.layout.dialog_latest,
				null);
		TextView titleView = (TextView) alertView
				.findViewById(R.id.settings_title);
		titleView.setText(getString(R.string.logout));

		TextView msg = (TextView) alertView
				.findViewById(R.id.settings_subtitle);
		msg.setText(getString(R.string.logout_prompt_description));

		TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
		cancel.setText(R.string.cancel);
		TextView done = (TextView) alertView.findViewById(R.id.doneButton);
		done.setText(R.string.ok);
		alertDialogBuilder.setView(alertView);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logoutAlertDialog.dismiss();
				PMPUtility.INSTANCE.clearAllUserDataOnLogout();
				Login activity = (Login) getActivity();
				// The fragment may have been detached by the time the button is tapped, so
				// getActivity() can be null here.
				if (activity != null) {
					activity.startLogout();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logoutAlertDialog.dismiss();
			}
		});

		logoutAlertDialog = alertDialogBuilder.create();
		logoutAlertDialog.show();
	}

	/**
	 * Opens the information screen for the terms and conditions. An empty title falls back to the
	 * built-in title. An empty message gives only the bold application terms; otherwise the server
	 * message is followed by four blank lines and then the same application terms.
	 */
	private void startInfoActivity(String title, String message) {
		final Intent intent = new Intent(getActivity(), InfoActivity.class);
		String s = TextUtils.isEmpty(title) ? getResources().getString(
				R.string.terms_and_conditions_title) : title;
		intent.putExtra("message", !TextUtils.isEmpty(message) ? message
				+ "\n\n\n\n<b>"
				+ getResources().getString(
						R.string.application_terms_and_conditions_title)
				+ "</b> \n\n"
				+ getResources().getString(R.string.terms_and_conditions_message)
				: "<b>"
						+ getResources().getString(
								R.string.application_terms_and_conditions_title)
						+ "</b> \n\n"
						+ getResources().getString(
								R.string.terms_and_conditions_message));
		intent.putExtra("title", s);
		startActivity(intent);

	}

	/**
	 * All login view's are initilized
	 */
	private void initFragment() {
		// Binds every view and listener from loginView, fills saved values and chooses the first
		// page. If a step throws an IllegalArgumentException whose message contains the given
		// text, the activity is told to log out; any other IllegalArgumentException ends
		// initialisation where it was thrown, leaving later views unbound.
		try {
			serverLoginViewFlipper = (ViewFlipper) loginView
					.findViewById(R.id.serverDetailsFlipper);
			serverNameEditText = (EditText) loginView
					.findViewById(R.id.serverNameEditText);
			serverPortEditText = (EditText) loginView
					.findViewById(R.id.serverPortEditText);
			userNameEditText = (EditText) loginView
					.findViewById(R.id.userNameEditText);
			passwordEditText = (EditText) loginView
					.findViewById(R.id.passwordEditText);
			// The default typeface is set before masking so masked and revealed text use the same
			// font.
			passwordEditText.setTypeface(Typeface.DEFAULT);
			passwordEditText
					.setTransformationMethod(new PasswordTransformationMethod());
			orgNameEditTextLayout = loginView.findViewById(R.id.orgNameLayout);
			animatingLayout = (TextView) loginView
					.findViewById(R.id.animating_layout);
			tfaPasswordLayout = loginView.findViewById(R.id.pmpPasswordLayout);
			tfaPasswordEditText = (EditText) loginView
					.findViewById(R.id.pmpPasswordEditText);
			// The eye icon shows only while the field has text. When the field is emptied, masking
			// and the grey tint are restored, so the next entry always starts hidden.
			tfaPasswordEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

					pmpShowPassword.setVisibility(s.length() != 0 ? View.VISIBLE
							: View.INVISIBLE);

					if (pmpShowPassword.getVisibility() == View.INVISIBLE) {
						pmpShowPassword.setColorFilter(getResources().getColor(
								R.color.dark_grey));
						tfaPasswordEditText
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						isShowPassword = true;

					}

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			//to prevent action mode
			tfaPasswordEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					// Returning false stops the selection action mode from starting, so cut, copy
					// and paste are not offered for this password field.
					return false;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}
			});

			//to prevent context menu
			tfaPasswordEditText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press selects all text and returns true to consume the event, so the
					// default context menu does not appear.
					tfaPasswordEditText.selectAll();
					return true;
				}
			});
			pmpShowPassword = (ImageView) loginView
					.findViewById(R.id.pmpshowPassword);
			// Both eye icons share the fragment's onClick, which tells them apart by id.
			pmpShowPassword.setOnClickListener(this);
			pmpShowPassword.setColorFilter(getResources().getColor(
					R.color.dark_grey));
			showPassword = (ImageView) loginView
					.findViewById(R.id.showPassword);
			showPassword.setOnClickListener(this);
			showPassword.setColorFilter(getResources().getColor(
					R.color.dark_grey));

			// Same behaviour as the second-factor field's watcher, but for the first-step password
			// and its eye icon.
			passwordEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					showPassword.setVisibility(s.length() != 0 ? View.VISIBLE
							: View.INVISIBLE);
					if (showPassword.getVisibility() == View.INVISIBLE) {
						showPassword.setColorFilter(getResources().getColor(
								R.color.dark_grey));
						passwordEditText
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						isShowPassword = true;
					}

				}

				@Override
				public void afterTextChanged(Editable text) {
				}
			});
			tfaPasswordEditText.setTypeface(Typeface.DEFAULT);
			tfaPasswordEditText
					.setTransformationMethod(new PasswordTransformationMethod());

			// The one-time password is masked like the passwords.
			tfaOneTimePasswordEditText = (EditText) loginView
					.findViewById(R.id.oneTimePasswordEditText);
			tfaOneTimePasswordEditText.setTypeface(Typeface.DEFAULT);
			tfaOneTimePasswordEditText
					.setTransformationMethod(new PasswordTransformationMethod());

			organizationEditText = (EditText) loginView
					.findViewById(R.id.orgNameEditText);
			passwordEditTextLayout = loginView
					.findViewById(R.id.passwordEditTextLayout);
			oneTimePasswordEditTextLayout = loginView
					.findViewById(R.id.oneTimePasswordLayout);
			spinnerView = loginView.findViewById(R.id.spinnerLayout);
			spinnerTextView = (TextView) loginView
					.findViewById(R.id.spinnerTextView);

			termsAndCondition = (TextView) loginView
					.findViewById(R.id.termsAndConditionsLogin);
			loginBottomBar = loginView.findViewById(R.id.loginBottomBar);
			settingsLayout = loginView.findViewById(R.id.settings_layout);
			topLayout = loginView.findViewById(R.id.topLayout);
			showLoginButton = (FloatingActionButton) loginView
					.findViewById(R.id.showLoginButton);
			showLogoutButton = (FloatingActionButton) loginView
					.findViewById(R.id.showLogoutButton);
			serverSettingsButton = (FloatingActionButton) loginView
					.findViewById(R.id.serverSettingsButton);

			orgTextClearButton = (ImageView) loginView
					.findViewById(R.id.orgTextClearButton);
			portTextClearButton = (ImageView) loginView
					.findViewById(R.id.portEditTextClearButton);
			serverTextClearButton = (ImageView) loginView
					.findViewById(R.id.serverNameEditTextClearButton);
			userNameTextClearButton = (ImageView) loginView
					.findViewById(R.id.userNameEditTextClearButton);
			passwordTextClearButton = (ImageView) loginView
					.findViewById(R.id.passwordEditTextClearButton);
			pmpPasswordEditTextClearButton = (ImageView) loginView
					.findViewById(R.id.pmpPasswordEditTextClearButton);
			pmpPasswordEditTextClearButton.setColorFilter(getResources().getColor(
					R.color.dark_grey));
			serverDetailsView = (LinearLayout) loginView
					.findViewById(R.id.serverDetailsView);
			saveButton = (RobotoTextView) loginView.findViewById(R.id.saveButton);
			loginButton = (RobotoTextView) loginView
					.findViewById(R.id.loginButton);
			tfaLoginButton = (RobotoTextView) loginView
					.findViewById(R.id.tfaLoginButton);
			loginButtonView = loginView.findViewById(R.id.loginButtonView);
			// Saved values are in the fields before makeDecisionToDisplay below reads the saved
			// server and picks the first page.
			fillDetfualtValues();

			addOnClickListener();
			addKeyBoardDoneClickListener();
			serverLoginViewFlipper.setVisibility(View.VISIBLE);
			termsAndCondition.setVisibility(View.VISIBLE);
			loginBottomBar.setVisibility(View.VISIBLE);

			// May start ServerDetailsTask at once, so every view the task touches must already be
			// bound above.
			makeDecisionToDisplay();

			// Each field is paired with the button that clears it; the one-time password pair is
			// looked up inline because it has no field.
			addTextQuickClearListner(serverNameEditText, serverTextClearButton);
			addTextQuickClearListner(serverPortEditText, portTextClearButton);
			addTextQuickClearListner(organizationEditText, orgTextClearButton);
			addTextQuickClearListner(userNameEditText, userNameTextClearButton);
			addTextQuickClearListner(passwordEditText, passwordTextClearButton);
			addTextQuickClearListner(tfaPasswordEditText,
					pmpPasswordEditTextClearButton);
			addTextQuickClearListner(tfaOneTimePasswordEditText,
					loginView.findViewById(R.id.oneTimePasswordEditTextClearButton));
		} catch (IllegalArgumentException e) {
			if (e.getMessage()
					.contains(
							"Cursor or password may be null.Both values must not be a null value. Please check this input")) {
				Login activity = (Login) getActivity();
				if (activity != null) {
					activity.startLogout();
				}
			}
		}
	}

	/**
	 * Only takes effect if called before onCreateView, where the flag decides whether the reveal
	 * animation runs.
	 */
	public void setSwiftLoginCanceled(boolean swiftLoginCanceled) {
		isSwiftLoginCanceled = swiftLoginCanceled;
	}

	@SuppressWarnings("deprecation")
	private void doAnimation() {
		// The reveal is centred on the layout and grows to its larger side; for example, a 1080 by
		// 1920 view at the origin gives a centre of (540, 960) and a final radius of 1920.
		int cx = (animatingLayout.getLeft() + animatingLayout.getRight()) / 2;
		int cy = (animatingLayout.getTop() + animatingLayout.getBottom()) / 2;
		int finalRadius = Math.max(animatingLayout.getWidth(),
				animatingLayout.getHeight());
		// Circular reveal exists only from Lollipop onwards; older versions get a fade-in of the
		// top area instead, and both paths end in startSlideInAnimation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Animator anim = ViewAnimationUtils.createCircularReveal(
					animatingLayout, cx, cy, 0, finalRadius);

			anim.setDuration(1000);
			animatingLayout.setVisibility(View.VISIBLE);
			anim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);

					// Content stays hidden while the circle grows and comes back only when it
					// ends, then animatingLayout is removed so it does not cover the page.
					settingsLayout.setVisibility(View.INVISIBLE);
					topLayout.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					settingsLayout.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.VISIBLE);
					startSlideInAnimation();
					animatingLayout.setVisibility(View.GONE);

				}
			});
			anim.start();

		} else {
			animatingLayout.setVisibility(View.GONE);
			Animation animFadein = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fade_in);
			animFadein.setDuration(1000);
			settingsLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			animFadein.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startSlideInAnimation();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			topLayout.startAnimation(animFadein);
		}

	}

	/**
	 * Picks the layout of the page the flipper is showing (server details for any unknown index or
	 * a missing flipper) and slides it down from above. For example, a 400 px layout starts at
	 * translationY -700 and moves to 0 over 700 ms. During swift login it is simply made visible
	 * without motion.
	 */
	private void startSlideInAnimation() {
		loginView.findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
		LinearLayout layout;
		if (serverLoginViewFlipper != null) {
			int id = serverLoginViewFlipper.getDisplayedChild();
			switch (id) {
			case SERVER_VIEW:
				layout = serverDetailsView;
				break;
			case LOGIN_VIEW:
				layout = (LinearLayout) loginView
						.findViewById(R.id.loginDetailsView);
				break;
			case TFA_PAGE:
				layout = (LinearLayout) loginView.findViewById(R.id.tfaView);
				break;
			default:
				layout = serverDetailsView;
				break;
			}
		} else {
			layout = serverDetailsView;
		}
		if (usingSwiftLogin) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setTranslationY(-layout.getHeight() - 300);
			layout.animate().setDuration(ANIM_DURATION).translationY(0).alpha(1)
					.setInterpolator(new DecelerateInterpolator());

		}

	}

	/**
	 * moves the app logo from the center to the top and then shows the login
	 * views
	 */
	@SuppressWarnings("unused")
	private void doLogoTransulateAnimation() {
		// Hides the flipper, runs the logo's centre-to-top animation, and on its end restores the
		// flipper, terms label and bottom bar before choosing the page with makeDecisionToDisplay;
		// it does nothing once detached.
		if (getActivity() != null) {
			serverLoginViewFlipper.setVisibility(View.INVISIBLE);
			setCurrentView(3);
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.login_center_to_top_anim);
			View appLogoLayout = loginView.findViewById(R.id.appLogoLayout);
			appLogoLayout.startAnimation(anim);
			appLogoLayout.setVisibility(View.VISIBLE);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					termsAndCondition.setVisibility(View.GONE);
					loginBottomBar.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					serverLoginViewFlipper.setVisibility(View.VISIBLE);
					termsAndCondition.setVisibility(View.VISIBLE);
					loginBottomBar.setVisibility(View.VISIBLE);
					makeDecisionToDisplay();
				}
			});

		}
	}

	/**
	 * fill the text field's in the login view if available
	 */
	private void fillDetfualtValues() {
		// Fills the user, server, port and organization fields from saved values, leaving a field
		// untouched when no value is saved, and runs a one-time database upgrade for old installs.
		String userName = PMPDelegate.dINSTANCE.getSavedString("app_user_name");
		String serverName = loginUtil.getServerName();
		String serverPort = null;
		// 0 means default is not fetched
		if (loginUtil.getServerPort() != 0) {
			serverPort = String.valueOf(loginUtil.getServerPort());
		}
		String defaultOrg = PMPDelegate.dINSTANCE.getSavedString("org_url_name");
		if (userName != null) {
			userNameEditText.setText(userName);
		}
		if (serverName != null) {
			serverNameEditText.setText(serverName);
		}
		if (serverPort != null) {
			serverPortEditText.setText(serverPort);
		}
		if (defaultOrg != null && defaultOrg.length() > 0) {
			organizationEditText.setText(defaultOrg);
		}
		// After ondbUpgrade the installed versionCode is saved, so this branch repeats only while
		// the saved code stays at 7 or below; if the package lookup fails the code is not updated
		// and the upgrade runs again next time.
		if (PMPDelegate.dINSTANCE.getReleaseCode() <= 7) {
			PMPDelegate.dINSTANCE.ondbUpgrade();
			// update releaseCode value to the newly installed app version
			try {
				PackageInfo pinfo = getActivity().getPackageManager()
						.getPackageInfo(getActivity().getPackageName(), 0);
				int versionNumber = pinfo.versionCode;
				PMPDelegate.dINSTANCE.saveReleaseCode(versionNumber);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the server page from saved values when the user returns from the login page; the
	 * organization is written only when a non-empty one is saved.
	 */
	private void fillDefaultServerValues() {
		String serverName = loginUtil.getServerName();
		String serverPort = String.valueOf(loginUtil.getServerPort());
		String defaultOrg = PMPDelegate.dINSTANCE.getSavedString("org_url_name");
		if (serverName != null) {
			serverNameEditText.setText(serverName);
		}
		if (serverPort != null) {
			serverPortEditText.setText(serverPort);
		}
		if (defaultOrg != null && defaultOrg.length() > 0) {
			organizationEditText.setText(defaultOrg);
		}
	}

	/**
	 * Every button here is routed to the fragment's onClick.
	 */
	private void addOnClickListener() {
		saveButton.setOnClickListener(this);

		loginButtonView.setOnClickListener(this);
		tfaLoginButton.setOnClickListener(this);
		serverSettingsButton.setOnClickListener(this);
		showLoginButton.setOnClickListener(this);
		showLogoutButton.setOnClickListener(this);

		spinnerView.setOnClickListener(this);
	}

	/**
	 * One shared listener handles Done and Enter for all input fields and dispatches on the field
	 * id.
	 */
	private void addKeyBoardDoneClickListener() {
		EditorActionListener actionListener = new EditorActionListener();
		userNameEditText.setOnEditorActionListener(actionListener);
		passwordEditText.setOnEditorActionListener(actionListener);
		tfaPasswordEditText.setOnEditorActionListener(actionListener);
		tfaOneTimePasswordEditText.setOnEditorActionListener(actionListener);
		serverPortEditText.setOnEditorActionListener(actionListener);
		organizationEditText.setOnEditorActionListener(actionListener);
	}

	/**
	 * Validates the server page and starts the server settings fetch, checked in this order:
	 * server name, port, then network. doLogin is passed through to ServerDetailsTask so a
	 * successful fetch can continue into the login.
	 */
	private void saveServerSettings(boolean doLogin) {
		String serverName = serverNameEditText.getText().toString().trim();
		String port = serverPortEditText.getText().toString().trim();
		String orgName = organizationEditText.getText().toString().trim();
		// Leading zeros are stripped but a lone zero is kept: "08080" becomes "8080" and "000"
		// becomes "0". The cleaned value is written back so the field shows what will be used.
		if (port.startsWith("0")) {
			port = port.replaceFirst("^0+(?!$)", "");
			serverPortEditText.setText(port);
		}
		// An empty name counts as a permanent swift login failure, so stored swift login details
		// are deleted before the field is marked in red.
		if (serverName.trim().length() == 0) {
			abortSwiftLogin(true);
			shakeAnimation(serverNameEditText);
			serverNameEditText.requestFocus();
			serverNameEditText.setError(getResources().getString(
					R.string.server_name_hint));
			serverNameEditText
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.red_error),
							PorterDuff.Mode.SRC_ATOP);
		} else if (port.trim().length() == 0) {
			abortSwiftLogin(true);
			shakeAnimation(serverPortEditText);
			serverPortEditText.requestFocus();
			serverPortEditText
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.red_error),
							PorterDuff.Mode.SRC_ATOP);
			port = getString(R.string.pmp_default_port);
		} else {
			// An empty organization falls back to "MSP"; either way the id is the fixed
			// placeholder text used here.
			MSPOrganization mspOrganization = new MSPOrganization();
			if (orgName.trim().length() > 0) {
				mspOrganization.setOrgUrlName(orgName);
				mspOrganization.setOrgId("no_id");
			} else {
				mspOrganization.setOrgUrlName("MSP");
				mspOrganization.setOrgId("no_id");
			}
			MSPUtil.INSTANCE.setDefaultOrganization(mspOrganization);
			// Must run before isSameServer() is read below, since it refreshes the stored
			// comparison with the values just entered.
			setIsSameServer(serverName, port);
			// Without network, the user may continue offline only if offline login is possible and
			// the entered server is the saved one; otherwise swift login is aborted and an error
			// is shown.
			if (!pmpUtility.checkNetworkConnection()) {
				if (isOfflineLoginPossible() && isSameServer()) {
					showOfflineAlertDialog();
				} else {
					abortSwiftLogin(false);
					pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE
							.getResources().getString(R.string.error_title),
							PMPDelegate.dINSTANCE.getResources().getString(
									R.string.no_network_connectivity_title));
				}

			} else {
				// Clear buttons are hidden while the fetch runs; the task's setLoading also
				// restores them when it finishes.
				serverTextClearButton.setVisibility(View.INVISIBLE);
				portTextClearButton.setVisibility(View.INVISIBLE);
				orgTextClearButton.setVisibility(View.INVISIBLE);

				// Once the user has accepted a certificate, later fetches from the saved server
				// skip validation. The flag is only ever set to true in this class.
				if (skipTrustCertificateValidation && isSameServer()) {
					new ServerDetailsTask(serverName, port, false, doLogin)
							.execute();
				} else {
					// Certificate validation is requested only when the entered name or port
					// differs from the saved one. For example, with example-host:7272 saved,
					// entering it again passes false, while entering port 7273 passes true.
					new ServerDetailsTask(
							serverName,
							port,
							!(serverName.equals(pmpUtility.getServerName()) && port
									.equals(String.valueOf(pmpUtility
											.getServerPort()))), doLogin)
							.execute();
				}

			}

		}
	}

	/**
	 * Case-insensitive comparison with the saved server; the port is compared as text, so "07272"
	 * would not match 7272, which is why saveServerSettings strips leading zeros before calling
	 * this.
	 */
	private boolean setIsSameServer(String serverName, String port) {
		isSameServer = serverName.equalsIgnoreCase(pmpUtility.getServerName())
				&& port.equalsIgnoreCase(pmpUtility.getServerPort() + "");
		return isSameServer;
	}

	private boolean isSameServer() {
		return isSameServer;
	}

	/**
	 * Offline login needs all three: an earlier login, offline cache enabled for the user, and a
	 * locally available password.
	 */
	private boolean isOfflineLoginPossible() {
		return pmpUtility.isAlreadyLoggedIn()
				&& userDetailsAndPermissions.isOfflineCacheEnabled()
				&& loginUtil.isLocalPasswordAvailable();
	}

	/**
	 * Posted with runOnUiThread so it can be called from any thread; on the UI thread it runs
	 * immediately. A permanent failure also deletes the stored swift login details, and a user who
	 * is already logged in is sent back to the login page.
	 */
	private void abortSwiftLogin(final boolean isPermanantFailure) {

		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					usingSwiftLogin = false;
					isAbortSwiftLogin = true;
					showAutoFillProgress(false);
					if (isPermanantFailure) {
						pmpUtility.deleteSwiftLoginDetailsForAppLogin();
					}
					if (PMPDelegate.dINSTANCE.isUserLoggedIn()) {
						showLoginView();
						setCurrentView(LOGIN_VIEW);
					}
				}
			});
		}

	}

	/**
	 * Offers offline mode for the saved server. Accepting sets the offline application mode and
	 * moves to fragment 1, passing the swift login details only when swift login is active and
	 * both an earlier login and a local password exist. Declining aborts swift login.
	 */
	private void showOfflineAlertDialog() {
		AlertDialog.Builder builder = pmpAlert
				.getAlertDialogBuilder(getActivity());

		View alertView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_latest, null);
		TextView titleView = (TextView) alertView
				.findViewById(R.id.settings_title);
		titleView.setText(getString(R.string.offline_mode_title));

		TextView msg = (TextView) alertView
				.findViewById(R.id.settings_subtitle);
		msg.setText(R.string.offline_alert_msg);

		TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
		cancel.setText(R.string.cancel);
		TextView done = (TextView) alertView.findViewById(R.id.doneButton);
		done.setText(R.string.yes);
		builder.setView(alertView);
		// This replaces the cancel button text set a few lines above, so the dialog reads as a yes
		// or no choice.
		cancel.setText(R.string.no);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				offlineAlertDialog.dismiss();
				pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_LOGIN);
				Bundle bundle = new Bundle();
				if (usingSwiftLogin && pmpUtility.isAlreadyLoggedIn()
						&& loginUtil.isLocalPasswordAvailable()) {
					bundle.putSerializable("swiftLoginDetails", loginDetails);
					showAutoFillProgress(true);
				} else {
					abortSwiftLogin(false);
				}
				fragementChanger.setCurrentView(1, bundle);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				abortSwiftLogin(false);
				offlineAlertDialog.dismiss();
			}
		});

		offlineAlertDialog = builder.create();
		// Touching outside does not close the dialog, so the user must pick one of the two buttons
		// and the swift login state is settled either way.
		offlineAlertDialog.setCanceledOnTouchOutside(false);
		offlineAlertDialog.show();

	}

	private void doLogin(View view) {
		// if not present do save server settings first
		if (!LoginUtil.INSTANCE.isServerDetailsFetched()
				&& pmpUtility.checkNetworkConnection()) {
			// if server details not fetched, check server details
			saveServerSettings(true);
		} else {
			// Reached when server details are already fetched or there is no network; in the
			// latter case the offline branch below decides what happens.
			String userName = userNameEditText.getText().toString().trim();
			String password = passwordEditText.getText().toString();

			if (userName.trim().length() == 0) {
				abortSwiftLogin(true);
				shakeAnimation(userNameEditText);
				userNameEditText.requestFocus();
				userNameEditText
						.getBackground()
						.setColorFilter(
								getResources().getColor(R.color.red_error),
								PorterDuff.Mode.SRC_ATOP);

			} else if (password.length() == 0 && !loginUtil.isTFAEnabledServer) {
				abortSwiftLogin(true);
				shakeAnimation(passwordEditText);
				passwordEditText.requestFocus();
				passwordEditText
						.getBackground()
						.setColorFilter(
								getResources().getColor(R.color.red_error),
								PorterDuff.Mode.SRC_ATOP);
			} else if (!pmpUtility.checkNetworkConnection()) {
				if (isOfflineLoginPossible() && isSameServer()) {
					showOfflineAlertDialog();
				} else {
					abortSwiftLogin(false);
					pmpUtility.showErrorMessage(
							PMPDelegate.dINSTANCE.getResources().getString(
									R.string.error_title),
							PMPDelegate.dINSTANCE.getResources().getString(
									R.string.no_network_connectivity_title));
				}
			} else {
				// The authenticator type comes from the selected first factor, see
				// getAuthenticator.
				Authenticator authenticator = getAuthenticator();
				authenticator.setUserName(userName);
				authenticator.setSecondFactorType(loginUtil.secondFactorType);
				// For TFA servers only the user name goes to TFACheckTask, and the password is
				// added later in doTFALogin; other servers log in at once.
				if (loginUtil.isTFAEnabledServer) {
					new TFACheckTask(authenticator).execute(userName);
				} else {
					authenticator.setPassword(password);
					new LoginTask(authenticator, false).execute();
				}
				// The chosen domain or authentication name is saved as soon as a task starts, not
				// only after success, so the spinner label reflects it next time.
				PMPDelegate.dINSTANCE.saveFirstFactor(firstFactor);
			}
		}
	}

	/**
	 * Shows the credentials page. If server details are not fetched yet, only a logged-in user's
	 * saved first factor is put into the spinner label. Otherwise it sets the server logo, focuses
	 * the first empty field, hides the password field for TFA servers, prepares the domain list
	 * when other authentication modes exist, switches pages, and for swift login fills in the
	 * stored password.
	 */
	private void showLoginView() {
		showLogoutButton();
		setTermsAndConditions(true);
		if (!loginUtil.isServerDetailsFetched()) {
			if (PMPDelegate.dINSTANCE.isUserLoggedIn()) {
				if (loginUtil.isLocalAuthAlone()) {
					spinnerView.setVisibility(View.GONE);
				} else {
					spinnerView.setVisibility(View.VISIBLE);
					spinnerTextView.setText(PMPDelegate.dINSTANCE
							.getSavedFirstFactor());
				}
			}
		} else {
			ImageView imageView = (ImageView) loginView
					.findViewById(R.id.app_logo);
			imageView.setImageBitmap(loginUtil.getAppLogo());
			if (!usingSwiftLogin) {
				// Focus goes to the user name when it is empty, otherwise to the password, unless
				// the server uses TFA, where no first-step password field is shown.
				if (userNameEditText.getText().length() == 0) {
					showSoftInput(userNameEditText);
				} else if (!loginUtil.isTFAEnabledServer) {
					showSoftInput(passwordEditText);
				}
			}
			boolean isTFAEnabledServer = loginUtil.isTFAEnabledServer;
			if (isTFAEnabledServer) {
				passwordEditTextLayout.setVisibility(View.GONE);
			} else {
				passwordEditTextLayout.setVisibility(View.VISIBLE);
			}
			if (loginUtil.isLocalAuthAlone()) {
				spinnerView.setVisibility(View.GONE);
			} else {
				spinnerView.setVisibility(View.VISIBLE);
				prepareDomainSelection();
			}
			setCurrentView(LOGIN_VIEW);
			if (usingSwiftLogin && !isTFAEnabledServer) {
				passwordEditText.setText(loginDetails.getPassword());
			}
		}
	}

	/**
	 * Creates the dropdown once and refreshes its content and selection on every call. The
	 * selected entry is, in rising order of priority: loginUtil.defaultDomain, the first array
	 * entry when that default is null or empty, and the saved first factor when it appears in the
	 * array. For example, with values Local and CORP, an empty default and CORP saved, CORP is
	 * chosen.
	 */
	private void prepareDomainSelection() {
		if (domainSelectionWindow == null) {

			View menuView = LayoutInflater.from(PMPDelegate.dINSTANCE)
					.inflate(R.layout.layout_domain_selection, null);
			menuView.measure(0, 0);
			domainSelectionWindow = new PopupWindow(menuView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			domainSelectionWindow.setTouchable(true);
			domainListView = (ListView) menuView
					.findViewById(R.id.domainListView);
			domainSelectionWindow.setFocusable(true);
			domainSelectionWindow.setOutsideTouchable(true);
			// A background drawable is set because on older platform versions a PopupWindow
			// dismisses on an outside touch only when it has a background.
			domainSelectionWindow.setBackgroundDrawable(new BitmapDrawable());

		}
		firstFactor = loginUtil.defaultDomain;
		final String[] values = loginUtil.getFirstFactorArray();
		if (firstFactor == null || "".equalsIgnoreCase(firstFactor)) {
			if (values.length != 0) {
				firstFactor = values[0];
			}
		}
		String firstFactorType = PMPDelegate.dINSTANCE.getSavedFirstFactor();
		if (firstFactorType != null) {
			for (String value : values) {
				if (firstFactorType.equals(value)) {
					firstFactor = firstFactorType;
					break;
				}
			}
		}
		// A saved AD or Azure AD type shows the local authentication label instead of its own
		// name; any other saved value, including null, is shown as it is.
		if (firstFactorType != null
				&& (firstFactorType.equalsIgnoreCase("AD")
				|| firstFactorType.equalsIgnoreCase("AZUREAD"))) {

			spinnerTextView.setText(PMPDelegate.dINSTANCE
					.getString(R.string.local_authentication));
		} else {

			spinnerTextView.setText(firstFactorType);
		}
		final DomainSelectionAdapter adapter = new DomainSelectionAdapter(
				getActivity(), values, firstFactor);
		domainListView.setAdapter(adapter);
		domainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				adapter.setSelection(position);
				// Picking an item changes firstFactor, which getAuthenticator reads on the next
				// login attempt.
				LoginFragment.this.firstFactor = values[position];
				domainSelectionWindow.dismiss();
				spinnerTextView.setText(firstFactor);

			}
		});

	}

	/**
	 * applies the login button text and terms and conditions label sent by
	 * the server
	 */
	private void setLoginLables(Properties properties) {
		// Uses the BANNERBUTTON property as the login button text, defaulting to the built-in
		// login string, and BANNERLINK as the terms label. On TFA servers the first button becomes
		// "next" and the server's label goes to the second-factor button. The terms label is set
		// only when the login page is showing.
		termsAndCondition.setPaintFlags(termsAndCondition.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		String loginString = properties.getProperty("BANNERBUTTON",
				getString(R.string.login));

		String tacLable = properties.getProperty("BANNERLINK", null);

		if (loginUtil.isTFAEnabledServer) {
			loginButton.setText(R.string.next);
			tfaLoginButton.setText(loginString);
		} else {
			loginButton.setText(loginString);
			if (getCurrentView() == LOGIN_VIEW) {
				termsAndCondition.setOnClickListener(this);
				termsAndCondition.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(tacLable)) {
					termsAndCondition.setText(tacLable);
				} else {
					termsAndCondition.setText(getResources().getString(
							R.string.terms_and_conditions_title));
				}
			}
		}
	}

	/**
	 * Also hides the terms label, which is shown only on the login and second-factor pages.
	 */
	private void showServerView() {
		serverLoginViewFlipper.setVisibility(View.VISIBLE);
		setCurrentView(SERVER_VIEW);
		setTermsAndConditions(false);
	}

	/**
	 * Shows the second-factor page. The phone-auth hint appears only for TFA users whose second
	 * factor is PHONE_AUTH. When a one-time password is needed, the method returns early, even in
	 * swift login, because the user must type that code; otherwise swift login fills the stored
	 * password and submits by itself through doTFALogin.
	 */
	private void showTFAView() {
		setCurrentView(TFA_PAGE);
		View phoneAuthLable = loginView.findViewById(R.id.phoneAuthLable);
		if (loginUtil.isTFAEnabledUser) {
			phoneAuthLable
					.setVisibility("PHONE_AUTH".equalsIgnoreCase(loginUtil.secondFactorType) ? View.VISIBLE
							: View.GONE);
			if (loginUtil.isOneTimePasswordNeedForTFA()) {
				oneTimePasswordEditTextLayout.setVisibility(View.VISIBLE);
				tfaOneTimePasswordEditText.setHint(loginUtil.getTFAHintText());
				tfaOneTimePasswordEditText.setEnabled(true);
				if (!usingSwiftLogin) {
					tfaPasswordLayout.setVisibility(View.VISIBLE);
					tfaPasswordEditText.setText("");
					showSoftInput(tfaPasswordEditText);
				} else {
					showAutoFillProgress(false);
					tfaPasswordEditText.setText(loginDetails.getPassword());
					showLoginButton.setVisibility(View.INVISIBLE);
					tfaPasswordLayout.setVisibility(View.GONE);
					showSoftInput(tfaOneTimePasswordEditText);
				}
				// the one time password has to be typed by the user
				return;

			} else {
				// A TFA user without a one-time password: the password field is cleared and
				// focused only in manual mode.
				if (!usingSwiftLogin) {
					tfaPasswordEditText.setText("");
					showSoftInput(tfaPasswordEditText);
				}
				oneTimePasswordEditTextLayout.setVisibility(View.GONE);
			}
		} else {
			if (!usingSwiftLogin) {
				tfaPasswordEditText.setText("");
				showSoftInput(tfaPasswordEditText);
			}
			phoneAuthLable.setVisibility(View.GONE);
			oneTimePasswordEditTextLayout.setVisibility(View.GONE);
		}
		setTermsAndConditions(true);
		// Swift login reaches this point only when no one-time password is required, so it can log
		// in without input.
		if (usingSwiftLogin) {
			showLoginButton.setVisibility(View.INVISIBLE);
			tfaPasswordEditText.setText(loginDetails.getPassword());
			tfaPasswordLayout.setVisibility(View.GONE);
			doTFALogin(null);
		} else {
			tfaPasswordLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks, in order: user name, password, network, then one-time password when required, so
	 * with no network the offline handling runs even if the code field is empty. The second factor
	 * type and code go to the authenticator only for TFA users.
	 */
	private void doTFALogin(View view) {
		String userName = userNameEditText.getText().toString().trim();
		String password = tfaPasswordEditText.getText().toString();
		String oneTimePassword = tfaOneTimePasswordEditText.getText()
				.toString();

		if (userName.trim().length() == 0) {

			shakeAnimation(userNameEditText);
			userNameEditText.requestFocus();
			userNameEditText
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.red_error),
							PorterDuff.Mode.SRC_ATOP);

		} else if (password.length() == 0) {
			shakeAnimation(tfaPasswordEditText);
			tfaPasswordEditText.requestFocus();
			tfaPasswordEditText
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.red_error),
							PorterDuff.Mode.SRC_ATOP);
		} else if (!pmpUtility.checkNetworkConnection()) {
			if (isOfflineLoginPossible() && isSameServer()) {
				showOfflineAlertDialog();
			} else {
				abortSwiftLogin(false);
				pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE
						.getResources().getString(R.string.error_title),
						PMPDelegate.dINSTANCE.getResources().getString(
								R.string.no_network_connectivity_title));
			}
		} else if (loginUtil.isOneTimePasswordNeedForTFA()
				&& oneTimePassword.length() == 0) {
			shakeAnimation(tfaOneTimePasswordEditText);
			tfaOneTimePasswordEditText.requestFocus();
			tfaOneTimePasswordEditText
					.getBackground()
					.setColorFilter(
							getResources().getColor(R.color.red_error),
							PorterDuff.Mode.SRC_ATOP);
		} else {
			Authenticator authenticator = getAuthenticator();
			authenticator.setUserName(userName);
			authenticator.setPassword(password);
			if (loginUtil.isTFAEnabledUser) {
				authenticator.setSecondFactorType(loginUtil.secondFactorType);
				authenticator.setOneTimePassword(oneTimePassword);
			}
			// The keyboard is closed before the request so it does not cover the loading state.
			hideSoftInput(passwordEditText);
			new LoginTask(authenticator, true).execute();
			PMPDelegate.dINSTANCE.saveFirstFactor(firstFactor);
		}
	}

	/**
	 * Chooses the authenticator for the selected first factor. Local login is used when the server
	 * offers only local authentication, when the selection equals the local label, or when nothing
	 * is selected; equalsIgnoreCase(null) returns false, so the null check after it still applies.
	 * AD and Azure AD servers use the selection as the domain name, while other servers match LDAP
	 * or RADIUS by name. For example, type AD with selection CORP gives ADLogin with domain CORP.
	 */
	public Authenticator getAuthenticator() {
		Authenticator authenticator;
		if (loginUtil.isLocalAuthAlone()
				|| getActivity().getString(R.string.local_auth_lable)
						.equalsIgnoreCase(firstFactor) || firstFactor == null) {
			authenticator = new LocalLogin();
		} else {
			if ("AD".equalsIgnoreCase(loginUtil.firstFactorType)) {
				authenticator = new ADLogin();
				((ADLogin) authenticator).setDomainName(firstFactor);
			} else if ("AZUREAD".equalsIgnoreCase(loginUtil.firstFactorType)) {
				authenticator = new AzureADLogin();
				((AzureADLogin) authenticator).setDomainName(firstFactor);
			} else {
				if ("LDAP".equalsIgnoreCase(firstFactor)) {
					authenticator = new LDAPLogin();
				} else if ("RADIUS".equalsIgnoreCase(firstFactor)) {
					authenticator = new RadiusLogin();
				} else {
					authenticator = new LocalLogin();
				}
			}
		}
		return authenticator;
	}

	/**
	 * Chooses the first page. In manual mode, a saved server plus network starts a fetch of its
	 * settings, a logged-in user without network gets the login page, and anyone else gets the
	 * server page. In swift login the saved server is fetched when online; offline, the offline
	 * dialog is offered only when offline login is possible, with no same-server check, since
	 * nothing was entered.
	 */
	private void makeDecisionToDisplay() {
		String serverName = pmpUtility.getServerName();
		int port = pmpUtility.getServerPort();
		if (!usingSwiftLogin) {// app Login
			if (pmpUtility.getServerName() != null
					&& pmpUtility.checkNetworkConnection()) {
				setCurrentView(3);
				if (!pmpUtility.checkNetworkConnection()) {
					pmpUtility
							.showErrorMessage(
									PMPDelegate.dINSTANCE.getResources()
											.getString(R.string.error_title),
									PMPDelegate.dINSTANCE
											.getResources()
											.getString(
													R.string.no_network_connectivity_title));
				} else {
					// The default organization becomes the selected one before the settings are
					// fetched for the saved server.
					mspUtil.setSelectedOrganization(mspUtil
							.getDefaultOrganization());
					new ServerDetailsTask(serverName, String.valueOf(port),
							false, false).execute();
				}
			} else if (PMPDelegate.dINSTANCE.isUserLoggedIn()) {
				showLoginView();
				setCurrentView(1);
			} else {
				showServerView();
			}
		} else { // swift Login
			if (!pmpUtility.checkNetworkConnection()) {
				if (isOfflineLoginPossible()) {
					showOfflineAlertDialog();
				} else {
					abortSwiftLogin(false);
					pmpUtility
							.showErrorMessage(
									PMPDelegate.dINSTANCE.getResources()
											.getString(R.string.error_title),
									PMPDelegate.dINSTANCE
											.getResources()
											.getString(
													R.string.no_network_connectivity_title));
				}
			} else {
				new ServerDetailsTask(serverName, String.valueOf(port), false,
						false).execute();

			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if (serverLoginViewFlipper != null) {
				outState.putInt("current_view",
						serverLoginViewFlipper.getDisplayedChild());
			} else {
				outState.putInt("current_view", SERVER_VIEW);
			}

		}
	}

	/**
	 * Callers check that the flipper is bound before calling, since it is dereferenced directly.
	 */
	public int getCurrentView() {
		return serverLoginViewFlipper.getDisplayedChild();
	}

	/**
	 * Switches the flipper to page and sets the floating buttons for it. On MSP servers the
	 * organization field is shown and filled with the default organization. The first time it
	 * appears while moving to the login page, the buttons are set as for the server page, where
	 * the organization can be entered. With the organization field made visible in the MSP branch,
	 * the final condition holds on both server kinds and the page switch happens.
	 */
	public void setCurrentView(int page) {
		if (serverLoginViewFlipper != null) {
			if (page == SERVER_VIEW || page == TFA_PAGE) {
				showLoginButton.setVisibility(View.VISIBLE);
				serverSettingsButton.setVisibility(View.INVISIBLE);

			} else if (page == LOGIN_VIEW) {
				showLoginButton.setVisibility(View.INVISIBLE);
				serverSettingsButton.setVisibility(View.VISIBLE);
			}
			if (loginUtil.isMspEnabledServer()) {
				if (orgNameEditTextLayout.getVisibility() != View.VISIBLE
						&& page == LOGIN_VIEW) {
					showLoginButton.setVisibility(View.VISIBLE);
					serverSettingsButton.setVisibility(View.INVISIBLE);

				}
				orgNameEditTextLayout.setVisibility(View.VISIBLE);

				organizationEditText.setText(mspUtil
						.getDefaultOrgUrlName());
				if (page == SERVER_VIEW) {
					organizationEditText.requestFocus();
				}
			} else {
				orgNameEditTextLayout.setVisibility(View.GONE);
			}
			int visibility = orgNameEditTextLayout.getVisibility();
			boolean isMspEnabled = loginUtil.isMspEnabledServer();
			if (visibility == View.VISIBLE || !isMspEnabled) {
				serverLoginViewFlipper.setDisplayedChild(page);
			}

		}

	}

	/**
	 * manipulate the UI to display logged in UI in login screen if the user is
	 * already logged in
	 */
	public void showLogoutButton() {
		if (PMPDelegate.dINSTANCE.isUserLoggedIn()) {
			userNameTextClearButton.setVisibility(View.INVISIBLE);
			showLoginButton.setVisibility(View.INVISIBLE);
			showLogoutButton.setVisibility(View.VISIBLE);
			serverSettingsButton.setVisibility(View.INVISIBLE);
			userNameEditText.setEnabled(false);
			loginView.findViewById(R.id.userNameEditTextHeader).setEnabled(
					false);
			spinnerView.setEnabled(false);

			spinnerTextView.setEnabled(false);
			passwordEditText.post(new Runnable() {
				@Override
				public void run() {
					passwordEditText.requestFocus();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the login page clears the fetched flag, so the next doLogin fetches the
		// server settings again before logging in.
		if (serverLoginViewFlipper != null) {
			if (getCurrentView() == LOGIN_VIEW) {
				loginUtil.isServerDetialsFetched = false;
			}
			showLogoutButton();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the keyboard so it does not stay open over whatever screen comes next.
		hideSoftInputKeyboard(getActivity());
	}

	/**
	 * Used from LoginTask.doInBackground, which runs off the UI thread where a Toast cannot be
	 * shown directly.
	 */
	private void showToastOnUiThread(final String string) {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void checkDeviceLanguage(String userLang) {
		// Locale.getLanguage gives a code such as "en"; a device language that differs from the
		// user's language in the application shows a long toast.
		if (!Locale.getDefault().getLanguage().equals(userLang)) {
			Toast.makeText(
					PMPDelegate.dINSTANCE,
					PMPDelegate.dINSTANCE.getResources().getString(
							R.string.device_lang_mismatch),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public String getTitle() {
		return null;
	}


	@Override
	public String getSubTitle() {
		return null;
	}

	/**
	 * Any back press aborts swift login first. It returns true when handled: the login page goes
	 * back to the server page only for users who are not logged in, and the second-factor page
	 * goes back to the login page. The server page returns false so the host handles the press.
	 */
	public boolean onKeyBackPressed() {
		abortSwiftLogin(false);
		boolean result = false;
		if (serverLoginViewFlipper != null) {
			int page = getCurrentView();
			if (page != SERVER_VIEW) {
				if (page == LOGIN_VIEW) {
					if (!PMPDelegate.dINSTANCE.isUserLoggedIn()) {
						result = true;
						showServerView();
					}

				} else if (page == TFA_PAGE) {
					result = true;
					showLoginView();
				}
			}
		}
		return result;
	}

	/**
	 * Unlike setLoginLables, the label comes from the saved terms title rather than from the
	 * server's properties; hiding it also drops it from the layout.
	 */
	private void setTermsAndConditions(boolean isVisible) {
		termsAndCondition.setPaintFlags(termsAndCondition.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		String tacLable = PMPDelegate.dINSTANCE.getSavedTermsAndConditionsTitle();
		if (isVisible) {
			termsAndCondition.setOnClickListener(this);
			termsAndCondition.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(tacLable)) {
				termsAndCondition.setText(tacLable);
			} else {
				termsAndCondition.setText(getResources().getString(
						R.string.terms_and_conditions_title));
			}
		} else {
			termsAndCondition.setVisibility(View.GONE);
		}
	}

	/**
	 * Timeouts and unreachable servers get an error dialog whose button runs dialogInterface,
	 * which may offer offline mode. Any other error aborts swift login straight away and shows a
	 * plain error dialog.
	 */
	public void handleException(String errorMessage) {
		if (errorMessage.equals(getString(R.string.request_timeout))
				|| errorMessage
						.equals(getString(R.string.server_not_reachable))) {
			pmpAlert.showErrorMessage(getActivity(),
					getString(R.string.error_title), errorMessage,
					dialogInterface);
		} else {
			abortSwiftLogin(false);
			pmpAlert.showErrorMessage(getActivity(),
					getString(R.string.error_title), errorMessage, null);
		}
	}

	/**
	 * Runs when the timeout or unreachable error is dismissed; it ignores the tap once the
	 * activity is gone or finishing.
	 */
	View.OnClickListener dialogInterface = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			pmpAlert.dismissDialog();
			if (isOfflineLoginPossible() && isSameServer()) {
				showOfflineAlertDialog();
			} else {
				abortSwiftLogin(false);
			}
		}
	};

	/**
	 * Runs the credential check off the UI thread. isTfa picks which login button and progress bar
	 * are swapped while it runs, so the matching page shows the loading state.
	 */
	class LoginTask extends AsyncTask<String, Void, String> {

		Authenticator authenticator;
		View buttonView;
		View loadingView;
		int responseCode = 0;
		String errorMessage = null;

		LoginTask(Authenticator authenticator, boolean isTfa) {
			this.authenticator = authenticator;
			buttonView = loginView
					.findViewById(isTfa ? R.id.tfaLoginButton : R.id.loginButton);
			loadingView = loginView
					.findViewById(isTfa ? R.id.tfaLoginProgressbar
							: R.id.loginProgressbar);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Swift login shows the activity's overlay instead of the inline progress bar.
			if (usingSwiftLogin) {
				showAutoFillProgress(true);
			} else {
				setLoading(true);
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			// A missing authenticator returns null, which takes the failure path in onPostExecute.
			if (authenticator == null) {
				return null;
			}
			try {
				response = loginUtil.checkLogin(authenticator);
				// A login that succeeds through swift login, when the account does not allow
				// fingerprint access, is turned into a failure and the user is told why.
				if (!userDetailsAndPermissions.isFingerprintAuthAccess()
						&& usingSwiftLogin) {
					showToastOnUiThread(getString(R.string.error_swift_login_disabled_by_admin));
					response = null;
				}
			} catch (ResponseFailureException e) {
				errorMessage = e.getMessage();
				responseCode = e.getStatusCode();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Nothing is touched once the fragment is detached, because the views and resources
			// need a live activity.
			if (getActivity() != null) {
				setLoading(false);
				if (isCancelled()) {
					showLoginView();
					return;
				}
				// The password fields are cleared on success and failure alike, so typed passwords
				// never stay in the views.
				clearEditTextFields();
				if (errorMessage != null && getActivity() != null
						&& !getActivity().isFinishing()) {
					handleException(errorMessage);
				}
				// Only the exact text Success, ignoring case, counts as a successful login.
				if (result != null
						&& "Success".equalsIgnoreCase(result)) {
					PMPDelegate.dINSTANCE.setUserLoggedIn(true);
					pmpUtility.setAppMode(Constants.ApplicationMode.ONLINE_MODE);
					checkDeviceLanguage(userDetailsAndPermissions
							.getUserLanguage());
					// With fingerprint access the password is stored. If a secondary
					// authentication mode is chosen and the typed password differs from the swift
					// login one, a swift login password error is flagged.
					if (userDetailsAndPermissions.isFingerprintAuthAccess()) {
						PMPUtility.INSTANCE.saveUserLoginPassword(authenticator
								.getPassword());
						if (mCurrentAuthMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
							if (loginDetails != null) {
								if (!authenticator.getPassword().equals(
										loginDetails.getPassword())) {
									pmpUtility.setSwiftLoginPasswordError(true);
								}
							}
						}
					}
					// With offline cache the next fragment receives the swift login details when
					// they can be used offline, or a passphrase error is flagged. Without offline
					// cache the local database is wiped, and only if encryption opens are the
					// organizations saved and the home activity started.
					if (userDetailsAndPermissions.isOfflineCacheEnabled()) {
						Bundle bundle = new Bundle();
						if (usingSwiftLogin && pmpUtility.isAlreadyLoggedIn()) {
							if (loginUtil.isLocalPasswordAvailable()) {
								bundle.putSerializable("swiftLoginDetails",
										loginDetails);
							} else {
								pmpUtility.setSwiftLoginPassphraseError(true);
							}
						}
						fragementChanger.setCurrentView(1,
								bundle);
					} else {
						pmpUtility.deleteCompleteDBData();
						if (Encryptor.INSTANCE.openEncryption("random_key")) {
							loginUtil.saveOrgList();
							startHomeActivity();
						}
					}
				} else {
					if (result == "resultNull") {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.unknown_error_unable_to_connect),
								Toast.LENGTH_SHORT).show();
					}
					// Every failure, including a null result, drops swift login and returns to the
					// manual login page.
					abortSwiftLogin(false);
					showLoginView();
				}

			}
		}

		void clearEditTextFields() {

			// TextKeyListener.clear empties the Editable in place, including any key meta state
			// held in it.
			TextKeyListener.clear(passwordEditText.getText());
			TextKeyListener.clear(tfaPasswordEditText.getText());
			TextKeyListener.clear(tfaOneTimePasswordEditText.getText());

			passwordEditText.clearFocus();
			tfaPasswordEditText.clearFocus();
			tfaOneTimePasswordEditText.clearFocus();
		}

		/**
		 * Besides the common view changes, a phone-auth TFA user gets a full overlay with a cancel
		 * button. Cancelling interrupts the task, clears the fields, re-enables the views and
		 * returns to the login page.
		 */
		void setLoading(boolean isLoading) {
			disableViewsOnLoading(isLoading);
			if ("PHONE_AUTH".equals(authenticator.getSecondFactorType())
					&& loginUtil.isTFAEnabledUser) {

				final View phoneAuthMain = loginView
						.findViewById(R.id.phoneAuthLoading);
				View phoneMsgLayout = loginView.findViewById(R.id.phoneMsgLayout);
				View cancelCalling = loginView.findViewById(R.id.cancelCalling);
				if (isLoading) {
					phoneAuthMain.setVisibility(View.VISIBLE);
					cancelCalling
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancel(true);
									clearEditTextFields();
									disableViewsOnLoading(false);
									showLoginView();
									phoneAuthMain.setVisibility(View.GONE);
								}
							});
					phoneMsgLayout
							.startAnimation(AnimationUtils.loadAnimation(
									getActivity(), R.anim.bottom_to_top));
				} else {
					phoneAuthMain.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The user name field stays disabled after loading for a logged-in user, matching
		 * showLogoutButton.
		 */
		void disableViewsOnLoading(boolean isLoading) {
			buttonView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
			loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			userNameEditText.setEnabled(!isLoading
					&& !PMPDelegate.dINSTANCE.isUserLoggedIn());
			passwordEditText.setEnabled(!isLoading);
			userNameTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			passwordTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			pmpPasswordEditTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			pmpShowPassword
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			showPassword.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			spinnerView.setEnabled(!isLoading);

			termsAndCondition.setEnabled(!isLoading);
		}
	}

	/**
	 * Asks the server for the user's second-factor details using only the user name. Any result
	 * other than null or Failed opens the second-factor page, and errors go through
	 * handleException.
	 */
	class TFACheckTask extends AsyncTask<String, Void, String> {

		Authenticator authenticator;
		String errorMessage = null;
		int responseCode = 0;
		View loadingView;

		TFACheckTask(Authenticator authenticator) {
			this.authenticator = authenticator;
			loadingView = loginView.findViewById(R.id.loginProgressbar);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				response = loginUtil.getTFADetails(authenticator);
			} catch (ResponseFailureException e) {
				errorMessage = e.getMessage();
				responseCode = e.getStatusCode();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				setLoading(false);
				if (errorMessage != null && getActivity() != null
						&& !getActivity().isFinishing()) {
					handleException(errorMessage);
				}

				if (result != null && !result.equalsIgnoreCase("Failed")) {
					showTFAView();

				}
			}
		}

		/**
		 * Uses the first-step login button and its progress bar, since this check starts from the
		 * login page; the spinner is made unclickable rather than disabled.
		 */
		void setLoading(boolean isLoading) {
			loginButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
			loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			userNameEditText.setEnabled(!isLoading
					&& !PMPDelegate.dINSTANCE.isUserLoggedIn());

			passwordEditText.setEnabled(!isLoading);
			userNameTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			passwordTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			pmpShowPassword
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			showPassword
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			pmpPasswordEditTextClearButton.setVisibility(isLoading ? View.INVISIBLE
					: View.VISIBLE);

			termsAndCondition.setEnabled(!isLoading);
			spinnerView.setClickable(!isLoading);
		}

	}

	/**
	 * Fetches the server's authentication settings. The progress bar is looked up when the task is
	 * built, so loginView must already be inflated.
	 */
	class ServerDetailsTask extends AsyncTask<Void, Void, Properties> {
		String serverName;
		String port;
		boolean allowTrustCertificateValidation;
		ProgressBar saveBar = (ProgressBar) loginView
				.findViewById(R.id.saveProgressbar);
		String errorMessage = null;
		int responseCode = 0;

		boolean doLogin;

		ServerDetailsTask(String serverName, String port,
				boolean allowTrustCertificateValidation, boolean doLogin) {
			super();
			this.serverName = serverName;
			this.port = port;
			this.allowTrustCertificateValidation = allowTrustCertificateValidation;
			this.doLogin = doLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading(true);
		}

		@Override
		protected Properties doInBackground(Void... params) {
			Properties response = null;
			try {
				// Any replication server connection is closed before contacting the server given
				// here.
				pmpUtility.disconnectReplicationServer();
				int connectingPort = 7272;
				// Port text that is not a number falls back to the value set just above instead of
				// failing the fetch.
				try {
					connectingPort = Integer.parseInt(port);
				} catch (NumberFormatException ne) {
				}

				response = loginUtil.getAuthModeDetails(serverName,
						connectingPort, allowTrustCertificateValidation);
			} catch (ResponseFailureException e) {
				errorMessage = e.getMessage();
				responseCode = e.getStatusCode();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Properties result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				setLoading(false);
				if (errorMessage != null && getActivity() != null
						&& !getActivity().isFinishing()) {
					// A certificate error opens the accept dialog. A 404 means the server lacks
					// mobile access support, and an unknown host marks the name field. All other
					// errors go through handleException.
					if (getActivity()
							.getResources()
							.getString(R.string.trust_certificate_exception)
							.equalsIgnoreCase(errorMessage)) {
						showTrustCertificateAlert(serverName, port);
					} else {
						if (responseCode == 404) {
							abortSwiftLogin(false);
							pmpAlert.showErrorMessage(getActivity(),
									R.string.built_compatibility_title,
									R.string.mobile_access_support_msg, null);
						} else {
							if (errorMessage
									.equals(getString(R.string.unknown_host_msg))) {
								abortSwiftLogin(false);
								pmpAlert.showErrorMessage(getActivity(),
										R.string.unknown_host,
										R.string.unknown_host_msg, null);
								serverNameEditText.setError(getResources()
										.getString(R.string.server_name_hint));
							} else {
								handleException(errorMessage);
							}
						}
					}

				}
				// A usable result needs a status that pmpUtility accepts; anything else, including
				// a null result after an error, returns to the server page.
				if (result != null
						&& pmpUtility
								.checkStatus(result.getProperty("status"))) {

					// A different server clears the user name. The comparison runs before
					// setServerNameAndPort, so it is against the previously saved server.
					if (!serverName.equalsIgnoreCase(pmpUtility
							.getServerName())
							|| !port.equalsIgnoreCase(pmpUtility
									.getServerPort() + "")) {
						userNameEditText.setText("");
					}
					pmpUtility.setServerNameAndPort(serverName, port);

					// The first time an MSP server answers, the server page is shown so the
					// organization field that setCurrentView just revealed can be filled in.
					if (loginUtil.isMspEnabledServer()
							&& (orgNameEditTextLayout.getVisibility() != View.VISIBLE)) {
						showServerView();
					} else {
						showLoginView();
					}
					setLoginLables(result);
					// Swift login, or a save started from doLogin, continues straight into the
					// login; the fetched flag is then expected to be set, so doLogin goes past its
					// fetch step.
					if (usingSwiftLogin || doLogin) {
						showLoginView();
						doLogin(null);
					}
				} else {
					showServerView();
				}

			}
		}

		/**
		 * Fills sample user name and password only when the saved server name matches one specific
		 * host.
		 */
		private void setDefaultLoginValuesForDemo() {
			if (pmpUtility.getServerName().equals(
					"demo.server.example")) {
				userNameEditText.setText("admin");
				passwordEditText.setText("admin");
			}

		}

		/**
		 * Asks the user to accept the server certificate. Accepting sets
		 * skipTrustCertificateValidation, then swift login re-runs saveServerSettings, which
		 * passes no validation for the same server, while manual mode starts a new fetch with
		 * validation off. Cancelling aborts swift login.
		 */
		private void showTrustCertificateAlert(final String serverName,
				final String port) {
			// The swift login overlay is removed so the dialog can be seen and answered.
			showAutoFillProgress(false);
			final AlertDialog.Builder alertDialogBuilder = pmpAlert
					.getAlertDialogBuilder(getActivity());

			View alertView = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_latest, null);
			TextView titleView = (TextView) alertView
					.findViewById(R.id.settings_title);
			titleView.setText(getString(R.string.accept_website_certificate_title));

			TextView msg = (TextView) alertView
					.findViewById(R.id.settings_subtitle);
			msg.setText(getString(R.string.no_license_certificate_msg1)
					+ serverName
					+ getString(R.string.no_license_certificate_meg2));

			TextView cancel = (TextView) alertView
					.findViewById(R.id.cancelButton);
			cancel.setText(R.string.cancel);
			TextView done = (TextView) alertView.findViewById(R.id.doneButton);
			done.setText(R.string.accept_button);
			alertDialogBuilder.setView(alertView);
			cancel.setText(R.string.cancel_button);

			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					trustDialog.dismiss();
					if (!pmpUtility.checkNetworkConnection()) {
						abortSwiftLogin(false);
						pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE
								.getResources().getString(
										R.string.error_title), PMPDelegate.dINSTANCE
								.getResources().getString(
										R.string.no_network_connectivity_title));
					} else {
						skipTrustCertificateValidation = true;

						if (usingSwiftLogin) {
							showAutoFillProgress(true);
							saveServerSettings(false);
						} else {
							new ServerDetailsTask(serverName, port, false,
									false).execute();
						}
					}

				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					abortSwiftLogin(false);
					trustDialog.dismiss();
				}
			});
			trustDialog = alertDialogBuilder.create();
			trustDialog.show();
		}

		/**
		 * Locks the server page inputs and swaps the save button for its progress bar while a
		 * fetch runs; disabling the login button stops a page change mid-fetch.
		 */
		void setLoading(boolean isLoading) {
			serverTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
			portTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);

			orgTextClearButton
					.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);

			serverNameEditText.setEnabled(!isLoading);
			serverPortEditText.setEnabled(!isLoading);
			organizationEditText.setEnabled(!isLoading);
			showLoginButton.setEnabled(!isLoading);
			saveButton.setClickable(!isLoading);
			saveButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
			saveBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Handles Done or Enter by field: server page fields save the settings, credential fields run
	 * doLogin, second-factor fields run doTFALogin. It returns false, so the keyboard's default
	 * action handling still runs.
	 */
	class EditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				switch (v.getId()) {
				case R.id.serverPortEditText:
				case R.id.orgNameEditText:
					saveServerSettings(false);
					break;

				case R.id.userNameEditText:
				case R.id.passwordEditText:
					doLogin(loginButtonView);
					break;

				case R.id.pmpPasswordEditText:
				case R.id.oneTimePasswordEditText:
					doTFALogin(tfaLoginButton);
					break;
				default:
				}
			}
			return false;
		}

	}
}
