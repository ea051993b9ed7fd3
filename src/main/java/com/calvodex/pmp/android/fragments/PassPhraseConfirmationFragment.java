/*
 * Second step of choosing a local passphrase. The user retypes the passphrase, and the value is
 * compared with the local_password extra that the host keeps through FragmentChanger. On a match,
 * the Encryptor is opened with it, the password and salt are saved, the org list is saved, and the
 * home activity starts. A mismatch goes back with an error. Missing data sends the user to page 1.
 * The button and the keyboard Done action both lead to saveConfirmationPassword.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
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
import com.calvodex.pmp.android.util.Encryptor;

public class PassPhraseConfirmationFragment extends BaseLoginFragment {

    View             passPhraseConfirmationView = null;
    EditText         passPhraseEditText         = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        passPhraseConfirmationView = inflater.inflate(R.layout.layout_confirmation_password, null);
        // Panning the window keeps the focused field above the soft keyboard. The check skips this
        // when no activity is attached or the activity is finishing.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        initFragment();
        return passPhraseConfirmationView;
    }

    @Override
    public void onRemove() {
    }

    private void initFragment() {
        try {
            // Widgets are bound here, so initFragment has to run after the layout is inflated in
            // onCreateView.
            passPhraseEditText = (EditText) passPhraseConfirmationView.findViewById(R.id.passwordConfirmationEditText);
            passPhraseEditText.setTypeface(Typeface.DEFAULT);
            passPhraseEditText.setTransformationMethod(new PasswordTransformationMethod());
            passPhraseEditText.setHint(R.string.re_enter_pass_phrase);
            ImageView app_logo = (ImageView) passPhraseConfirmationView.findViewById(R.id.app_logo);
            app_logo.setImageBitmap(loginUtil.getAppLogo());
            addOnClickListener();
            addKeyBoardDoneClickListener();
            addTextQuickClearListner(passPhraseEditText, passPhraseConfirmationView.findViewById(R.id.passphraseClearText));
        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException carrying this exact text triggers logout through
            // the host Login activity. Any other one is dropped and the remaining setup steps do
            // not run.
            if (e.getMessage().contains("Cursor or password may be null." + "Both values must not be a null value. Please check this input")) {
                Login activity = (Login) getActivity();
                if (activity != null) {
                    activity.startLogout();
                }
            }
        }
    }

    private void addOnClickListener() {
        View btnPassPhraseConfirmation = passPhraseConfirmationView.findViewById(R.id.passwordConfirmationButton);
        btnPassPhraseConfirmation.setOnClickListener(this);
    }

    private void saveConfirmationPassword() {
        String confirmationPassword = passPhraseEditText.getText().toString();
        // Empty input shakes the field, shows an error dialog and tints the field red; nothing is
        // compared or saved.
        if (confirmationPassword.length() == 0 && confirmationPassword.equalsIgnoreCase("")) {
            shakeAnimation(passPhraseEditText);
            pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_empty_error), null);
            passPhraseEditText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
        } else {
            // The first passphrase arrives as the local_password extra of the Intent that the host
            // holds via FragmentChanger.setData.
            Intent data = fragementChanger.getData();
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String actualPassword = extras.getString("local_password");
                    // The field is cleared before comparing. confirmationPassword already holds
                    // its text as a String, so the comparison is unaffected and the typed value is
                    // removed from the screen.
                    TextKeyListener.clear(passPhraseEditText.getText());
                    final Encryptor encryptor = Encryptor.INSTANCE;
                    if (confirmationPassword.equals(actualPassword)) {
                        // If openEncryption returns false, nothing is saved and no message is
                        // shown; the user stays here with an empty field.
                        if (encryptor.openEncryption(actualPassword)) {
                            // The encryptor's salt field, read after openEncryption succeeds, is
                            // stored Base64-encoded beside the password. With DEFAULT flags the
                            // encoded text ends in a newline.
                            loginUtil.saveLocalPassword(actualPassword, Base64.encodeToString(encryptor.salt, Base64.DEFAULT));
                            loginUtil.saveOrgList();
                            // Without a network connection the app mode becomes OFFLINE_LOGIN
                            // before the home screen starts.
                            if (!pmpUtility.checkNetworkConnection()) {
                                pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_LOGIN);
                            }
                            startHomeActivity();
                        }
                    } else {
                    	// On a mismatch the fragment navigates back first, then shows the error.
                    	onBackPressed();
                        pmpAlert.showErrorMessage(getActivity(), getActivity().getString(R.string.error), getActivity().getString(R.string.password_did_not_match_try_again), null);
                    }
                    // Returning here keeps every case with extras present from reaching the
                    // fallback below.
                    return;
                }
            }
            // no password data from the previous step: go back to the passphrase entry page
            fragementChanger.setCurrentView(1, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passwordConfirmationButton:
                saveConfirmationPassword();
                break;
            default:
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
        passPhraseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action from the soft keyboard, or a hardware Enter key-down, submits
                // the entry. Both paths return false, so the editor's default action handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    saveConfirmationPassword();
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // passPhraseEditText was bound by initFragment during onCreateView, so the keyboard can be
        // requested for it here.
        showSoftInput(passPhraseEditText);
    }
}
