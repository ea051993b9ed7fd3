/*
 * Runs a PIN dialog in three stages: enter a new PIN (SIGN_UP), confirm it (SIGN_UP_CONFIRMATION),
 * or verify a saved PIN (LOGIN). Subclasses can supply a custom view and the PinParameters
 * builder. The shared mPassword field, a TextWatcher and the secondary button drive the flow: the
 * button is enabled once the input reaches the minimum length, and doOnSecondaryButtonClick
 * dispatches to the perform method for the current stage. Each result ends in updateStage,
 * showError or a delayed Callback to the host activity. The injected PersistenceUtil holds the
 * salted PIN hash, the failed-attempt counter, the lockout timestamp and the last wait timeout, so
 * lockouts carry over to later dialogs.
 */
package com.zoho.authentication.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.zoho.authentication.activities.AuthenticationActivity;
import com.zoho.authentication.interfaces.PinUi;
import com.zoho.authentication.model.PinParameters;
import com.zoho.authentication.util.AppAuthenticator;
import com.zoho.authentication.util.EncryptionUtil;
import com.zoho.authentication.util.PersistenceUtil;
import com.zoho.authentication.views.PinEditText;

import java.io.Serializable;

/**
 * Implements PinUi so a caller can treat it as a dialog-style screen. The host activity must
 * implement Callback, because onAttach casts it. setStage and setPersistence must be called before
 * onCreate, since onCreate reads mStage and, in LOGIN, reads from mPersistenceUtil.
 */
public abstract class PinBaseFragment extends DialogFragment implements Serializable,PinUi {

    private static final String TAG = PinBaseFragment.class.getSimpleName();
    /**
     * Storage for the salted hash, the salt, the wrong-attempt count, the wait timeout and the
     * lockout timestamp, all stored as strings under fixed keys; it is set only through
     * setPersistence.
     */
    private PersistenceUtil mPersistenceUtil;
    /**
     * Built in onCreateView from getPinParametersBuilder; it supplies the prompt texts, the icons,
     * the colours and, outside LOGIN, the length and error limits.
     */
    private PinParameters mPinParameters;

    /**
     * Delay used to display error messages before reseting default view
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;
    /**
     * How long a timed error message stays before mResetErrorTextRunnable clears it; errors shown
     * with -1 instead stay until replaced.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;


    /**
     * Failed attempts up to this count show only a plain error
     */
    private int mMaxAllowdPinErrorWithoutWarning;

    /**
     * Further failed attempts up to this count warn with the number of attempts remaining
     */
    private int mMaxAllowedPinErrorWithWarning;

    /**
     * Further failed attempts up to this count lock the pin for an increasing timeout,
     * any more lock the pin permanently
     */
    private int mMaxAllowedPinErrorWithTimeoutWarning;
    /**
     * Timestamp that pin dialog is disabled until
     **/
    private long pinLockoutTimeStamp = 0;

    /**
     * Inputs shorter than this keep the secondary button disabled and fail checkPassword; in LOGIN
     * it is read from persistence (default 4), otherwise from mPinParameters.
     */
    private int mMinPinLength;
    /**
     * Applied as an InputFilter.LengthFilter by setUpmPassword, so typing stops at this length
     * (default 17 in LOGIN); after success the filter is narrowed to the PIN's own length.
     */
    private int mMaxPinLength;

    /**
     * True only when getCustomPinView returned null and the built-in layout was inflated;
     * setDialogTitle then writes to mTitle instead of the window title, because mTitle is only
     * found in that branch.
     */
    private boolean isDefaultUi;

    /**
     * Set once a new PIN is accepted, so the key listener swallows KEYCODE_DEL and the shown
     * digits can't be changed during the success delay.
     */
    private boolean shouldDisableDeleteInSoftKeyBoard;

    public enum Stage {

        /**
         * Verifies the input against the saved salted hash, applying the wrong-attempt warnings,
         * lockouts and final invalidation.
         */
        LOGIN,

        /**
         * User enters a new pin.
         */
        SIGN_UP,

        /**
         * User re-enters the new pin to confirm it.
         */
        SIGN_UP_CONFIRMATION
    }


    /**
     * Obtained in onCreate; used only by mShowKeyboardRunnable to open the soft keyboard on
     * mPassword.
     */
    private InputMethodManager mInputMethodManager;

    private ImageView mIcon;
    private EditText mPassword;
    private TextView mPinErrorText;

    private TextView mPinRequestDescription;
    private TextView mTitle;
    private TextView mCancelButton;
    private TextView mSecondDialogButton;

    /**
     * Defaults to SIGN_UP, so a caller wanting LOGIN must call setStage before onCreate; otherwise
     * the persisted limits and lockout are not loaded.
     */
    private Stage mStage = Stage.SIGN_UP;

    /**
     * Used to store the pin entered first during set up until it is confirmed.
     */
    private String pinTemp = null;

    /**
     * Clears the error text, posted with a delay so success and error messages stay visible for a while
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mPinErrorText.setText("");
            setErrorViewVisibility(View.INVISIBLE);
        }
    };

    /**
     * Posted with a 500 ms delay in SIGN_UP and LOGIN, because showSoftInput has no effect until
     * the view is attached and focused.
     */
    private final Runnable mShowKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            // When view is ready try to show SoftKeyboard
            mInputMethodManager.showSoftInput(mPassword, 0);
        }
    };

    /**
     * Retaining the instance keeps mStage, pinTemp and the limits across configuration changes.
     * Only LOGIN loads limits and lockout from storage, because the other stages take their limits
     * from mPinParameters in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mStage == Stage.LOGIN) {
            initializePinParametersFromPreference();
            initialisePinLockoutTimeStamp();
        }
    }


    /**
     * Reads each limit as a string with a default: min 4, max 17, plain errors 3, warnings 2,
     * timeout steps 1. If any value fails to parse, the host gets PERSISTENCE_ERROR, and the
     * fields parsed before the bad one keep their new values while the rest stay 0.
     */
    private void initializePinParametersFromPreference() {
        String minPinLength = mPersistenceUtil.getString("minPinLengthExtrasTag", "4");
        String maxPinLength = mPersistenceUtil.getString("maxPinLengthExtrasTag", "17");
        String pinMaxAllowdErrorWithoutWarning = mPersistenceUtil.getString("pinErrorCountThresholdExtrasTag", "3");
        String pinMaxAllowedErrorWithWarning = mPersistenceUtil.getString("pinErrorCountMaxExtrasTag", "2");
        String pinMaxAllowedErrorWithTimeoutWarning = mPersistenceUtil.getString("pinMaxErrorTimeOutCountAllowed", "1");
        try {
            mMinPinLength = Integer.parseInt(minPinLength);
            mMaxPinLength = Integer.parseInt(maxPinLength);
            mMaxAllowdPinErrorWithoutWarning = Integer.parseInt(pinMaxAllowdErrorWithoutWarning);
            mMaxAllowedPinErrorWithWarning = Integer.parseInt(pinMaxAllowedErrorWithWarning);
            mMaxAllowedPinErrorWithTimeoutWarning = Integer.parseInt(pinMaxAllowedErrorWithTimeoutWarning);
        } catch (NumberFormatException e) {
            mCallback.onPinError(AppAuthenticator.ErrorCode.PERSISTENCE_ERROR, "pin parameters invalid", e);
        }

    }


    public void setPersistence(PersistenceUtil persistenceUtil) {
        mPersistenceUtil = persistenceUtil;
    }


    private Activity mActivity;
    private Callback mCallback;


    /**
     * The cast ties the fragment to its host: a host that does not implement Callback fails here
     * with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mCallback = (Callback) activity;
    }


    /**
     * Builds the view in one of two ways. If getCustomPinView returns null, the default layout is
     * inflated and its views are looked up by id; otherwise the widgets come from mPinParameters
     * through setupPinUiParameters. After that both paths share the same listeners and end with
     * updateStage(true), which fills in the prompt and button text for the current stage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getCustomPinView(inflater, container, savedInstanceState);

        if (rootView == null) {
            isDefaultUi = true;

            rootView = inflater.inflate(R.layout.pin_dialog_container, container, false);
            PinParameters.Builder builder = new PinParameters.Builder(getActivity());
            // Outside LOGIN the limits come from these parameters; in LOGIN they were already read
            // from persistence in onCreate and are left as they are.
            mPinParameters = getPinParametersBuilder(builder).build();

            if (mStage != Stage.LOGIN) {
                setupPinParameters();
            }

            mTitle = ((TextView) rootView.findViewById(R.id.dialogTitle));

            mCancelButton = ((Button) rootView.findViewById(R.id.cancel_button));
            mPinRequestDescription = ((TextView) rootView.findViewById(R.id.pin_request_description));
            mSecondDialogButton = ((Button) rootView.findViewById(R.id.second_dialog_button));
            mPinErrorText = ((TextView) rootView.findViewById(R.id.pin_error_text));
            mIcon = ((ImageView) rootView.findViewById(R.id.pin_error_icon));

            mPassword = ((PinEditText) rootView.findViewById(R.id.password));
            ((PinEditText) mPassword).setBlockBackPress(true);
            mPassword.getBackground().setColorFilter(getResources().getColor(R.color.fp_alert_button_text_color), PorterDuff.Mode.SRC_ATOP);

            // getDialog can be null when the fragment is shown embedded rather than as a dialog,
            // so the window flags are only applied when a dialog exists.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().getAttributes().dimAmount = 0.7f;
            }
        } else {
            PinParameters.Builder builder = new PinParameters.Builder(getActivity());
            mPinParameters = getPinParametersBuilder(builder).build();
            if (mStage != Stage.LOGIN) {
                setupPinParameters();
            }
            setupPinUiParameters();
        }

        setDialogTitle();


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        mPassword.setText("");
        setUpmPassword();


        // Starts disabled because the field was just emptied; the TextWatcher below enables it
        // once enough digits are typed.
        isSecondaryButtonEnabled = false;
        mSecondDialogButton.setEnabled(false);
        mSecondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOnSecondaryButtonClick();
            }
        });
        // The keyboard's Go and Done actions follow the same guarded path as a tap on the
        // secondary button, so the isSecondaryButtonEnabled check applies to both.
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    doOnSecondaryButtonClick();
                    handled = true;
                }
                return handled;
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables submission once length reaches mMinPinLength, e.g. with min 4 the fourth
                // digit enables it. In SIGN_UP the description also changes to the continue text,
                // then falls through into the enabling case. In LOGIN the button stays disabled
                // while a lockout countdown runs (istimeOutComplete false).
                if (mPassword.getText().toString().length() >= mMinPinLength) {
                    switch (mStage) {
                        case SIGN_UP:
                            if (!(mPinRequestDescription instanceof EditText))
                                mPinRequestDescription.setText(getResources().getString(R.string.continue_to_pin_confirmation_text));
                            // fall through
                        case SIGN_UP_CONFIRMATION:
                            isSecondaryButtonEnabled = true;
                            mSecondDialogButton.setEnabled(true);
                            break;
                        case LOGIN:
                            if (istimeOutComplete) {
                                isSecondaryButtonEnabled = true;
                                mSecondDialogButton.setEnabled(true);
                            }
                            break;
                    }
                } else {
                    switch (mStage) {
                        case SIGN_UP:
                            // Below the minimum in SIGN_UP: an empty field shows the prompt again,
                            // and a partial entry shows the length rule, using the exact-length
                            // text when min equals max (e.g. 4 and 4) and the minimum-length text
                            // otherwise. An EditText description only gets a hint and is never
                            // overwritten with text.
                            if (mPassword.getText().toString().length() == 0) {
                                if (mPinRequestDescription instanceof EditText) {
                                    mPinRequestDescription.setHint(mPinParameters.getPinPromptText());
                                } else {
                                    mPinRequestDescription.setText(mPinParameters.getPinPromptText());
                                }
                            } else if (!(mPinRequestDescription instanceof EditText)) {
                                if (mMinPinLength == mMaxPinLength) {
                                    mPinRequestDescription.setText(String.format(getResources().getString(R.string.pin_length_description), mMinPinLength));
                                } else {
                                    mPinRequestDescription.setText(String.format(getResources().getString(R.string.min_pin_length_description), mMinPinLength));
                                }
                            }
                            // fall through
                        case SIGN_UP_CONFIRMATION:
                            break;
                        case LOGIN:
                            break;
                    }
                    isSecondaryButtonEnabled = false;
                    mSecondDialogButton.setEnabled(false);
                }
            }
        });
        // Returning true for delete consumes the key only after a successful setup; all other keys
        // go through.
        mPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        if (shouldDisableDeleteInSoftKeyBoard) {
                            handled = true;
                        }
                        break;
                }
                return handled;

            }
        });
        // Clears any leftover message before updateStage sets up the stage, so a retained instance
        // shows no old error when its view is rebuilt.
        setErrorViewVisibility(View.INVISIBLE);
        mPinErrorText.setText("");
        updateStage(true);
        return rootView;
    }


    /**
     * Used only for custom UIs: every widget the fragment drives comes from PinParameters, and
     * none may be null because later code calls them without checks. mTitle is not set here, which
     * is why setDialogTitle uses the window title for custom UIs.
     */
    private void setupPinUiParameters() {
        mPassword = mPinParameters.getPasswordField();
        mCancelButton = mPinParameters.getCancelButton();
        mPinRequestDescription = mPinParameters.getmPinStatusText();
        mSecondDialogButton = mPinParameters.getSecondDialogButton();
        mPinErrorText = mPinParameters.getErrorText();
        mIcon = mPinParameters.getImageView();

    }

    /**
     * Copies the length and error limits for SIGN_UP and SIGN_UP_CONFIRMATION; LOGIN takes the
     * same values from persistence instead.
     */
    private void setupPinParameters() {
        mMinPinLength = mPinParameters.getMinPinLength();
        mMaxPinLength = mPinParameters.getMaxPinLength();
        mMaxAllowdPinErrorWithoutWarning = mPinParameters.getPinMaxAllowdErrorWithoutWarning();
        mMaxAllowedPinErrorWithWarning = mPinParameters.getPinMaxAllowedErrorWithWarning();
        mMaxAllowedPinErrorWithTimeoutWarning = mPinParameters.getPinMaxAllowedErrorWithTimeoutWarning();

    }


    /**
     * Mirrors the secondary button's enabled state so that the IME action, which bypasses the
     * button, is gated the same way.
     */
    private boolean isSecondaryButtonEnabled;

    /**
     * Clears the flag and disables both buttons before running the stage action, so a second tap
     * or IME action can't start the same action twice. The perform methods re-enable the controls
     * through updateStage, or on a failed login by re-enabling cancel and emptying the field.
     */
    private void doOnSecondaryButtonClick() {
        if (isSecondaryButtonEnabled) {
            isSecondaryButtonEnabled = false;
            mCancelButton.setEnabled(false);
            mSecondDialogButton.setEnabled(false);
            switch (mStage) {
                case SIGN_UP:
                    performSignUp();
                    break;
                case SIGN_UP_CONFIRMATION:
                    performConfirmation();
                    break;
                case LOGIN:
                    performLogin();
                    break;
            }
        }
    }

    /**
     * The default layout hides its title view when the title is empty; a custom UI sets the title
     * on the dialog window instead, if there is one.
     */
    private void setDialogTitle() {
        if (isDefaultUi) {
            String title = mPinParameters.getDialogTitle();
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(title);
            }
        } else {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setTitle(mPinParameters.getDialogTitle());
            }
        }
    }

    /**
     * Replaces all existing input filters on mPassword with a single length limit.
     */
    private void setupPasswordMaxLimit(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        mPassword.setFilters(FilterArray);
    }

    /**
     * Masks the digits with dots, keeps the default typeface, and blocks long-press and the
     * selection action mode so the PIN can't be selected or copied.
     */
    private void setUpmPassword() {
        setupPasswordMaxLimit(mMaxPinLength);
        mPassword.setTypeface(Typeface.DEFAULT); //Set pin text font to default
        mPassword.setTransformationMethod(new PasswordTransformationMethod());

        //Prevents manual selection,copying of pin
        mPassword.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        //Prevents manual selection,copying of pin
        mPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

        });
    }


    /**
     * Cancels any running lockout countdown so its onTick and onFinish don't touch the views after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finishes the host activity whenever the dialog's view is torn down, so closing the dialog
     * also closes the screen that hosted it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.finish();
    }


    /**
     * Compares the second entry with pinTemp, which performSignUp stored. On a match the PIN is
     * handed to onSuccessfulPinSetup and pinTemp is cleared. On a mismatch the stage stays
     * confirmation, the typed text is kept and selected so the next key replaces it, and a shake
     * and error are shown.
     */
    private void performConfirmation() {
        String confirmationPassword = mPassword.getText().toString();
        if (pinTemp.equals(confirmationPassword)) {
            onSuccessfulPinSetup(pinTemp);
            pinTemp = null;
        } else {
            setStage(Stage.SIGN_UP_CONFIRMATION);

            updateStage(false);
            mPassword.setSelectAllOnFocus(true);
            mPassword.selectAll();
            showError(getResources().getString(R.string.error_text_confirm_pin_doesnt_match), ERROR_TIMEOUT_MILLIS, true);
        }
    }

    /**
     * checkPassword enforces the minimum length and digits only, e.g. "12a4" is rejected and
     * "1234" accepted. The maximum is already enforced by the input filter. A valid PIN is kept in
     * pinTemp and the field is emptied for the confirmation entry.
     */
    private void performSignUp() {
        final String pinToSave = mPassword.getText().toString();
        if (!checkPassword(pinToSave)) {
            showError(getResources().getString(R.string.pin_not_in_range), ERROR_TIMEOUT_MILLIS, true);
            mPassword.selectAll();
            setStage(Stage.SIGN_UP);
            updateStage(false);
        } else {
            pinTemp = pinToSave;
            setStage(Stage.SIGN_UP_CONFIRMATION);
            mPassword.setText("");
            updateStage(true);
        }

    }

    /**
     * Recomputes hashSecret(pin + salt) and compares it with the stored hash; a missing hash or
     * salt is reported as PERSISTENCE_ERROR and the dialog closes.
     */
    private void performLogin() {
        final String hashedSavedPin = mPersistenceUtil.getString("hashedPinSaveTag", null);
        final String saltForHashedPin = mPersistenceUtil.getString("saltToHashPinSaveTag", null);

        if (TextUtils.isEmpty(hashedSavedPin) || TextUtils.isEmpty(saltForHashedPin)) {
            mCallback.onPinError(AppAuthenticator.ErrorCode.PERSISTENCE_ERROR
                    , "secret not saved properly to perform login", null);
            dismiss();
        }
        // If tag's are valid, check their relation
        else {
            String pin = mPassword.getText().toString();
            String newHashedPin = EncryptionUtil.hashSecret(pin + saltForHashedPin);
            if (hashedSavedPin.equals(newHashedPin)) {
                onSuccessfulAuthentication(pin);
            } else {
                mPassword.setText("");
                mCancelButton.setEnabled(true);

                // The persisted counter is incremented before the tier is chosen. Example with
                // defaults 3/2/1: totals 1 to 3 show a plain error. Totals 4 and 5 warn, with 7 -
                // total attempts remaining, i.e. 3 and 2. Total 6 starts a timed lockout, and
                // updateStage then shows 1 remaining. Total 7 invalidates PIN login.
                int totalAttemps = incrementWrongPinAttemptCount();
                if ((totalAttemps-1) < mMaxAllowdPinErrorWithoutWarning) {
                    //Wrong Pin
                    showError(getResources().getString(R.string.error_login_pin_incorrect_message), ERROR_TIMEOUT_MILLIS, true);
                } else if ((totalAttemps-1) < (mMaxAllowdPinErrorWithoutWarning + mMaxAllowedPinErrorWithWarning)) {
                    // Attempts left, including a last one after all timeout steps: limits summed
                    // plus one, minus attempts used.
                    int moreAttempts = mMaxAllowdPinErrorWithoutWarning+1 + mMaxAllowedPinErrorWithWarning + mMaxAllowedPinErrorWithTimeoutWarning - totalAttemps;
                    // The last-attempt warning is shown with -1, so it stays on screen rather than
                    // being cleared after ERROR_TIMEOUT_MILLIS.
                    if (moreAttempts == 1) {
                        //Wrong pin Last Attempt
                        showError(getString(R.string.error_login_pin_incorrect_message)+" "+getResources().getString(R.string.error_pin_wrong_last_attempt), -1, true);
                    } else {
                        //Wrong pin, show the attempts remaining
                        showError(getString(R.string.error_login_pin_incorrect_message)+" "+String.format(getResources().getString(R.string.error_wait_time_display_text), moreAttempts), ERROR_TIMEOUT_MILLIS, true);
                    }
                } else if ((totalAttemps-1) < (mMaxAllowdPinErrorWithoutWarning + mMaxAllowedPinErrorWithWarning + mMaxAllowedPinErrorWithTimeoutWarning)) {
                    // Despite the variable name, the value is in milliseconds and is added to the
                    // current epoch time to get the lockout end. updateStage then sees the future
                    // timestamp and starts the countdown.
                    long timeOutSecs = incrementWaitTimeExponentially();
                    long currentTime = System.currentTimeMillis();
                    currentTime += timeOutSecs;
                    setPinLockoutTimeStamp(currentTime);
                    updateStage(true);
                } else {
                    //permanently blocked, disable pin based login
                    invalidatePinAuthentication();
                }

            }
        }

    }


    /**
     * Clears the stored PIN data through the host, which must be an AuthenticationActivity. It
     * then disables the field and shows a message that stays, because the pending reset runnable
     * is removed. Cancel, relabelled as OK, becomes the only way out, since the secondary button
     * is disabled.
     */
    private void invalidatePinAuthentication() {

        ((AuthenticationActivity) getActivity()).clearPersistence();
        mPassword.setEnabled(false);

        setupErrorText();

        mPinErrorText.setText(getResources().getString(R.string.error_message_on_pin_login_invalidation));
        mPinErrorText.removeCallbacks(mResetErrorTextRunnable);
        setErrorViewVisibility(View.VISIBLE);

        mCancelButton.setText(getResources().getString(R.string.ok_text_to_cancel_disabled_pin_dialog_box));

        isSecondaryButtonEnabled = false;
        mSecondDialogButton.setEnabled(false);

        onPinInvalidated();
    }

    /**
     * Hook for subclasses, called last in invalidatePinAuthentication after the UI shows the
     * blocked state; the base version does nothing.
     */
    protected void onPinInvalidated() {

    }

    private long getPinLockoutTimeStamp() {
        return pinLockoutTimeStamp;
    }

    /**
     * Writes the value to persistence and to the field, so a later LOGIN dialog restores the same
     * lockout in onCreate.
     */
    private void setPinLockoutTimeStamp(long pinLockoutTimeStamp) {
        mPersistenceUtil.putString("pinLockoutTimeStampSaveTag", "" + pinLockoutTimeStamp);
        this.pinLockoutTimeStamp = pinLockoutTimeStamp;
    }

    /**
     * Restores the lockout end time saved by setPinLockoutTimeStamp; a missing, negative or
     * unparsable value becomes 0, which means no lockout.
     */
    private void initialisePinLockoutTimeStamp() {
        long timeout = 0;
        String timeoutStr = mPersistenceUtil.getString("pinLockoutTimeStampSaveTag", null);
        if (!TextUtils.isEmpty(timeoutStr)) {
            try {
                timeout = Long.parseLong(timeoutStr);
                if (timeout < 0) {
                    timeout = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        pinLockoutTimeStamp = timeout;
    }


    /**
     * Returns the last stored wait in milliseconds, or 15000 when none is stored, the value is
     * below 1, or it doesn't parse.
     */
    private long getWaitTimeOut() {
        String countStr = mPersistenceUtil.getString("failurePinWaitTimeoutSaveTag", null);
        long milliSecs = 15000;
        if (!TextUtils.isEmpty(countStr)) {
            try {
                milliSecs = Long.parseLong(countStr);
                if (milliSecs < 1) {
                    milliSecs = 15000;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Keep the default value
            }
        }
        return milliSecs;
    }


    /**
     * Reads the previous wait, advances it and stores the new value, so each lockout is longer
     * than the last. Example: no stored value gives 15000, so the first lockout lasts 30000 ms.
     * Doubling goes on through 60000 to 120000, which steps to 300000, then 600000, then 1200000,
     * which steps to 1800000.
     */
    private long incrementWaitTimeExponentially() {
        long secs = getWaitTimeOut();
        // double the timeout, with a few steps rounded up to fixed values
        if (secs == 120000) {
            secs = 300000;
        } else if (secs == 1200000) {
            secs = 1800000;
        } else if (secs == 28800000) {
            secs = 43200000;
        } else {
            secs = secs * 2;
        }
        mPersistenceUtil.putString("failurePinWaitTimeoutSaveTag", "" + secs);
        return secs;
    }

    /**
     * Reads the persisted number of wrong PINs; missing, negative or unparsable values count as 0.
     */
    private int getWrongPinAttemptCount() {
        String countStr = mPersistenceUtil.getString("failurePinCountSaveTag", null);
        int count = 0;
        if (!TextUtils.isEmpty(countStr)) {
            try {
                count = Integer.parseInt(countStr);
                if (count < 0) {
                    count = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Keep the default value
            }
        }
        return count;
    }

    /**
     * Stores the incremented count before returning it, so the attempt is counted even if the
     * dialog closes right after.
     */
    private int incrementWrongPinAttemptCount() {
        int count = getWrongPinAttemptCount();
        count = count + 1;
        mPersistenceUtil.putString("failurePinCountSaveTag", "" + count);
        return count;
    }

    /**
     * Must be called before onCreate to pick LOGIN loading; later calls only take effect at the
     * next updateStage.
     */
    public void setStage(Stage stage) {
        mStage = stage;
    }

    /**
     * Trims only for the length test; parseLong gets the untrimmed string, so any non-digit
     * character, including a space, makes it fail.
     */
    private boolean checkPassword(String password) {
        if (password != null && password.trim().length() >= mMinPinLength) {
            try {
                Long.parseLong(password);// Check if it contains numbers only
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * False while a lockout countdown runs; the TextWatcher checks it so typing can't enable login
     * until onFinish sets it back.
     */
    private boolean istimeOutComplete = true;


    /**
     * Resets both buttons to enabled with the cancel text, optionally empties the field, then
     * applies the prompt and button label for mStage. The description is shown only when it is not
     * an EditText, because an EditText description gets hints instead of text.
     */
    private void updateStage(boolean shouldEmptyPasswordField) {

        mCancelButton.setText(getResources().getString(R.string.cancel_button_text));
        mCancelButton.setEnabled(true);
        isSecondaryButtonEnabled = true;
        mSecondDialogButton.setEnabled(true);

        if (shouldEmptyPasswordField) {
            mPassword.setText("");
        }
        mPassword.requestFocus();


        if (!(mPinRequestDescription instanceof EditText)) {
            mPinRequestDescription.setVisibility(View.VISIBLE);
        }
        switch (mStage) {
            case SIGN_UP:
                mPassword.postDelayed(mShowKeyboardRunnable, 500);
                if (mPinRequestDescription instanceof EditText) {
                    mPinRequestDescription.setHint(mPinParameters.getPinPromptText());
                } else {
                    mPinRequestDescription.setText(mPinParameters.getPinPromptText());
                }
                mSecondDialogButton.setText(getResources().getString(R.string.signup_next_button_text));
                break;
            case SIGN_UP_CONFIRMATION:
                mPassword.requestFocus();
                if (mPinRequestDescription instanceof EditText) {
                    mPinRequestDescription.setHint(mPinParameters.getPinConfirmationText());
                } else {
                    mPinRequestDescription.setText(mPinParameters.getPinConfirmationText());
                }
                mSecondDialogButton.setText(getResources().getString(R.string.pin_setup_confirmation_button_text));
                break;
            case LOGIN:
                mPassword.postDelayed(mShowKeyboardRunnable, 500);
                // Prompt user for their password
                if (mPinRequestDescription instanceof EditText) {
                    mPinRequestDescription.setHint(mPinParameters.getPinPromptText());
                } else {
                    mPinRequestDescription.setText(mPinParameters.getPinPromptText());
                }
                mSecondDialogButton.setText(getResources().getString(R.string.login_button_text));

                //*****************Lock  validation********************//

                long currentTime = System.currentTimeMillis();
                // Counted the same way as in performLogin. With defaults 3/2/1 and 6 failures
                // stored, this gives 1, which selects the last-attempt messages.
                final int attemptsRemaining = mMaxAllowdPinErrorWithoutWarning+1 + mMaxAllowedPinErrorWithWarning + mMaxAllowedPinErrorWithTimeoutWarning - getWrongPinAttemptCount();
                // If the saved lockout end is still ahead, a countdown from the remaining time
                // refreshes the error text each second. Any earlier countdown is cancelled first,
                // so only one timer updates the views.
                if (currentTime < getPinLockoutTimeStamp()) {
                    istimeOutComplete = false;
                    if (mPinRequestDescription instanceof EditText) {
                        mPinRequestDescription.setHint(getResources().getString(R.string.wait_hint));
                    } else {
                        mPinRequestDescription.setText(getResources().getString(R.string.wait_hint));
                    }
                    long waitTime = getPinLockoutTimeStamp() - currentTime;
                    setupErrorText();
                    mPinErrorText.removeCallbacks(mResetErrorTextRunnable);

                    setErrorViewVisibility(View.VISIBLE);
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = new CountDownTimer(waitTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String waitTime = getWaitTimeString(millisUntilFinished);
                            if( attemptsRemaining == 1){
                                mPinErrorText.setText(getString(R.string.error_login_pin_incorrect_message)+" "+getString(R.string.error_pin_wrong_last_attempt)+"\n"+String.format(getResources().getString(R.string.display_error_wait_time), waitTime));
                            }else {
                                mPinErrorText.setText(getString(R.string.error_login_pin_incorrect_message)+" "+String.format(getResources().getString(R.string.error_wait_time_display_text), attemptsRemaining)+"\n"+String.format(getResources().getString(R.string.display_error_wait_time), waitTime));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // After the wait, the last-attempt warning stays if only one try is
                            // left; otherwise the error row is hidden. The button is re-enabled
                            // only if the field already holds enough digits, because the
                            // TextWatcher skipped enabling during the lockout.
                            if (attemptsRemaining == 1) {
                                showError(getResources().getString(R.string.error_pin_wrong_last_attempt), -1, true);
                            } else {
                                setErrorViewVisibility(View.INVISIBLE);
                            }
                            if (mPinRequestDescription instanceof EditText) {
                                mPinRequestDescription.setHint(mPinParameters.getPinPromptText());
                            } else {
                                mPinRequestDescription.setText(mPinParameters.getPinPromptText());
                            }
                            istimeOutComplete = true;
                            if (mPassword.getText().toString().length() >= mMinPinLength) {
                                isSecondaryButtonEnabled = true;
                                mSecondDialogButton.setEnabled(true);
                            }
                        }
                    };
                    mCountDownTimer.start();
                } else {
                    //No lockout is active, warn if only the last attempt remains
                    if (attemptsRemaining == 1)
                        showError(getResources().getString(R.string.error_pin_wrong_last_attempt), -1, true);
                }
                //Pin lockout validation ends

                break;
        }

    }

    private CountDownTimer mCountDownTimer;


    /**
     * Splits whole seconds into days, hours, minutes and seconds, leaving out zero days, hours or
     * minutes but always writing seconds. Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes
     * and 5 seconds, each followed by its unit string.
     */
    private String getWaitTimeString(long millisUntilFinished) {
        StringBuilder stringBuilder = new StringBuilder();
        long time = (millisUntilFinished / 1000);
        long seconds = time % 60;
        time = time/60;
        long minutes = (time) % 60;
        time = time/60;
        long hours = time%24;
        long days = time/24;

        if(days>0){
            stringBuilder.append(days);
            stringBuilder.append(getResources().getString(R.string.wait_time_days_string));
        }
        if(hours>0){
            stringBuilder.append(hours);
            stringBuilder.append(getResources().getString(R.string.wait_time_hours_string));
        }
        if(minutes>0){
            stringBuilder.append(minutes);
            stringBuilder.append(getResources().getString(R.string.wait_time_minutes_string));
        }
        stringBuilder.append(seconds);
        stringBuilder.append(getResources().getString(R.string.wait_time_seconds_string));

        return stringBuilder.toString();
    }

    /**
     * Removes any pending reset before showing the new text so an older timer can't clear it
     * early; a timeout of zero or less, such as -1, leaves the message until something replaces
     * it.
     */
    private void showError(CharSequence error, long errorTimeOutInMilliSeconds, boolean shakePassword) {

        if (shakePassword) {
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            mPassword.startAnimation(shake);
        }

        setupErrorText();
        mPinErrorText.setText(error);
        mPinErrorText.removeCallbacks(mResetErrorTextRunnable);
        setErrorViewVisibility(View.VISIBLE);

        if (errorTimeOutInMilliSeconds > 0) {
            mPinErrorText.postDelayed(mResetErrorTextRunnable, errorTimeOutInMilliSeconds);
        }
    }

    private void setupErrorText() {
        mIcon.setImageDrawable(mPinParameters.getErrorIcon());
        mPinErrorText.setTextColor(mPinParameters.getErrorTextColor());
    }

    private void setupSuccessText() {
        mIcon.setImageDrawable(mPinParameters.getSuccessIcon());
        mPinErrorText.setTextColor(mPinParameters.getSuccessTextColor());
    }

    /**
     * Locks the entry by disabling delete and capping the length at the PIN's own length, then
     * shows the success message. After SUCCESS_DELAY_MILLIS it disables the field and passes the
     * plain PIN and the parameters to the host.
     */
    private void onSuccessfulPinSetup(final String newPin) {
        shouldDisableDeleteInSoftKeyBoard = true;
        setupPasswordMaxLimit(newPin.length());
        setupSuccessText();

        mPinErrorText.removeCallbacks(mResetErrorTextRunnable);
        mPinErrorText.setText(getResources().getString(R.string.pin_successfuly_configured_message));
        setErrorViewVisibility(View.VISIBLE);

        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPassword.setEnabled(false);
                mCallback.onNewPinSetup(newPin, mPinParameters);
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    /**
     * Same delayed hand-off as setup: success text first, then after SUCCESS_DELAY_MILLIS the
     * field is disabled and the host gets the entered PIN.
     */
    private void onSuccessfulAuthentication(final String pin) {
        mPinErrorText.removeCallbacks(mResetErrorTextRunnable);
        setupSuccessText();
        mPinErrorText.setText(getResources().getString(R.string.pin_verification_success_text));
        setErrorViewVisibility(View.VISIBLE);
        setupPasswordMaxLimit(pin.length());

        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPassword.setEnabled(false);
                mCallback.onPinAuthenticated(pin);
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    /**
     * Sets the error text and the icon to the same visibility, so both always show or hide
     * together.
     */
    private void setErrorViewVisibility(int visibilityInt) {
        if (visibilityInt == View.VISIBLE) {
            mPinErrorText.setVisibility(visibilityInt);
            mIcon.setVisibility(visibilityInt);
        } else {
            mIcon.setVisibility(visibilityInt);
            mPinErrorText.setVisibility(visibilityInt);

        }

    }

    /**
     * Implemented by the host activity: onNewPinSetup receives the confirmed PIN and parameters,
     * onPinAuthenticated the verified PIN, and onPinError storage or parsing failures.
     */
    public interface Callback {

        void onNewPinSetup(String pin, PinParameters pinParameters);

        void onPinAuthenticated(String pin);
        void onPinError(AppAuthenticator.ErrorCode errorCode, String response, Throwable error);
    }

    /**
     * Always true: this fragment is meant to be shown as a dialog.
     */
    @Override
    public boolean isShowAsDialog() {
        return true;
    }

    @Override
    public void setCustomAnimations(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    }

    @Override
    public void setBackgroundActivityTheme(Activity activity) {
        activity.setTheme(R.style.Theme_Transparent);
    }

    private boolean isLogin;
    private int requestCode;

    /**
     * Stores a flag and a request code for PinUi callers; this class only hands them back through
     * isLogin and getRequestCode.
     */
    @Override
    public void setIsLogin(boolean isLogin){
        this.isLogin = isLogin;
    }
    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public boolean isLogin(){
        return isLogin;
    }
}
