/*
 * Runs the local passphrase screen in one of three stages: SIGN_UP to choose a passphrase,
 * SIGN_UP_CONFIRMATION to retype it, and LOGIN to check one already saved. onCreateView picks
 * SIGN_UP or LOGIN depending on whether a local password exists. The done button and the keyboard
 * action both go through onClick, which dispatches on the current stage. Swift login supplies a
 * passphrase in the arguments; it is typed into the field and submitted automatically in onResume.
 * A successful signup or login opens the Encryptor, saves or verifies the password, and starts the
 * home activity.
 */
package com.calvodex.pmp.android.fragments;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Login;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.model.LoginDetails;
import com.calvodex.pmp.android.persistance.DBDeleteLoader;
import com.calvodex.pmp.android.util.Encryptor;

public class PassPhraseEntryFragment extends BaseLoginFragment

        implements LoaderManager.LoaderCallbacks<Cursor> {

    View passPhraseView = null;
    EditText passPhraseEditText = null;
    /**
     * Starts as SIGN_UP; onCreateView sets the real stage before initFragment calls updateStage.
     */
    Stage stage = Stage.SIGN_UP;

    private TextView infoMessage;
    private TextView doneButton;

    /**
     * Shorter entries are rejected: "abc" (3 characters) fails and "abcd" (4) passes.
     */
    private static final int MINIMUM_PASSPHRASE_LENGTH = 4;
    /**
     * Holds the first entry between SIGN_UP and SIGN_UP_CONFIRMATION; the retyped value must equal
     * it.
     */
    private String userChosenPassphrase = "";

    /**
     * Passed as the click listener of error dialogs, so dismissing one reopens the keyboard on the
     * field.
     */
    private View.OnClickListener showKeyBoardDialogInterface = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (passPhraseEditText != null) {
                BaseLoginFragment baseLoginFragment = PassPhraseEntryFragment.this;
                baseLoginFragment.showSoftInput(passPhraseEditText);
                baseLoginFragment.pmpAlert.dismissDialog();
            }
        }
    };

    /**
     * Passphrase taken from the swift login details, empty otherwise. After a successful login it
     * is compared with the passphrase actually used.
     */
    private String passphrase = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        passPhraseView = inflater.inflate(R.layout.layout_enter_password, null);
        // A saved local password means signup already happened, so the LOGIN stage applies.
        if (loginUtil.isLocalPasswordAvailable()) {
            setStage(Stage.LOGIN);
            Bundle arguments = getArguments();
            if (arguments != null && !arguments.isEmpty()) {
                LoginDetails loginDetails = (LoginDetails) arguments.getSerializable("swiftLoginDetails");
                if (loginDetails != null) {
                    passphrase = loginDetails.getPassphrase();
                }
            }
        } else {
            setStage(Stage.SIGN_UP);
            // Before signup there is no stored passphrase for swift login to check, so swift login
            // is switched off and its progress hidden.
            abortSwiftLogin(false);
        }

        initFragment();
        // This must come after initFragment, because passPhraseEditText is only bound there.
        if (usingSwiftLogin) {
            passPhraseEditText.setText(passphrase);
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        return passPhraseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the click so that a later onResume does not submit again. The
        // click goes through onClick exactly like a manual tap.
        if (usingSwiftLogin) {
            showAutoFillProgress(true);
            usingSwiftLogin = false;
            doneButton.performClick();
        }else {
            showAutoFillProgress(false);
        }
    }

    /**
     * The host must be a Login activity. The same text is passed whether the progress is shown or
     * hidden.
     */
    private void showAutoFillProgress(boolean isShouldShowProgress) {
        String loadingText = getString(R.string.please_wait_for_swift_logon);
        ((Login) getActivity()).showAutoFillProgress(isShouldShowProgress,loadingText);
    }

    @Override
    public void onRemove() {
    }

    private void initFragment() {
        try {
            passPhraseEditText = (EditText) passPhraseView.findViewById(R.id.localPasswordEntryEditText);
            passPhraseEditText.setTypeface(Typeface.DEFAULT);
            // Text has to be masked'
            passPhraseEditText.setTransformationMethod(new PasswordTransformationMethod());
            passPhraseEditText.setHint(R.string.enter_passphrase);
            // Tints the field with the accent colour. Error paths switch it to red, and
            // SIGN_UP_CONFIRMATION restores the accent.
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);

            ImageView app_logo = (ImageView) passPhraseView.findViewById(R.id.app_logo);
            app_logo.setImageBitmap(loginUtil.getAppLogo());

            infoMessage = (TextView) passPhraseView.findViewById(R.id.passphrase_info_msg);
            doneButton = (TextView) passPhraseView.findViewById(R.id.localPasswordEntryButton);

            doneButton.setOnClickListener(this);
            addKeyBoardDoneClickListener();
            addTextQuickClearListner(passPhraseEditText, passPhraseView.findViewById(R.id.passphraseClearText));
            // Called last because it uses infoMessage and doneButton, which are bound just above.
            updateStage();
        } catch (IllegalArgumentException e) {
            // Only this exact message leads to logout through the host Login activity; other
            // IllegalArgumentExceptions are dropped.
            if (e.getMessage().contains("Cursor or password may be null." + "Both values must not be a null value. Please check this input")) {
                Login activity = (Login) getActivity();
                if (activity != null) {
                    activity.startLogout();
                }
            }
        }
    }

    private void setStage(Stage stage) {
        this.stage = stage;
    }

    private void updateStage() {
        // SIGN_UP ends with both the field and userChosenPassphrase empty, so going back from
        // confirmation starts the choice over.
        switch (stage) {
            case SIGN_UP:
                passPhraseEditText.setText(userChosenPassphrase);
                userChosenPassphrase = "";
                passPhraseEditText.setText("");
                passPhraseEditText.requestFocus();
                showSoftInput(passPhraseEditText);

                passPhraseEditText.setHint(R.string.set_passphrase_for_secure_access);
                infoMessage.setText(R.string.local_password_info_msg);
                doneButton.setText(R.string.next);
                break;

            case SIGN_UP_CONFIRMATION:
                passPhraseEditText.setText("");
                passPhraseEditText.requestFocus();
                showSoftInput(passPhraseEditText);
                // Restores the accent tint in case a validation error turned the field red.
                passPhraseEditText.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);

                passPhraseEditText.setHint(R.string.re_enter_pass_phrase);
                infoMessage.setText(R.string.re_enter_passphrase_info_msg);
                doneButton.setText(R.string.save);
                break;

            case LOGIN:
                // Selecting the text lets new typing replace a prefilled or wrong passphrase. The
                // keyboard is skipped during swift login because the submit happens automatically.
                passPhraseEditText.selectAll();
                passPhraseEditText.requestFocus();
                if (!usingSwiftLogin) {
                    showSoftInput(passPhraseEditText);
                }

                passPhraseEditText.setHint(R.string.enter_passphrase);
                // ONLINE_MODE gets one info text, and every other mode gets the offline text.
                if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                    infoMessage.setText(R.string.local_password_info_msg2);
                } else {
                    infoMessage.setText(R.string.offline_enter_passphrase_string);
                }
                doneButton.setText(R.string.login);
                break;
        }
    }

    /**
     * Returns true only for entries of at least MINIMUM_PASSPHRASE_LENGTH characters. Each failure
     * hides the swift login progress, shakes the field, shows an error and tints the field red.
     * For example, "abc" is not empty but 3 < 4, so it gets the length error with its text
     * selected.
     */
    private boolean validatePassphrase() {
        boolean valid = false;
        final String key = passPhraseEditText.getText().toString();
        if (TextUtils.isEmpty(key)) {
            showAutoFillProgress(false);
            shakeAnimation(passPhraseEditText);
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_empty_error), null);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else if (key.length() < MINIMUM_PASSPHRASE_LENGTH) {
            showAutoFillProgress(false);
            shakeAnimation(passPhraseEditText);
            passPhraseEditText.selectAll();
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_min_length_error), null);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Only a valid first entry is kept; the stage change then clears the field for retyping.
     */
    private void signup() {
        if (validatePassphrase()) {
            userChosenPassphrase = passPhraseEditText.getText().toString();
            setStage(Stage.SIGN_UP_CONFIRMATION);
            updateStage();
        }

    }

    /**
     * This is the LOGIN stage path. Validation comes first, so an empty or too-short entry never
     * reaches the Encryptor.
     */
    private void savePassword() {
        if (validatePassphrase()) {
            final String key = passPhraseEditText.getText().toString();
            loginWithOldPassword(key);
        }
    }

    /**
     * No length check is needed here, because a match equals userChosenPassphrase, which already
     * passed validatePassphrase. An empty entry only shakes and tints the field, without showing a
     * dialog.
     */
    private void signUpConfirmation() {
        final String key = passPhraseEditText.getText().toString();
        if (TextUtils.isEmpty(key)) {
            shakeAnimation(passPhraseEditText);
            passPhraseEditText.setHint(R.string.re_enter_pass_phrase);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else if (key.equals(userChosenPassphrase)) {
            final Encryptor encryptor = Encryptor.INSTANCE;
            // If openEncryption returns false, nothing is saved and the screen stays as it is.
            if (encryptor.openEncryption(userChosenPassphrase)) {
                // The encryptor's salt is stored Base64-encoded beside the password, as in the
                // confirmation fragment.
                loginUtil.saveLocalPassword(userChosenPassphrase, Base64.encodeToString(encryptor.salt, Base64.DEFAULT));
                loginUtil.saveOrgList();
                if (!pmpUtility.checkNetworkConnection()) {
                    pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_LOGIN);
                }
                startHomeActivity();
            }
        } else {
            // A mismatch keeps the SIGN_UP_CONFIRMATION stage, so the user retypes against the
            // same first entry.
            shakeAnimation(passPhraseEditText);

            passPhraseEditText.selectAll();
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_did_not_match_try_again), showKeyBoardDialogInterface);
        }
    }

    /**
     * Checks a passphrase against the stored one. The Encryptor is opened with it, the stored
     * value is decrypted, and the result must equal getHashValue of the typed text. Both failure
     * branches call closeEncryption, hide the progress and show the wrong-password error.
     */
    public void loginWithOldPassword(String password) {
        final Encryptor encryptor = Encryptor.INSTANCE;
        String encryptedPassword = loginUtil.getSavedLocalPassword();
        // The hash is taken before openEncryption and is only used in the comparison with the
        // decrypted stored value.
        String hashedPassword = encryptor.getHashValue(password);
        if (!encryptor.openEncryption(password) || encryptedPassword == null) {
            encryptor.closeEncryption();
            showAutoFillProgress(false);
            shakeAnimation(passPhraseEditText);

            passPhraseEditText.selectAll();
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_wrong_message), showKeyBoardDialogInterface);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else {
            encryptedPassword = encryptor.decrypt(encryptedPassword);
            if (encryptedPassword != null && encryptedPassword.equals(hashedPassword)) {
                // Loader id 1 creates a DBDeleteLoader in onCreateLoader. Its result is ignored,
                // because onLoadFinished is empty.
                getActivity().getSupportLoaderManager().initLoader(1, null, this).forceLoad();
                // The organisation list is saved only in ONLINE_MODE.
                if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                    loginUtil.saveOrgList();
                }
                getActivity().getSupportLoaderManager().initLoader(1, null, this).forceLoad();
                // Flags a swift login error when the details carried a non-empty passphrase that
                // differs from the one that just succeeded.
                if (!TextUtils.isEmpty(passphrase) && !passphrase.equals(password)) {
                    pmpUtility.setSwiftLoginPassphraseError(true);
                }
                startHomeActivity();
            } else {
                encryptor.closeEncryption();
                showAutoFillProgress(false);
                shakeAnimation(passPhraseEditText);
                passPhraseEditText.selectAll();
                pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_wrong_message), showKeyBoardDialogInterface);
                passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.localPasswordEntryButton:
                switch (stage) {
                    case SIGN_UP:
                        signup();
                        break;
                    case SIGN_UP_CONFIRMATION:
                        signUpConfirmation();
                        break;
                    case LOGIN:
                        savePassword();
                        break;
                }
                break;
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

    /********************** Key Board methods *********************/

    private void addKeyBoardDoneClickListener() {
        // Done, or any Enter key event, submits by clicking the done button, so the stage dispatch
        // in onClick applies; the event is reported as handled.
        passPhraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER)) {
                    doneButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // During swift login the keyboard stays hidden, because onResume submits without any
        // typing.
        if (!usingSwiftLogin) {
            showSoftInput(passPhraseEditText);
        }
    }

    /**
     * Only id 1 maps to a real loader, a DBDeleteLoader created with false. Any other id gets a
     * bare Loader, which loads nothing.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = new Loader<Cursor>(getActivity().getApplicationContext());
        switch (id) {
            case 1:
                loader = new DBDeleteLoader(getActivity(), false);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    enum Stage {
        LOGIN, SIGN_UP, SIGN_UP_CONFIRMATION
    }

    private void activateOnBackPressed() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Returns true to let the back press go ahead, and false when the press was used here. For
     * example, in SIGN_UP_CONFIRMATION a back press returns to SIGN_UP with the field and first
     * entry cleared, and returns false.
     */
    public boolean onKeyBackPressed() {
        boolean result = true;
        // abort swift login if the user manually goes back
        abortSwiftLogin(false);
        switch (stage) {
            case SIGN_UP:
                //allow back pressed
                break;

            case SIGN_UP_CONFIRMATION:
                setStage(Stage.SIGN_UP);
                updateStage();
                result = false;
                break;

            case LOGIN:
                //allow back pressed
                break;
        }
        return result;
    }

    /**
     * Clears the inherited usingSwiftLogin flag, sets isAbortSwiftLogin, then hides the swift
     * login progress on the host activity.
     */
    private void abortSwiftLogin(boolean isPermanantFailure) {
        usingSwiftLogin = false;
        isAbortSwiftLogin = true;
        showAutoFillProgress(false);
    }
}
