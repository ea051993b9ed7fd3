/*
 * Builds and drives the app's settings screen, and reuses one inflated view for the fragment's
 * lifetime. On first creation initFragment binds every row and registers the fragment itself as
 * the click listener, and onClick then routes each tap by view id. onResume re-reads the stored
 * secondary-login modes from AppAuthenticator and rebuilds the personal-secrets switch logic, so
 * that section reflects changes made in dialogs hosted by the activity. The keep-alive, clipboard
 * and theme dialogs turn a list position into a stored value through PMPUtility or PMPDelegate,
 * and then refresh the matching label. A typed personal passphrase is checked online by
 * PersonalPassphraseConfirmTaskInSettings or offline against a saved hash, and on success it is
 * cached and the personal swift-login dialog is opened, either at once or deferred to the next
 * onResume through openPersonalSwiftDialogOnResume.
 */
package com.calvodex.pmp.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.activities.ProductTourActivity;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.ValueSelectionAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.zoho.authentication.util.AppAuthenticator;
import com.zoho.authentication.util.JsonUtil;
import com.zoho.utils.customapprate.CustomAppRate;
import com.zoho.zanalytics.ZAnalytics;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

public class SettingsFragment extends BaseFragment
{
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Null until the first onCreateView. Once it is set, initFragment has already run, so later
     * onCreateView calls skip inflation and binding.
     */
    View parentView = null;
    PMPUtility pmpUtility = PMPUtility.INSTANCE;
    UserDetailsAndPermissions userDetailsAndPermissions = UserDetailsAndPermissions.INSTANCE;
    /**
     * Built by setErrorIcon with explicit bounds, because TextView.setError with a drawable needs
     * the bounds set beforehand or the icon has no size.
     */
    private Drawable errorIcon;
    private ScrollView settingsScrollView;
    private CheckBox clearClipboardHistory;
    private View clearOfflineDataLayout, resetPasswordLayout;
    private Switch sendUsageReportCheckbox;
    private Switch sendCrashReportCheckbox;
    private View zpassLayoutPersonalPassword;
    private TextView zpassSelectedModePersonal;
    /**
     * Re-read on every onResume. The personal switch listener and its setChecked calls compare
     * against this value to choose between prompting for a passphrase, disabling directly or
     * asking for confirmation.
     */
    private AppAuthenticator.AuthenticationMode currentPersonalLoginMode;
    private Switch enablePersonalSecretsSettingsSwitch;
    private EditText personalPassphraseEditText;
    private ProgressBar validateProgressbar;
    private View validateButton;
    private View.OnClickListener onClickListenerShowKeyboard;
    private InputMethodManager mInputMethodManager;
    /**
     * Kept in a field so the dialog's own OK and Cancel listeners can dismiss it. Those listeners
     * are attached before create() assigns the field, but they can only run after show().
     */
    private Dialog disableSwiftLoginForPersonalSecretsConfirmationDialog;
    private TextView zpassSelected;
    /**
     * Set when a non-manual passphrase check succeeds while the current activity is not a
     * SliderBaseActivity. onResume consumes it once by clicking the personal swift-login row.
     */
    private boolean openPersonalSwiftDialogOnResume;
    private String mLocalPersonalPassphrase = "";
    private View personalSecretsSection;
    /**
     * Holds the passphrase field, validate button and progress bar.
     * showEnterPersonalPassphraseSetup shows it in place of the personal mode label.
     */
    private View personalPassphraseValidationSection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and initFragment run only on the first call. Later calls reuse the same view,
        // first detaching it from any old parent, because a view that still has a parent throws
        // IllegalStateException when it is added to another.
        if(parentView == null) {
            // Inflated with a null root, so the layout's root params are not resolved against the
            // container passed in here.
            parentView = inflater.inflate(R.layout.layout_settings, null);
            initFragment();

            // A true "scroll" argument jumps to the security section. showSecurityData posts the
            // scroll so that it runs after the new view is laid out.
            if(getArguments() != null && getArguments().getBoolean("scroll")){
                showSecurityData();
            }
        }
        else if (parentView.getParent() != null)
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        // Runs on every call, not only the first, so the action bar listener and title follow the
        // activity that currently hosts the reused view.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle(true);
        // Fetched on every call for showKeyboard and hideKeyboard, which run only after this
        // method has returned.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passed as the button callback to passphrase error dialogs. It dismisses the shared
        // PMPAlert dialog and selects the rejected text so that typing replaces it, then reopens
        // the keyboard.
        onClickListenerShowKeyboard = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PMPAlert.INSTANCE.dismissDialog();
                personalPassphraseEditText.selectAll();
                showKeyboard();
            }
        };
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each mode is stored under its own preference key: one for the app login and one for
        // personal secrets. NO_SECONDARY_AURTH_MODE_SELECTED means no swift login is configured
        // for that key.
        AppAuthenticator.AuthenticationMode currentAppLoginMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPLogin");
        currentPersonalLoginMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");
        // The swift-login error is only evaluated when an app login mode is configured. With no
        // mode, this block leaves the label's error state untouched.
        if(currentAppLoginMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED){
            String errorString = pmpUtility.getSwiftLoginError();
            if( !TextUtils.isEmpty(errorString)){
                // The message is wrapped in an HTML font tag so the error text renders white.
                // errorIcon already has its bounds from initFragment.
                zpassSelected.setError(Html.fromHtml("<font color='#ffffff'>"+ errorString+"</font>"), errorIcon);
                // A TextView shows its error popup while it has focus, so the label is briefly
                // made focusable and focused. After 2345 ms the posted runnable removes
                // focusability and focus again, which hides the popup.
                zpassSelected.setFocusableInTouchMode(true);
                zpassSelected.requestFocus();
                zpassSelected.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(zpassSelected != null){
                            zpassSelected.setFocusableInTouchMode(false);
                            zpassSelected.clearFocus();
                        }
                    }
                },2345);
            }else{
                zpassSelected.setError(null, null);
            }
        }

        zpassSelected.setText(PMPUtility.INSTANCE.getStringForAuthMode(currentAppLoginMode));
        // The whole personal secrets section is hidden when the web client has no personal
        // passphrase set or none is needed. In that case no switch listener is attached on this
        // resume.
        if(pmpUtility.isPersonalPassphraseNotSetInWebClient() || pmpUtility.isPersonalPassphraseNotNeeded()){
            personalSecretsSection.setVisibility(View.GONE);
        }else{
            zpassSelectedModePersonal.setText(PMPUtility.INSTANCE.getStringForAuthMode(currentPersonalLoginMode));
            // A new listener replaces the old one on every resume, so it always compares against
            // the mode just read. Checking the switch either asks for the passphrase or opens
            // swift-login setup. Unchecking either disables directly or asks first.
            enablePersonalSecretsSettingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        zpassSelectedModePersonal.setEnabled(true);
                        if(TextUtils.isEmpty(pmpUtility.getLocalPersonalPassphrase()) && currentPersonalLoginMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) { //Need to ask passphrase before setting Swift Login
                            showEnterPersonalPassphraseSetup(true);
                            // Cleared and re-tinted with the accent colour, which replaces the
                            // red_error tint that a failed earlier attempt may have left on the
                            // background.
                            personalPassphraseEditText.setText("");
                            personalPassphraseEditText.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                            personalPassphraseEditText.requestFocus();
                        }else{
                            // A cached passphrase exists or a mode is already set, so no
                            // passphrase entry is needed.
                            personalPassphraseEditText.clearFocus();
                            showEnterPersonalPassphraseSetup(false);
                            // Opens setup only when no personal mode exists yet. With a mode
                            // already set, turning the switch on just shows the current mode
                            // label.
                            if(currentPersonalLoginMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED)
                                zpassLayoutPersonalPassword.performClick();
                        }
                    }else{
                        showEnterPersonalPassphraseSetup(false);
                        zpassSelectedModePersonal.setEnabled(false);
                        // With no mode set there is nothing to lose, so swift login is disabled
                        // without confirmation. With a mode set the user must confirm first.
                        if(currentPersonalLoginMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
                            disableSwiftLoginForPersonal();
                        }
                        else {
                            showSwiftLoginDisableConfirmation();
                        }
                    }
                }
            });

            // The listener is attached before these setChecked calls, so they trigger it whenever
            // the checked state actually changes. For example, a switch left on from a previous
            // resume, with the mode now unset, becomes unchecked and runs
            // disableSwiftLoginForPersonal. A switch set on while a mode exists takes the branch
            // that clicks nothing.
            if(currentPersonalLoginMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED){
                showEnterPersonalPassphraseSetup(false);
                zpassSelectedModePersonal.setEnabled(false);
                enablePersonalSecretsSettingsSwitch.setChecked(false);
            }else{
                enablePersonalSecretsSettingsSwitch.setChecked(true);
            }
        }

        // The flag is cleared before the click, so the deferred setup dialog opens exactly once
        // per request.
        if(openPersonalSwiftDialogOnResume){
            openPersonalSwiftDialogOnResume = false;
            zpassLayoutPersonalPassword.performClick();
        }
    }

    /**
     * The host must be a SliderBaseActivity, otherwise the cast throws ClassCastException. The
     * same cast is used elsewhere in this class.
     */
    private void disableSwiftLoginForPersonal() {
        ((SliderBaseActivity)getActivity()).disableSwiftLoginForPersonal();
    }

    /**
     * Confirms turning off personal swift login. OK disables it through the activity. Cancel
     * re-checks the switch, which fires the switch listener with true; because a mode is still
     * set, that only hides the passphrase entry and shows the mode label.
     */
    private void showSwiftLoginDisableConfirmation() {
        AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE
                .getAlertDialogBuilder(getActivity());
        View alertView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_latest, null);

        TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
        titleView.setText(getString(R.string.warning));

        TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
        msg.setText(getString(R.string.confirmation_message_for_disabling_swift_login_for_personal_passphrase));

        TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
        cancel.setText(R.string.cancel);
        TextView done = (TextView) alertView.findViewById(R.id.doneButton);
        done.setText(R.string.ok);

        alertDialogBuilder.setView(alertView);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableSwiftLoginForPersonalSecretsConfirmationDialog.dismiss();
                disableSwiftLoginForPersonal();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableSwiftLoginForPersonalSecretsConfirmationDialog.dismiss();
                // currentPersonalLoginMode has not changed, so this setChecked(true) goes through
                // the listener's branch that has a mode set and does not click the setup row.
                enablePersonalSecretsSettingsSwitch.setChecked(true);
            }
        });
        disableSwiftLoginForPersonalSecretsConfirmationDialog = alertDialogBuilder.create();
        disableSwiftLoginForPersonalSecretsConfirmationDialog.show();
    }

    /**
     * Exactly one of the two views is visible afterwards: the mode label when show is false, and
     * the passphrase entry section when show is true.
     */
    private void showEnterPersonalPassphraseSetup(boolean show){
        if(show){
            zpassSelectedModePersonal.setVisibility(View.GONE);
            personalPassphraseValidationSection.setVisibility(View.VISIBLE);
        }else{
            zpassSelectedModePersonal.setVisibility(View.VISIBLE);
            personalPassphraseValidationSection.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view once. Order matters: resetPasswordLayout, settingsScrollView,
     * clearOfflineDataLayout and errorIcon must be assigned before the methods that use them here
     * or in onResume. The helper setters read parentView, which onCreateView assigns before this
     * call.
     */
    private void initFragment()
    {
        TextView userNameTextView = (TextView)parentView.findViewById(R.id.userNameTextView);
        userNameTextView.setText(userDetailsAndPermissions.getUserName());
        TextView serverAddress = (TextView)parentView.findViewById(R.id.serverAddrTextView);
        resetPasswordLayout = parentView.findViewById(R.id.reset_password_layout);
        serverAddress.setText(pmpUtility.getServerURL());

        View replicationServerDetails = parentView.findViewById(R.id.replicationServerDetails);

        // The replication server row is shown, with its URL, only when PMPUtility reports a
        // replication server. Otherwise the row is gone.
        if(pmpUtility.isReplicationServerAvailable()){
            replicationServerDetails.setVisibility(View.VISIBLE);
            TextView replicationServerAddress = (TextView)parentView.findViewById(R.id.replicationServerAddress);
            replicationServerAddress.setText(pmpUtility.getReplicationServerURL());
        }else{
            replicationServerDetails.setVisibility(View.GONE);
        }

        setKeepAlivePeriodTextView();
        setClearClipBoardTextView();
        setJAnalyticsText();
        settingsScrollView = (ScrollView) parentView.findViewById(R.id.settings_scroll_view);
        clearOfflineDataLayout = parentView.findViewById(R.id.clear_offline_data_layout);

        View keepAliveLayout = parentView.findViewById(R.id.keep_alive_layout);
        // The fragment itself is registered as the listener for each row. onClick tells the rows
        // apart by view id, so a new row needs both a registration here and a case there.
        keepAliveLayout.setOnClickListener(this);

        View clipboardClearLayout = parentView.findViewById(R.id.clear_clipboard_layout);
        clipboardClearLayout.setOnClickListener(this);

        resetPasswordLayout.setOnClickListener(this);

        View enterpriseClearOfflineDataLayout = parentView.findViewById(R.id.enterprise_clear_offline_data_layout);
        enterpriseClearOfflineDataLayout.setOnClickListener(this);

        View personalClearOfflineDataLayout = parentView.findViewById(R.id.personal_clear_offline_data_layout);
        personalClearOfflineDataLayout.setOnClickListener(this);

        View feedBackLayout = parentView.findViewById(R.id.feedback_layout);
        feedBackLayout.setOnClickListener(this);

        View lockLayout = parentView.findViewById(R.id.lock_layout);
        lockLayout.setOnClickListener(this);

        View themeLayout = parentView.findViewById(R.id.theme_layout);
        themeLayout.setOnClickListener(this);

        View aboutUs = parentView.findViewById(R.id.about_us);
        aboutUs.setOnClickListener(this);

        View shareApp = parentView.findViewById(R.id.share_app);
        shareApp.setOnClickListener(this);

        setThemePositionTextView();

        // Must run before the first onResume, because the swift-login error display passes
        // errorIcon to setError.
        setErrorIcon();

        parentView.findViewById(R.id.rateUs).setOnClickListener(this);

        // This passes the negation of the cache flag, so the reset row is hidden when the mobile
        // offline cache is disabled. The call at the end of this method sets the same row's
        // visibility again, so that later call decides what finally shows.
        hideResetPassPhrase(!mspUtil.isMobileOfflineCacheEnabled());

        //****************** ZPass setting ***********************

        View zpassLayout = parentView.findViewById(R.id.zpass_setting);
        // zpassSelected is a field because onResume rewrites its text and error state. The title
        // only needs local changes here.
        TextView zpassTitle = (TextView) zpassLayout.findViewById(R.id.zpass_text);
        zpassSelected = (TextView) zpassLayout.findViewById(R.id.zpass_selected_auth_name);
        zpassLayout.setOnClickListener(this);

        // When the admin has not granted fingerprint access, the row, title and label are all
        // disabled. A disabled view does not perform clicks, so the listener set above never
        // fires, and the title explains why.
        if(!UserDetailsAndPermissions.INSTANCE.isFingerprintAuthAccess()){
            zpassLayout.setEnabled(false);
            zpassTitle.setEnabled(false);
            zpassSelected.setEnabled(false);
            zpassTitle.setText(getString(R.string.configure_swift_login_disabled_by_admin));
        }

        personalSecretsSection = parentView.findViewById(R.id.personal_secrets_section);
        zpassSelectedModePersonal = (TextView) parentView.findViewById(R.id.zpass_selected_auth_name_for_personal_password);
        TextView zpassTextForPersonalPassword = (TextView) parentView.findViewById(R.id.zpass_text_for_personal_password);
        zpassLayoutPersonalPassword = parentView.findViewById(R.id.zpass_setting_for_personal_password);
        zpassLayoutPersonalPassword.setOnClickListener(this);
        // The personal views are looked up here, but their visibility and switch behaviour are
        // decided in onResume.
        enablePersonalSecretsSettingsSwitch = (Switch) parentView.findViewById(R.id.enable_personal_settings_switch);

        personalPassphraseValidationSection = parentView.findViewById(R.id.personal_passphrase_validation_section);
        personalPassphraseEditText = (EditText) personalPassphraseValidationSection.findViewById(R.id.personal_passphrase_Edittext);
        validateButton = personalPassphraseValidationSection.findViewById(R.id.validateButton);
        validateProgressbar = (ProgressBar) personalPassphraseValidationSection.findViewById(R.id.validateProgressbar);

        // The text is read and then cleared before verification, so the passphrase does not stay
        // in the field. Empty input reaches confirmPersonalPassphrase as length 0, which only
        // shakes the field and tints it red.
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String personalPassPhrase = personalPassphraseEditText.getText().toString();
                personalPassphraseEditText.setText("");
                confirmPersonalPassphrase(personalPassPhrase, true);
            }
        });

        personalPassphraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Either the keyboard's Done action or an Enter key event submits, by reusing the
                // validate button's click path. Other actions return false so the system handles
                // them.
                if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    validateButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // The initial state is set before the listener is attached, so this setChecked does not
        // write the same value back into PMPUtility.
        Switch askPersonalPassphraseEveryTimeSwitch = (Switch) parentView.findViewById(R.id.enable_ask_personal_passphrase_everytime);
        askPersonalPassphraseEveryTimeSwitch.setChecked(PMPUtility.INSTANCE.isRequirePersonalPassphraseEveryTime());
        askPersonalPassphraseEveryTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    PMPUtility.INSTANCE.setRequirePersonalPassphraseEveryTime(true);
                }else{
                    PMPUtility.INSTANCE.setRequirePersonalPassphraseEveryTime(false);
                }
            }
        });

        // The clear-data and reset-password rows are shown only when the app is in online mode and
        // the network check succeeds. Otherwise both rows are gone.
        if(pmpUtility.checkNetworkConnection() && pmpUtility.getAppMode().equals(Constants.ApplicationMode.ONLINE_MODE))
        {
            hideClearAndResetOptionsInOffline(true);
        }
        else
        {
            hideClearAndResetOptionsInOffline(false);
        }

    }

    /**
     * The bounds are set to the drawable's intrinsic size, from 0,0 to its width and height, which
     * setError needs before the icon is drawn.
     */
    private void setErrorIcon() {
        errorIcon = PMPDelegate.dINSTANCE.getResources().getDrawable(R.drawable.ic_error);
        errorIcon.setBounds(new Rect(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
    }

    /**
     * Despite the parameter name, true hides the reset row and false shows it.
     */
    public void hideResetPassPhrase(boolean isOrgOfflineCacheEnabled) {
        if(isOrgOfflineCacheEnabled){
            resetPasswordLayout.setVisibility(View.GONE);
        }else{
            resetPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored time is in milliseconds and is divided into whole seconds. For example, 30000
     * gives 30 and the label reads 30 followed by the seconds string, while 0 shows the "never"
     * string.
     */
    public void setClearClipBoardTextView() {
        int clearClipBoard = pmpUtility.getClearClipboardTime() / 1000;
        TextView clearClipBoardTextView = (TextView) parentView.findViewById(R.id.clearClipBoardTextview);
        clearClipBoardTextView.setText((clearClipBoard != 0) ? clearClipBoard + getString(R.string.seconds) : getString(R.string.never));
    }

    /**
     * Milliseconds are turned into whole minutes by integer division. For example, 300000 gives 5
     * minutes, while 0 shows the lock-on-exit string, and so would any value below 60000.
     */
    public void setKeepAlivePeriodTextView() {
        int keepAlivePeriod = pmpUtility.getKeepAlivePeriod() / (60 * 1000);
        TextView keepAlivePeriodTextView = (TextView) parentView.findViewById(R.id.keepAlivePeriodTextView);
        keepAlivePeriodTextView.setText((keepAlivePeriod != 0) ? keepAlivePeriod + getString(R.string.minutes) : getString(R.string.lock_on_exit));
    }

    @Override
    public void onRemove()
    {
        
    }

    /**
     * Maps the stored theme style to an entry of themes_array: Theme1 to index 0 through Theme5 to
     * index 4. An unrecognised style falls back to the first entry, which the theme dialog then
     * preselects.
     */
    public String getThemeDefaultValue() {
        int theme;
        String[] values = getResources().getStringArray(R.array.themes_array);
        theme = pmpUtility.getAppTheme();
        if (theme == R.style.CustomActionBarTheme1) {
            return values[0];
        } else if (theme == R.style.CustomActionBarTheme2) {
            return values[1];
        } else if (theme == R.style.CustomActionBarTheme3) {
            return values[2];
        } else if (theme == R.style.CustomActionBarTheme4) {
            return values[3];
        } else if (theme == R.style.CustomActionBarTheme5) {
            return values[4];
        }
        return values[0];
    }

    @Override
    public void onClick(View v)
    {
        // Views registered with this fragment in initFragment and setJAnalyticsText arrive here. A
        // view whose id has no case does nothing.
        int id = v.getId();
        switch(id)
        {
            // Child screens are given this fragment's action bar listener before the switch, so
            // they can set their own title.
            case R.id.reset_password_layout:
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                changePasswordFragment.setActionBarListener(getActionBarListner());
                switchContentFragment(changePasswordFragment);
                break;

            // This id opens the privacy policy page, not a logout.
            case R.id.logoutLayout:
                showPrivacyPolicy();
                break;

            // The same confirmation dialog clears either the enterprise or the personal offline
            // data, chosen by the flag.
            case R.id.enterprise_clear_offline_data_layout:
                ClearOfflineData(true);
                break;

            case R.id.personal_clear_offline_data_layout:
                ClearOfflineData(false);
                break;

            // ACTION_SENDTO with a mailto URI addressed to the feedback address. The body starts
            // with the details from getFeedbackAdditionalDetails, followed by a separator line and
            // blank lines for the user's own text.
            case R.id.feedback_layout:
                String message = "";
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                message = pmpUtility.getFeedbackAdditionalDetails();
                message += "---------------------------------------------------------------\n\n\n";
                feedbackIntent.setType("text/plain"); // No I18N
                feedbackIntent.setData(Uri.parse("mailto:" + getContext().getString(R.string.feedback_toaddress))); // No I18N
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, message);
                // Wrapped in a chooser titled with the send-feedback string, instead of starting a
                // default app directly.
                startActivity(Intent.createChooser(feedbackIntent, getResources().getString(R.string.send_feedback)));
                break;

            case R.id.lock_layout:
                pmpUtility.showLockDialog(getActivity());
                break;

            case R.id.theme_layout:
                showThemeDialog();
                break;

            case R.id.about_us:
                AboutUs aboutUs = new AboutUs();
                aboutUs.setActionBarListener(getActionBarListner());
                switchContentFragment(aboutUs);
                break;

            case R.id.share_app:
                openShareAppIntent();
                break;

            case R.id.keep_alive_layout:
                showKeepAlivePeriod();
                break;

            case R.id.clear_clipboard_layout:
                showClearClipBoardAlert();
                break;

            case R.id.sendUsageReportsLayout:
                toggleSendUsageReportsSettings();
                break;

            case R.id.sendCrashReportsLayout:
                toggleSendCrashReportsSettings();
                break;

            // Skipped if the fragment is detached. Rating is only possible in online mode with a
            // network connection: the rate-us entry is recorded first, then the store matching the
            // installer is opened.
            case R.id.rateUs:
                if (getActivity() != null){
                    if(pmpUtility.checkAppModeAndNetworkStatus()){
                        CustomAppRate.INSTANCE.saveRateUsEntry(true, getActivity());
                        checkWhichAppStore(getActivity());
                    }
                    else {
                        pmpUtility.showOperationNAInOfflineMsg();
                    }
                }
                break;
            // The JSON built from the login password and offline passphrase is handed to the
            // activity's dialog under the app login key. The clicked row's id is passed with it.
            case R.id.zpass_setting:
                String json = createJsonToSave();
                String title = getResources().getString(R.string.secondary_login_title);
                String description = getResources().getString(R.string.secondary_login_description);
                ((SliderBaseActivity) getActivity()).showZPassNewDialog("keyForPMPLogin", json, title, description, id);
                break;
            // Last case, so no break is needed.
            case R.id.zpass_setting_for_personal_password:
                setupPersonalSwiftLogin();
        }
    }

    /**
     * A confirmation dialog. OK clears the chosen offline data, shows a success toast and
     * dismisses. Cancel only dismisses. The dialog is not shown until both listeners are attached.
     */
    public void ClearOfflineData(final boolean isEnterprise) {
        AlertDialog.Builder alertDialogBuilder =  PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());

        View alertView = getLayoutInflater().inflate(R.layout.dialog_latest, null);
        TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
        titleView.setText(getResources().getString(R.string.clear_data_prompt_title));
        TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
        msg.setText(getResources().getString(R.string.clear_data_prompt_description));
        TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
        cancel.setText(R.string.cancel);
        TextView done = (TextView) alertView.findViewById(R.id.doneButton);
        done.setText(R.string.ok);

        alertDialogBuilder.setView(alertView);

        // Created before the listeners, so it can be held in a final local that they capture,
        // which means this dialog needs no field.
        final AlertDialog clearAlertDialog = alertDialogBuilder.create();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEnterprise) {
                    pmpUtility.clearEnterpriseOfflineData();
                } else {
                    pmpUtility.clearPersonalOfflineData();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.offline_data_cleared_successfully), Toast.LENGTH_SHORT).show();
                clearAlertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAlertDialog.dismiss();
            }
        });

        clearAlertDialog.show();
    }

    /**
     * With no cached personal passphrase, the activity is asked to try swift login for personal
     * secrets, passing the argument as it stands. With one cached, the setup dialog opens under
     * the personal key and the passphrase is the data to save.
     */
    private void setupPersonalSwiftLogin() {
        String personalPassphraseToSave = pmpUtility.getLocalPersonalPassphrase();
        boolean localPassphraseUnavilable = TextUtils.isEmpty(personalPassphraseToSave);
        if(localPassphraseUnavilable){
            ((SliderBaseActivity) getActivity()).trySwiftLoginForPersonalSecrets(92);
        }else {
            String descriptionText = getResources().getString(R.string.secondary_login_description_for_personal_passphrase);
            ((SliderBaseActivity) getActivity()).showZPassNewDialog("keyForPMPPersonal", personalPassphraseToSave, getResources()
                    .getString(R.string.secondary_login_title_for_personal_passphrase), descriptionText, R.id.zpass_setting_for_personal_password);
        }
    }

    /**
     * Needs online mode with a network connection, and then opens the policy page in a
     * WebViewFragment. The retry action on the no-network message calls this method again, which
     * re-checks connectivity.
     */
    private void showPrivacyPolicy()
    {
        Bundle args = new Bundle();
        args.putString("webview_url", getString(R.string.url_privacy_pilicy));
        args.putString("page_title", getString(R.string.app_full_name));

        View.OnClickListener snackInterface = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPrivacyPolicy();
            }
        };
        
        if(pmpUtility.checkAppModeAndNetworkStatus())
        {
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(args);
            webViewFragment.setActionBarListener(getActionBarListner());
            switchContentFragment(webViewFragment);
        }
        else if(pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection())
        {
            pmpUtility.showNoNetworkMessage(parentView, snackInterface);
        }
        else
        {
            pmpUtility.showOperationNAInOfflineMsg();
        }
    }

    /**
     * The secondary details block is shown only in online mode. The null check makes this a no-op
     * when the layout has no such view.
     */
    private void initViewsBasedOnAppMode(){
        View secondaryDetailsView = parentView.findViewById(R.id.secondaryDetails);
        if(secondaryDetailsView != null){
            if(Constants.ApplicationMode.ONLINE_MODE == pmpUtility.getAppMode())
            {
                secondaryDetailsView.setVisibility(View.VISIBLE);
            }
            else
            {
                secondaryDetailsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.settings);
    }

    @Override
    public String getSubTitle()
    {
        return "";
    }

    /**
     * Does nothing when no action bar listener is set. The subtitle is always the empty string
     * from getSubTitle.
     */
    private void setActionBarTitle(boolean showDrawerIndicator)
    {
        ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            actionBarListener.setActionBarTitle(getTitle(), showDrawerIndicator, true);
            actionBarListener.setActionBarSubTitle(getSubTitle(), showDrawerIndicator, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.settings_menu, menu);
    }

    /**
     * Positions 0 to 3 store 1, 2 and 5 minutes in milliseconds, or 0, which the label shows as
     * lock on exit. Any other position leaves the stored period unchanged.
     */
    private void setKeepAlivePeriod(int position) {

        if (position == 0) {
            pmpUtility.setKeepAlivePeriod(1 * 60 * 1000);
        } else if (position == 1) {
            pmpUtility.setKeepAlivePeriod(2 * 60 * 1000);
        } else if (position == 2) {
            pmpUtility.setKeepAlivePeriod(5 * 60 * 1000);
        } else if (position == 3) {
            pmpUtility.setKeepAlivePeriod(0);
        }
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu)
    {
        SliderBaseActivity activity = (SliderBaseActivity)getActivity();
        activity.drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * The dialog fields stop a second copy from opening while one is showing. The selected index
     * is set to the highlighted current value each time a dialog opens and changes on a row tap.
     * OK applies that index.
     */
    AlertDialog keepAlivePeriodAlert = null;
    int keepAliveselectedItem = 0;
    AlertDialog clearClipBoardPeriodAlert = null;
    int clearClipBoardselectedItem = 0;

    /**
     * The guard keeps a second dialog from opening while one is showing. The preselected index
     * comes from getKeepAliveDefaultValue, which always returns an array element, so indexOf finds
     * it.
     */
    private void showKeepAlivePeriod() {
        if ((keepAlivePeriodAlert == null) || !keepAlivePeriodAlert.isShowing()) {
            String[] values = getResources().getStringArray(R.array.keep_alive_period);
            final ValueSelectionAdapter adapter = new ValueSelectionAdapter(getActivity(), values, getKeepAliveDefaultValue());
            keepAliveselectedItem = Arrays.asList(values).indexOf(getKeepAliveDefaultValue());

            AlertDialog.Builder alertDialog = pmpAlert.getAlertDialogBuilder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.settings_options_dialog, null);
            ListView listView = (ListView) alertView.findViewById(R.id.settings_content_list);
            TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
            titleView.setText(R.string.keep_alive_period_alert_title);
            final TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
            final TextView done = (TextView) alertView.findViewById(R.id.doneButton);
            done.setText(R.string.ok);
            cancel.setText(getString(R.string.cancel));

            alertDialog.setCancelable(true);
            alertDialog.setView(alertView);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listeners reach the dialog through the field, which create() below
                    // assigns before show(), so it is set by the time a button can be tapped.
                    keepAlivePeriodAlert.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK stores the chosen index, refreshes the settings label from the new stored
                    // value, then dismisses.
                    setKeepAlivePeriod(keepAliveselectedItem);
                    setKeepAlivePeriodTextView();
                    keepAlivePeriodAlert.dismiss();

                }
            });

            // A tap only moves the highlight and the pending index. Nothing is stored unless OK is
            // pressed, so Cancel or back discards the choice.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    keepAliveselectedItem = position;
                    adapter.setSelection(keepAliveselectedItem);
                }
            });

            listView.setAdapter(adapter);
            keepAlivePeriodAlert = alertDialog.create();
            keepAlivePeriodAlert.show();
        }
    }

    /**
     * Works the same way as the keep-alive dialog. The shared settings_options_dialog layout keeps
     * its clipboard note views hidden, and this dialog alone turns them on.
     */
    private void showClearClipBoardAlert() {
        if ((clearClipBoardPeriodAlert == null) || !clearClipBoardPeriodAlert.isShowing()) {
            String[] values = getResources().getStringArray(R.array.clipboard_timeout);
            final ValueSelectionAdapter adapter = new ValueSelectionAdapter(getActivity(), values, getClipboardDefaultValue());
            clearClipBoardselectedItem = Arrays.asList(values).indexOf(getClipboardDefaultValue());

            AlertDialog.Builder alertDialog = pmpAlert.getAlertDialogBuilder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.settings_options_dialog, null);
            ListView listView = (ListView) alertView.findViewById(R.id.settings_content_list);
            TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
            titleView.setText(R.string.clear_clipboard_alert_title);

            alertView.findViewById(R.id.clipboard_note_heading).setVisibility(View.VISIBLE);
            alertView.findViewById(R.id.clipboard_note_text).setVisibility(View.VISIBLE);
            alertView.findViewById(R.id.clipboard_layout_scrollview).setVisibility(View.VISIBLE);

            final TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
            final TextView done = (TextView) alertView.findViewById(R.id.doneButton);
            done.setText(R.string.ok);
            cancel.setText(getString(R.string.cancel));

            alertDialog.setCancelable(true);
            alertDialog.setView(alertView);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearClipBoardPeriodAlert.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setClearClipboardPeriod(clearClipBoardselectedItem);
                    setClearClipBoardTextView();
                    clearClipBoardPeriodAlert.dismiss();

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clearClipBoardselectedItem = position;
                    adapter.setSelection(clearClipBoardselectedItem);
                }
            });

            listView.setAdapter(adapter);
            clearClipBoardPeriodAlert = alertDialog.create();
            clearClipBoardPeriodAlert.show();
        }
    }

    /**
     * Maps the stored minutes to an entry of keep_alive_period: 0 to index 3, 1 to 0, 3 to 1 and 5
     * to 2. Any other value falls back to index 1, so the 2 minutes that setKeepAlivePeriod stores
     * for position 1 (120000 ms gives 2) also lands on index 1.
     */
    public String getKeepAliveDefaultValue() {
        String[] values = getResources().getStringArray(R.array.keep_alive_period);
        int keepAlivePeriod = pmpUtility.getKeepAlivePeriod() / (60 * 1000);

        if (keepAlivePeriod == 0) {
            return values[3];

        } else if (keepAlivePeriod == 1) {
            return values[0];

        } else if (keepAlivePeriod == 3) {
            return values[1];
        } else if (keepAlivePeriod == 5) {
            return values[2];
        }
        return values[1];
    }

    /**
     * Positions 0 to 4 store 0, 30, 60, 90 and 120 seconds in milliseconds, where 0 shows as
     * "never". Other positions leave the stored time unchanged.
     */
    private void setClearClipboardPeriod(int position) {
        if (position == 0) {
            pmpUtility.setClipBoardTimePeriod(0);
        } else if (position == 1) {
            pmpUtility.setClipBoardTimePeriod(30*1000);
        } else if (position == 2) {
            pmpUtility.setClipBoardTimePeriod(60*1000);
        } else if (position == 3) {
            pmpUtility.setClipBoardTimePeriod(90*1000);
        } else if (position == 4) {
            pmpUtility.setClipBoardTimePeriod(120*1000);
        }
    }

    /**
     * Mirrors setClearClipboardPeriod: 0, 30, 60, 90 and 120 seconds map to indexes 0 to 4. Any
     * other value, such as 45000 ms giving 45, falls back to index 1.
     */
    public String getClipboardDefaultValue() {
        String[] values = getResources().getStringArray(R.array.clipboard_timeout);
        int keepAlivePeriod = pmpUtility.getClearClipboardTime() / (1000);

        if (keepAlivePeriod == 0) {
            return values[0];

        } else if (keepAlivePeriod == 30) {
            return values[1];

        } else if (keepAlivePeriod == 60) {
            return values[2];
        } else if (keepAlivePeriod == 90) {
            return values[3];
        } else if (keepAlivePeriod == 120) {
            return values[4];
        }
        return values[1];
    }

    @Override
    public void invalidateMenu()
    {
        super.invalidateMenu();
        // optionsMenu is read here as it stands, after the base class has handled its own
        // invalidation.
        invalidateMenu(optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void switchAppMode()
    {        
        super.switchAppMode();
    }

    /**
     * Held as a field for the same reasons as the other two dialogs: the already-showing guard and
     * dismissal from the dialog's own listeners.
     */
    AlertDialog themeAlert;
    int themePosition;

    /**
     * Opens only when there is a current activity that is not finishing and no theme dialog is
     * already showing. OK applies the adapter's current selection.
     */
    private void showThemeDialog() {
        if (PMPUtility.INSTANCE.getCurrentActivity() != null && !PMPUtility.INSTANCE.getCurrentActivity().isFinishing() && (themeAlert == null || !themeAlert.isShowing())) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.settings_options_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.settings_content_list);
            TextView titleView = (TextView) view.findViewById(R.id.settings_title);
            String[] values = getResources().getStringArray(R.array.themes_array);
            final ValueSelectionAdapter adapter = new ValueSelectionAdapter(getActivity(), values, getThemeDefaultValue());
            AlertDialog.Builder alertDialog = PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());
            TextView doneButton = (TextView) view.findViewById(R.id.doneButton);
            doneButton.setText(R.string.ok);
            final TextView cancelButton = (TextView) view.findViewById(R.id.cancelButton);
            cancelButton.setText(getString(R.string.cancel));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeAlert.dismiss();
                }
            });

            view.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setThemePosition restarts the app only when the choice differs from the
                    // current theme, so choosing the current one just closes the dialog.
                    setThemePosition(adapter.getSelection());
                    themeAlert.dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    themePosition = position;
                    adapter.setSelection(themePosition);
                }
            });

            titleView.setText(R.string.theme_alert_title);
            listView.setAdapter(adapter);
            alertDialog.setView(view);
            themeAlert = alertDialog.create();
            themeAlert.show();
        }
    }

    /**
     * A theme is applied when an activity is created, so Home is started in a new task and this
     * activity finishes. The delegate flag is set before the restart.
     */
    private void changeTheme() {
        PMPDelegate.dINSTANCE.setIsSettingsToBeShownShown(true);
        Intent pmpActivity = new Intent(getActivity(), Home.class);
        pmpActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(pmpActivity);
        getActivity().finish();
    }

    /**
     * Uses the same style-to-index mapping as getThemeDefaultValue. An unrecognised style leaves
     * the label empty instead of falling back to the first entry.
     */
    private void setThemePositionTextView() {
        int themeId = pmpUtility.getAppTheme();
        String theme_text = "";
        String[] themeArray = getResources().getStringArray(R.array.themes_array);
        switch (themeId) {
            case R.style.CustomActionBarTheme1:
                theme_text = themeArray[0];
                break;
            case R.style.CustomActionBarTheme2:
                theme_text = themeArray[1];
                break;
            case R.style.CustomActionBarTheme3:
                theme_text = themeArray[2];
                break;
            case R.style.CustomActionBarTheme4:
                theme_text = themeArray[3];
                break;
            case R.style.CustomActionBarTheme5:
                theme_text = themeArray[4];
                break;
        }
        TextView themeTextView = (TextView) parentView.findViewById(R.id.theme_value);
        themeTextView.setText(theme_text);
    }

    /**
     * Position p from 0 to 4 stores theme number p plus 1, but only when that theme is not already
     * current. For example, position 2 with Theme1 active calls setAppTheme(3), updates the label
     * and restarts. Out-of-range positions do nothing.
     */
    private void setThemePosition(int position) {
        if (position == 0 && pmpUtility.getAppTheme() != R.style.CustomActionBarTheme1) {
            PMPDelegate.dINSTANCE.setAppTheme(1);
            setThemePositionTextView();
            changeTheme();
        } else if (position == 1 && pmpUtility.getAppTheme() != R.style.CustomActionBarTheme2) {
            PMPDelegate.dINSTANCE.setAppTheme(2);
            setThemePositionTextView();
            changeTheme();
        } else if (position == 2 && pmpUtility.getAppTheme() != R.style.CustomActionBarTheme3) {
            PMPDelegate.dINSTANCE.setAppTheme(3);
            setThemePositionTextView();
            changeTheme();
        } else if (position == 3 && pmpUtility.getAppTheme() != R.style.CustomActionBarTheme4) {
            PMPDelegate.dINSTANCE.setAppTheme(4);
            setThemePositionTextView();
            changeTheme();
        } else if (position == 4 && pmpUtility.getAppTheme() != R.style.CustomActionBarTheme5) {
            PMPDelegate.dINSTANCE.setAppTheme(5);
            setThemePositionTextView();
            changeTheme();
        }
    }
    /**
     * Plain-text share through a chooser. The subject is the app name, a space and the version
     * name, and the body is the share content string.
     */
    public void openShareAppIntent() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain"); // No I18N
        String subject = getString(R.string.app_full_name) + " " + pmpUtility.getVersionName(getActivity());
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        String body = getString(R.string.pmp_share_content);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_using)));
    }

    public void changeVisibility() {
        initViewsBasedOnAppMode();
    }

    /**
     * The store link string is a format pattern that receives the package name.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context.
     */
    public void startGooglePlayRateAppIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(R.string.google_play_link), context.getPackageName())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the Play link, but formats the Samsung store pattern with the package name.
     */
    public void startSamsungRateAppIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(R.string.samsung_appstore_link), context.getPackageName())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The installer package name is null for apps that were not installed through a store, and
     * that case falls through to Google Play. Only the exact Samsung store package, compared
     * without case, selects the Samsung link.
     */
    public void checkWhichAppStore(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String whichAppStore = packageManager.getInstallerPackageName(context.getPackageName());
        if (whichAppStore != null && whichAppStore.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            startSamsungRateAppIntent(context);
        } else {
            startGooglePlayRateAppIntent(context);
        }
    }

    /**
     * Opens the product tour with an extra flag, so the tour can tell it was opened from settings.
     */
    private void goToProductTour() {
        Intent productTourActivity = new Intent(getActivity(), ProductTourActivity.class);
        productTourActivity.putExtra("isSettingsFragment", true);
        startActivity(productTourActivity);
    }

    /**
     * Returns the JSON of two entries: the login password under one key and the offline passphrase
     * under the other. The passphrase is the empty string when offline cache is disabled. The
     * result is null when encoding throws JSONException.
     */
    @Nullable
    private String createJsonToSave() {
        String password;
        password = PMPUtility.INSTANCE.getUserLoginPassword();
        String passphrase;
        if(userDetailsAndPermissions.isOfflineCacheEnabled()) {
            passphrase = Encryptor.INSTANCE.getLocalPassword();
        }else {
            passphrase = "";
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lpst", password);
        hashMap.put("pst", passphrase);
        String json = null;
        try {
            json = JsonUtil.INSTANCE.encodeJson(hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The delay lets dialogs dismissed just before settle and the field take focus. showSoftInput
     * only works for a view that has focus, so focus is requested inside the same runnable.
     */
    private void showKeyboard() {
        personalPassphraseEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                personalPassphraseEditText.requestFocus();
                mInputMethodManager.showSoftInput(personalPassphraseEditText, 0);
            }
        }, 500);
    }

    /**
     * Uses the field's window token. Calling this before onCreateView has run would fail, because
     * mInputMethodManager is set there.
     */
    private void hideKeyboard() {
        mInputMethodManager.hideSoftInputFromWindow(personalPassphraseEditText.getWindowToken(), 0);
    }


    /**
     * Empty input never reaches verification. Otherwise the keyboard is hidden and the check runs
     * online through the async task, or offline against the saved passphrase when offline cache
     * and an offline personal passphrase are both available. With neither, it only shows the
     * unavailable-offline message.
     */
    public void confirmPersonalPassphrase(String personalPassPhrase, boolean isPassphraseManuallyEntered) {
        if (personalPassPhrase.length() == 0) {
            if (isPassphraseManuallyEntered) { //Don't show error if passphrase is from swift login.
                shakeAnimation(personalPassphraseEditText);
                personalPassphraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            hideKeyboard();
            if (pmpUtility.checkAppModeAndNetworkStatus()) {
                new PersonalPassphraseConfirmTaskInSettings(personalPassPhrase, isPassphraseManuallyEntered).execute();
            } else if (userDetailsAndPermissions.isOfflineCacheEnabled() && pmpUtility.isPersonalPassOfflineAvailable()) {
                loginWithSavedPassphrase(personalPassPhrase, isPassphraseManuallyEntered);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    /**
     * The entered passphrase is hashed and compared with the decrypted saved value, so the plain
     * passphrase is never compared with what is stored. On a match the plain passphrase becomes
     * the local one and setup continues exactly as after a successful online check.
     */
    private void loginWithSavedPassphrase(String personalPassPhrase, boolean isPassphraseManuallyEntered) {
        Encryptor encryptor = Encryptor.INSTANCE;
        String localPersonalPassword = pmpUtility.getSavedPersonalPassphrase();
        String currentPassword = encryptor.getHashValue(personalPassPhrase);
        localPersonalPassword = encryptor.decrypt(localPersonalPassword);
        if (localPersonalPassword != null && localPersonalPassword.equals(currentPassword)) {
            pmpUtility.setLocalPersonalPassphrase(personalPassPhrase);
            if(isPassphraseManuallyEntered){
                showEnterPersonalPassphraseSetup(false);
                zpassLayoutPersonalPassword.performClick();
            }else{
                // Setup runs now only while a SliderBaseActivity is current. Otherwise the click
                // is deferred to onResume through openPersonalSwiftDialogOnResume.
                if(pmpUtility.getCurrentActivity() != null && pmpUtility.getCurrentActivity() instanceof SliderBaseActivity) {
                    zpassLayoutPersonalPassword.performClick();
                }else {
                    openPersonalSwiftDialogOnResume = true;
                }
            }
        } else {
            if (isPassphraseManuallyEntered) { //Don't show error if passphrase is from swift login.
                shakeAnimation(personalPassphraseEditText);
                personalPassphraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
            }
            // The error dialog appears for both manual and non-manual entry. Its button runs
            // onClickListenerShowKeyboard, which reselects the field text and reopens the
            // keyboard.
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_wrong_message), onClickListenerShowKeyboard);
        }
    }

    /**
     * Despite the name, true shows both the clear-offline-data and reset-password rows, and false
     * hides both.
     */
    public void hideClearAndResetOptionsInOffline(boolean isShow)
    {
        if(isShow)
        {
            clearOfflineDataLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            clearOfflineDataLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll is posted so it runs after layout, when getTop of the secondary details view has
     * its final value. Called right after inflation, an immediate scroll would use 0.
     */
    public void showSecurityData(){
        final View secondaryDetailsView = parentView.findViewById(R.id.secondaryDetails);
        settingsScrollView.post(new Runnable() {
            @Override
            public void run() {
                settingsScrollView.scrollTo(0, secondaryDetailsView.getTop());
            }
        });
  
    }

    /**
     * Registers the analytics rows with the fragment and sets each switch from the current
     * analytics state. Taps on the rows are handled by the two toggle methods.
     */
    private void setJAnalyticsText() {
        View sendUsageReportsLayout = parentView.findViewById(R.id.sendUsageReportsLayout);
        sendUsageReportsLayout.setOnClickListener(this);
        sendUsageReportCheckbox = (Switch) parentView.findViewById(R.id.sendUsageReportsCheckbox);

        // ZAnalytics SendReport Settings
        if(ZAnalytics.isEnabled()) {
            sendUsageReportCheckbox.setChecked(true);
        } else {
            sendUsageReportCheckbox.setChecked(false);
        }

        View sendCrashReportsLayout = parentView.findViewById(R.id.sendCrashReportsLayout);
        sendCrashReportsLayout.setOnClickListener(this);
        sendCrashReportCheckbox = (Switch) parentView.findViewById(R.id.sendCrashReportsCheckbox);

        // ZAnalytics CrashReport Settings
        if(ZAnalytics.getCrashReportingStatusForCurrentUser()) {
            sendCrashReportCheckbox.setChecked(true);
        } else {
            sendCrashReportCheckbox.setChecked(false);
        }
    }

    /**
     * Switches usage reporting to the opposite of its current state, then sets the switch from
     * that new state, so the switch follows the library state.
     */
    private void toggleSendUsageReportsSettings() {
        if(!ZAnalytics.isEnabled()) {
            ZAnalytics.enable(PMPDelegate.dINSTANCE);
            sendUsageReportCheckbox.setChecked(true);
        } else {
            ZAnalytics.disable(PMPDelegate.dINSTANCE);
            sendUsageReportCheckbox.setChecked(false);
        }
    }

    /**
     * Same pattern for crash reporting for the current user: enable when off, disable when on,
     * then mirror the result on the switch.
     */
    private void toggleSendCrashReportsSettings() {
        if(!ZAnalytics.getCrashReportingStatusForCurrentUser()) {
            ZAnalytics.reportCrashForCurrentUser();
            sendCrashReportCheckbox.setChecked(true);
        } else {
            ZAnalytics.dontReportCrashForCurrentUser();
            sendCrashReportCheckbox.setChecked(false);
        }
    }

    /**
     * Checks the personal passphrase off the main thread. onPostExecute handles the result the
     * same way loginWithSavedPassphrase does offline: cache the passphrase and open setup on
     * success, or signal the failure.
     */
    class PersonalPassphraseConfirmTaskInSettings extends AsyncTask<String, Void, Boolean> {

        View loadingView = null;
        View buttonView = null;
        String personalPassphrase = null;
        boolean isPassphraseManuallyEntered;

        /**
         * The progress bar and button are captured only for manual entry. setLoading is called
         * only when isPassphraseManuallyEntered is true, so the null views are never used.
         */
        public PersonalPassphraseConfirmTaskInSettings(String personalPassphrase, boolean isPassphraseManuallyEntered) {
            this.personalPassphrase = personalPassphrase;
            this.isPassphraseManuallyEntered = isPassphraseManuallyEntered;
            if (this.isPassphraseManuallyEntered) {
                loadingView = validateProgressbar;
                buttonView = validateButton;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isPassphraseManuallyEntered) {
                setLoading(true);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A null passphrase yields false without calling the check. The keyboard listener is
            // handed over for any dialog the check shows.
            return personalPassphrase != null && pmpUtility.checkPersonalPassphrase(personalPassphrase, onClickListenerShowKeyboard);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached, nothing is done, because getString and
            // getResources would throw IllegalStateException on a detached fragment.
            if( getActivity() == null ){
                return;
            }
            if (isPassphraseManuallyEntered) {
                setLoading(false);
            }
            if (result) {
                pmpUtility.setLocalPersonalPassphrase(personalPassphrase);
                // The confirmation snackbar is skipped when the user chose to enter the passphrase
                // every time.
                if(!pmpUtility.isRequirePersonalPassphraseEveryTime()){
                    pmpAlert.showSnackError(getActivity(), null, getString(R.string.personal_secrets_opened), null, null);
                }
                if (isPassphraseManuallyEntered) {
                    showEnterPersonalPassphraseSetup(false);
                    zpassLayoutPersonalPassword.performClick();
                } else {
                    // For non-manual entry, the setup click runs now only while a
                    // SliderBaseActivity is current. Otherwise it is deferred to onResume.
                    if (pmpUtility.getCurrentActivity() != null && pmpUtility.getCurrentActivity() instanceof SliderBaseActivity) {
                        zpassLayoutPersonalPassword.performClick();
                    } else {
                        openPersonalSwiftDialogOnResume = true;
                    }
                }
            } else {
                // Manual failures shake the field and tint it red. Non-manual failures show only a
                // short toast, since the field was not used.
                if (isPassphraseManuallyEntered) {
                    shakeAnimation(personalPassphraseEditText);
                    personalPassphraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
                } else {
                    Toast.makeText(getContext(), getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * INVISIBLE keeps each view's space, so the progress bar and button swap without shifting
         * the layout. The field is disabled while the check runs.
         */
        void setLoading(boolean isLoading) {
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
            buttonView.setVisibility(!isLoading ? View.VISIBLE : View.INVISIBLE);
            personalPassphraseEditText.setEnabled(!isLoading);
        }
    }


}
