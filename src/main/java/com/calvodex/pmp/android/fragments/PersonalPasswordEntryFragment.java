/*
 * Runs the personal-passphrase entry screen and decides from the cached passphrase status, app
 * mode and network whether to fetch the status from the server, show the prompt, show an empty or
 * error view, or go straight to the personal categories. Input from the proceed button, the
 * keyboard's done or enter action, or a swift-login autofill reaches confirmPersonalPassphrase. It
 * checks the passphrase online through PersonalPassphraseConfirmTask, or offline against a saved
 * hash. Success ends in showCategories, which starts the local delete loader and swaps in the
 * categories fragment. The autofill and passphraseTaskInProgress flags are shared by the tasks,
 * the delayed runnable and onResume, and every view method needs onCreateView to have inflated the
 * layout first.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Login;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.persistance.DBDeleteLoader;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.zoho.authentication.util.AppAuthenticator;

/**
 * Implements the loader callbacks only so that showCategories can start the delete loader; its
 * results are never used.
 */
public class PersonalPasswordEntryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    View personalPassphraseView = null;
    EditText passPhraseEditText = null;
    String exceptionMessage = null;
    View.OnClickListener dialogInterface;
    ImageView emptyView;
    View personalPassphraseLayout;
    private View.OnClickListener onClickListenerShowKeyboard;
    PersonalPassphraseTask personalPassphraseTask;
    PersonalPassphraseConfirmTask personalPassphraseConfirmTask;
    private InputMethodManager mInputMethodManager;
    /**
     * Set to true when a swift login starts, whether by long press, automatically, or through
     * setIsAutofilling. onResume reads it once to avoid reselecting the field text, then clears
     * it.
     */
    private boolean autofill = false;
    private View proceedButton;
    private TextView longPressToAutoLoginText;
    /**
     * Kept as a field so that onPause can remove the same instance that trySwiftLoginAfterDelay
     * posted.
     */
    private Runnable swiftLoginRunnable = new Runnable() {
        @Override
        public void run() {
            trySwiftLogin();
        }
    };
    private ProgressBar pleaseWaitLoadingBar;
    /**
     * True while PersonalPassphraseTask runs; every branch of its onPostExecute clears it, and
     * onResume reads it to leave the field alone while the status is loading.
     */
    private boolean passphraseTaskInProgress = false;

    /**
     * When a passphrase is required every time, the cached local passphrase is blanked, so each
     * new instance starts with none remembered.
     */
    public PersonalPasswordEntryFragment() {
        super();
        if(pmpUtility.isRequirePersonalPassphraseEveryTime()){
            pmpUtility.setLocalPersonalPassphrase("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Views are built only while the Encryptor holds a secret key. Otherwise null is returned,
        // no fields are set, and onResume and onPause then skip their work.
        if (Encryptor.INSTANCE.secretKey != null) {
            mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            personalPassphraseView = inflater.inflate(R.layout.layout_personal_passphrase, null);
            initFragment();
            setActionBarTitle(true);
            setActionBarListener((SliderBaseActivity) getActivity());
            // Handed to error dialogs as their button action: it dismisses the alert and selects
            // the typed text so new input replaces it. The keyboard is reopened only if the field
            // is visible.
            onClickListenerShowKeyboard = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PMPAlert.INSTANCE.dismissDialog();
                    passPhraseEditText.selectAll();
                    if (passPhraseEditText.getVisibility() == View.VISIBLE) {
                        showSoftInput(passPhraseEditText);
                    }
                }
            };

            return personalPassphraseView;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the case where onCreateView returned null and no views exist.
        if (passPhraseEditText == null || proceedButton == null) {
            return;
        }
        AppAuthenticator.AuthenticationMode currentMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");

        // With no secondary authentication mode there is nothing to autofill from, so long press
        // is disabled and the hint text is reset.
        if (currentMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
            showProgressText(false);
            passPhraseEditText.selectAll();
            proceedButton.setLongClickable(false);
        } else {
            proceedButton.setLongClickable(true);
            // Skips the reselect while a swift login is pending or the status task is running, so
            // the field is not disturbed mid-flow.
            if (!autofill && !passphraseTaskInProgress)
                passPhraseEditText.selectAll();
        }
        autofill = false;
    }

    @Override
    public void onRemove() {
        
    }

    private void setActionBarTitle(boolean isDrawerIndicatorEnabled) {
        ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            actionBarListener.setActionBarTitle(getTitle(), isDrawerIndicatorEnabled, true);
        }

    }

    /**
     * Looks up and styles the views, wires the listeners, then runs initData. Of the
     * IllegalArgumentExceptions, only one whose message contains the given text triggers a logout
     * through the Login activity; any other is ignored.
     */
    private void initFragment() {
        try {
            personalPassphraseLayout = personalPassphraseView.findViewById(R.id.personalPassphraseLayout);
            passPhraseEditText = (EditText) personalPassphraseView.findViewById(R.id.personalPassphraseEditText);
            passPhraseEditText.setTypeface(Typeface.DEFAULT);
            passPhraseEditText.setTransformationMethod(new PasswordTransformationMethod());
            passPhraseEditText.setHint(R.string.enter_personal_passphrase);
            // Tints the field with the accent colour; error paths later swap this same filter to
            // red.
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
            proceedButton = personalPassphraseView.findViewById(R.id.proceedButton);
            PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
            int currentTheme = pmpDelegate.getAppTheme();
            int color;
            // Theme ids: 1 blue, 2 green, 3 black, 4 purple, 5 orange
            switch (currentTheme) {
                case 1:
                    color = R.color.primary_color_blue;
                    break;
                case 2:
                    color = R.color.primary_color_green;
                    break;
                case 3:
                    color = R.color.primary_color_black;
                    break;
                case 4:
                    color = R.color.primary_color_purple;
                    break;
                case 5:
                    color = R.color.primary_color_orange;
                    break;
                // Unknown theme ids fall back to blue, like id 1.
                default:
                    color = R.color.primary_color_blue;
                    break;
            }
            proceedButton.setBackgroundColor(getResources().getColor(color));
            emptyView = ((ImageView) personalPassphraseView.findViewById(R.id.emptyImage));
            emptyView.setImageResource(R.drawable.icon_no_pass_status);
            personalPassphraseView.findViewById(R.id.emptyMessage).setVisibility(View.GONE);

            LinearLayout hintContainer = (LinearLayout) personalPassphraseView.findViewById(R.id.long_press_hint_container);
            pleaseWaitLoadingBar = (ProgressBar) hintContainer.findViewById(R.id.please_wait_loading_bar);
            longPressToAutoLoginText = (TextView) hintContainer.findViewById(R.id.long_press_to_autofill_message);

            // Listeners are attached before initData, because initData may schedule a swift login
            // that enables and disables these views.
            addOnClickListener();
            addKeyBoardDoneClickListener();
            addTextQuickClearListner(passPhraseEditText, personalPassphraseView.findViewById(R.id.passphraseClearText));
            initData();
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Cursor or password may be null.Both values must not be a null value. Please check this input")) {
                Login activity = (Login) getActivity();
                if (activity != null)
                    activity.startLogout();
            }
        }
    }


    private void addOnClickListener() {
        // Finds the same button again; the click goes to this fragment's onClick, and the long
        // press starts a swift login.
        proceedButton = personalPassphraseView.findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(this);
        proceedButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Set before the login attempt so that the onResume that follows the
                // authentication prompt does not reselect the text.
                autofill = true;
                trySwiftLogin();
                return true;
            }
        });
    }

    /**
     * Asks the activity to run the swift login with the value 90. On failure it re-enables the
     * field and button that trySwiftLoginAfterDelay disabled. In both cases the hint returns to
     * its non-loading text.
     */
    private void trySwiftLogin() {
        boolean isSuccess = ((SliderBaseActivity) getActivity()).trySwiftLoginForPersonalSecrets(90);
        if (!isSuccess) {
            enableButtons(true);
        }
        showProgressText(false);
    }


    private void addKeyBoardDoneClickListener() {
        passPhraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Accepts the IME done action or a hardware enter key; event is null for IME
                // actions, hence the check. Returning false lets the editor's default handling
                // still run.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    confirmPersonalPassphrase(null);
                }
                return false;
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.personal_password);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Only the proceed button is registered with this listener.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.proceedButton:
                confirmPersonalPassphrase(null);
                break;
        }
    }

    /**
     * Chooses the first screen state. For example, with a cached status, offline mode, a
     * passphrase needed but not yet entered this session, a secondary mode chosen and fingerprint
     * enabled, the prompt is shown and a swift login runs 1100 ms later.
     */
    private void initData() {
        // Outside the default organization the prompt is replaced by an error and the empty view.
        if(!mspUtil.isSelectedOrgEqualsDefaultOrg()){
            pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), getString(R.string.personal_pass_is_org_specific), null);
            setEmptyView(true);
        }
        else if (pmpUtility.passphraseStatus != null) {
            // When online with a network, the status is fetched again even if a cached one exists.
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && pmpUtility.checkNetworkConnection()) {
                personalPassphraseTask = new PersonalPassphraseTask();
                pmpUtility.executeAsyncTask(personalPassphraseTask);
            } else if (pmpUtility.isPersonalPassphraseNotSetInWebClient()) {
                pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), getString(R.string.personal_not_set), null);
                setEmptyView(true);
            } else if (!pmpUtility.isPersonalPassphraseNotNeeded() && !pmpUtility.isPersonalPassCurrentSessionSet) {
                setEmptyView(false);

                AppAuthenticator.AuthenticationMode currentMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");
                if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED && PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase()) {
                    trySwiftLoginAfterDelay(1100L);
                    autofill = true;
                } else {
                    // If a secondary mode is chosen but fingerprint is off for the personal
                    // passphrase, the stored swift-login details are deleted so no stale autofill
                    // remains.
                    if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED && !PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase()) {
                        PMPUtility.INSTANCE.deleteSwiftLoginDetailsForPersonalPasswordLogin();
                    }
                    showProgressText(false);
                }
            } else {
                // The passphrase is either not needed or already entered this session, so the
                // prompt is skipped.
                showCategories();
            }
        } else if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && pmpUtility.checkNetworkConnection()) {
            personalPassphraseTask = new PersonalPassphraseTask();
            pmpUtility.executeAsyncTask(personalPassphraseTask);
        } else {
            setEmptyView(true);
            pmpUtility.showNoPassphraseStatusMsg();
        }
    }

    /**
     * A non-empty argument (autofill) takes precedence over the field; null and "" both fall back
     * to the typed text. If the result is empty, the field shakes, turns red, and nothing is
     * checked.
     */
    public void confirmPersonalPassphrase(String autofillPersonalPassphrase) {
        String personalPassPhrase;
        if (!TextUtils.isEmpty(autofillPersonalPassphrase)) {
            passPhraseEditText.clearFocus();
            personalPassPhrase = autofillPersonalPassphrase;
        } else {
            personalPassPhrase = passPhraseEditText.getText().toString();
        }
        if (personalPassPhrase.length() == 0) {
            shakeAnimation(passPhraseEditText);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else {
            hideSoftInputKeyboard(getActivity());
            // The online check runs first. Offline validation is used only when the offline cache
            // is enabled and a passphrase is stored for offline use; otherwise the operation is
            // reported as unavailable.
            if (pmpUtility.checkAppModeAndNetworkStatus()) {
                new PersonalPassphraseConfirmTask(personalPassPhrase).execute();
            } else if (UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled() && pmpUtility.isPersonalPassOfflineAvailable()) {
                loginWithSavedPassphrase(personalPassPhrase);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    /**
     * The stored value is decrypted and compared with the hash of the entered text, so a match
     * means the same passphrase was saved earlier. A null decryption counts as a mismatch.
     */
    private void loginWithSavedPassphrase(String personalPassPhrase) {
        Encryptor encryptor = Encryptor.INSTANCE;
        String localPersonalPassword = pmpUtility.getSavedPersonalPassphrase();
        String currentPassword = encryptor.getHashValue(personalPassPhrase);
        localPersonalPassword = encryptor.decrypt(localPersonalPassword);
        if (localPersonalPassword != null && localPersonalPassword.equals(currentPassword)) {
            showCategories();
            pmpUtility.setLocalPersonalPassphrase(personalPassPhrase);
        } else {
            shakeAnimation(passPhraseEditText);
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_wrong_message), onClickListenerShowKeyboard);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setIsAutofilling(boolean isAutofilling) {
        this.autofill = isAutofilling;
    }

    /**
     * Show personal category list.
     */
    private void showCategories() {
        // Reports successful primary authentication under the same key that the mode lookups use,
        // then force-starts the delete loader with id 1 before switching content.
        AppAuthenticator.dINSTANCE.callOnSuccessfulPrimaryAuthentication("keyForPMPPersonal");
        getActivity().getSupportLoaderManager().initLoader(1, null, this).forceLoad();
        ((SliderBaseActivity) getActivity()).switchContent(new PersonalCategoriesFragment());
    }

    /**
     * Used for delete personal secrets data from local database.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Ids other than 1 receive a plain Loader that does no work.
        Loader<Cursor> loader = new Loader<Cursor>(getActivity().getApplicationContext());
        switch (id) {
            case 1:
                loader = new DBDeleteLoader(getActivity(), true);
                break;
        }
        return loader;
    }

    /**
     * Left empty because the delete loader runs only for its side effect.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    /**
     * true hides the prompt and shows the empty view, and false does the reverse. It does nothing
     * before the layout is inflated.
     */
    private void setEmptyView(boolean status) {
        if (personalPassphraseView != null) {
            if (status) {
                personalPassphraseLayout.setVisibility(View.GONE);
                personalPassphraseView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            } else {
                personalPassphraseLayout.setVisibility(View.VISIBLE);
                personalPassphraseView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Disables input and shows the loading hint, then posts the runnable on the field so that it
     * runs on the UI thread; onPause cancels it.
     */
    private void trySwiftLoginAfterDelay(long millis) {
        enableButtons(false);
        showProgressText(true);
        passPhraseEditText.postDelayed(swiftLoginRunnable, millis);
    }

    /**
     * Without a secondary mode, both hint views are hidden, and the bar stays INVISIBLE (keeping
     * its space) when fingerprint is enabled, GONE otherwise. With a mode, the text names it
     * (lowercased while loading), and the bar shows only while loading.
     */
    public void showProgressText(boolean isLoading) {
        AppAuthenticator.AuthenticationMode mode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");
        if (mode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
            if (PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase()) {
                pleaseWaitLoadingBar.setVisibility(View.INVISIBLE);
                longPressToAutoLoginText.setVisibility(View.INVISIBLE);
            } else {
                pleaseWaitLoadingBar.setVisibility(View.GONE);
                longPressToAutoLoginText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isLoading) {
                longPressToAutoLoginText.setText(String.format(getString(R.string.loading_swift_login), PMPUtility.INSTANCE.getStringForAuthMode(mode).toLowerCase()));
                longPressToAutoLoginText.setVisibility(View.VISIBLE);
                pleaseWaitLoadingBar.setVisibility(View.VISIBLE);
            } else {
                longPressToAutoLoginText.setText(String.format(getString(R.string.long_press_to_auto_login), PMPUtility.INSTANCE.getStringForAuthMode(mode)));
                longPressToAutoLoginText.setVisibility(View.VISIBLE);
                pleaseWaitLoadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used to lock the field and button during a swift login and to unlock them when it fails.
     */
    public void enableButtons(boolean enable) {
        passPhraseEditText.setEnabled(enable);
        proceedButton.setEnabled(enable);
    }

    /**
     * Fetches the passphrase status string in the background. PASSPHRASE_NOT_NEED, PASSPHRASE_NEED
     * and PASSPHRASE_NOT_SET each get their own screen state.
     */
    class PersonalPassphraseTask extends AsyncTask<Void, Void, String> {

        int statusCode = 0;
        String exceptionMessage = null;
        View loadingLayout = null;

        PersonalPassphraseTask() {
            // Looks up the loading view at construction, so the layout must already be inflated.
            loadingLayout = personalPassphraseView.findViewById(R.id.pageLoadingView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            passphraseTaskInProgress = true;
            exceptionMessage = null;
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = null;
            try {
                // Returns null without a request when the mode or network check fails;
                // onPostExecute then shows the empty view with no message.
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    status = pmpUtility.getPersonalPassphraseInfo();
                }
            } catch (ResponseFailureException e) {
                exceptionMessage = e.getMessage();
                statusCode = e.getStatusCode();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A server failure takes precedence over any result: the empty view is shown with the
            // failure message.
            if (exceptionMessage != null) {
                loadingLayout.setVisibility(View.GONE);
                setEmptyView(true);
                handleException(exceptionMessage);
                passphraseTaskInProgress = false;
            } else if (result == null) {
                loadingLayout.setVisibility(View.GONE);
                setEmptyView(true);
                passphraseTaskInProgress = false;
                return;
            } else {

               // Every result other than PASSPHRASE_NEED drops the swift-login details, since no
               // prompt will be shown for autofill.
               if(!result.equals("PASSPHRASE_NEED")) {
                   PMPUtility.INSTANCE.deleteSwiftLoginDetailsForPersonalPasswordLogin();
               }

                // Any other string leaves the views unchanged apart from clearing the in-progress
                // flag.
                switch (result) {
                    case "PASSPHRASE_NOT_NEED":
                        loadingLayout.setVisibility(View.GONE);
                        switchPersonalFragment(new PersonalCategoriesFragment());
                        break;
                    case "PASSPHRASE_NEED":
                        AppAuthenticator.AuthenticationMode currentMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");
                        if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED && PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase()) {
                            personalPassphraseLayout.setVisibility(View.VISIBLE);
                            trySwiftLoginAfterDelay(1100L);
                            autofill = true;
                        } else {
                            if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED && !PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase()) {
                                PMPUtility.INSTANCE.deleteSwiftLoginDetailsForPersonalPasswordLogin();
                            }
                            // Fades the prompt in as the loading view fades out.
                            doCrossFadeAnimation(personalPassphraseLayout, loadingLayout);

                            showProgressText(false);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        setEmptyView(false);
                        break;
                    case "PASSPHRASE_NOT_SET":
                        loadingLayout.setVisibility(View.GONE);
                        setEmptyView(true);
                        handleException(getString(R.string.personal_not_set));
                        break;
                }
                passphraseTaskInProgress = false;
            }
        }

        private void handleException(String errorMessage) {
            // The task may finish after the fragment has left its activity, so the alert is
            // skipped when the fragment is detached or the activity is finishing.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), errorMessage, true, null);
        }
    }

    private void switchPersonalFragment(BaseFragment baseFragment) {
        ((SliderBaseActivity) getActivity()).switchContent(baseFragment);
    }

    /**
     * Takes the passphrase through its constructor; execute() is called without arguments, and
     * doInBackground ignores its parameters.
     */
    class PersonalPassphraseConfirmTask extends AsyncTask<String, Void, Boolean> {

        View loadingView = null;
        View buttonView = null;
        String personalPassphrase = null;

        PersonalPassphraseConfirmTask(String personalPassphrase) {
            loadingView = personalPassphraseView.findViewById(R.id.proceedProgressbar);
            buttonView = personalPassphraseView.findViewById(R.id.proceedButton);
            this.personalPassphrase = personalPassphrase;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isValidPassphrase = false;
            if (personalPassphrase != null) {
                // The check runs off the UI thread and receives the keyboard listener, so its
                // error dialog can refocus the field.
                isValidPassphrase = pmpUtility.checkPersonalPassphrase(personalPassphrase, onClickListenerShowKeyboard);
            }
            return isValidPassphrase;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // When the fragment is no longer attached, the result is dropped.
            if (getActivity() != null) {
                setLoading(false);
                if (result) {
                    // Saves the passphrase before showCategories replaces this fragment.
                    pmpUtility.savePersonalPassphrase(personalPassphrase);
                    showCategories();
                } else {
                    shakeAnimation(passPhraseEditText);
                    passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        /**
         * Swaps the button for the progress bar and locks the field. The clear icon becomes
         * INVISIBLE rather than GONE, so the layout does not shift.
         */
        void setLoading(boolean loading) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            buttonView.setVisibility(loading ? View.GONE : View.VISIBLE);
            passPhraseEditText.setEnabled(!loading);
            personalPassphraseView.findViewById(R.id.passphraseClearText).setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void switchAppMode() {
        super.switchAppMode();
        // The status is fetched only when none is cached and the app is now online with a network.
        if (pmpUtility.passphraseStatus == null && pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && pmpUtility.checkNetworkConnection()) {
            personalPassphraseTask = new PersonalPassphraseTask();
            pmpUtility.executeAsyncTask(personalPassphraseTask);
        }
    }

    @Override
    public void onOrganizationChanged(String orgName, String orgId) {
        super.onOrganizationChanged(orgName, orgId);
        // An organization change reruns the whole decision in initData, since personal passwords
        // depend on the selected organization.
        initData();
    }

    private void hideKeyboard() {
        mInputMethodManager.hideSoftInputFromWindow(passPhraseEditText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        // Focus and the keyboard request are posted on the field with a 500 ms delay.
        passPhraseEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                passPhraseEditText.requestFocus();
                mInputMethodManager.showSoftInput(passPhraseEditText, 0);
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending swift login so it cannot fire while paused; the null check covers the
        // case where no views were built.
        if (passPhraseEditText != null)
            passPhraseEditText.removeCallbacks(swiftLoginRunnable);
    }
}
