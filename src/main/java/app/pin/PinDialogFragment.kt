/*
 * Shows a PIN prompt for three stages: first sign-up entry, sign-up confirmation and login. The
 * prompt is either the bundled dialog layout or a custom view whose widgets come from
 * PinParameters. setPersistence and setStage must be called before onCreate, because login limits,
 * the lockout time and the stored hash and salt are all read from that store. Every submission
 * goes through submitPin, from the button or the keyboard action. A correct or confirmed PIN is
 * handed to PinSubmitTask after a short delay; wrong logins climb from plain errors through
 * warnings and timed lockouts, counted down by KeySetView, to invalidation.
 */
package app.pin

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentTransaction
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.db.CryptoHelper
import app.model.enums.AuthErrorCode
import app.model.enums.SharedPrefsStore
import app.ui2.TextChangeWatcher
import com.zoho.authentication.model.PinParameters
import auth.result.PinParametersBuilder
import com.calvodex.pmp.R
import com.zoho.authentication.activities.AuthenticationActivity
import com.zoho.authentication.views.PinEditText
import contract.PinFragmentContract
import java.io.Serializable

/**
 * DialogFragment class to manage Pin Dialog UX
 */
abstract class PinDialogFragment : DialogFragment(), Serializable, PinFragmentContract {
    /**
     * Request code with which this Dialog is used
     */
    private var requestCode = 0
    /**
     * Only stored here and returned by isLogin(); in this code it also steers
     * mShowKeyboardRunnable, which forces the soft keyboard open only while this is false.
     */
    private var isLogin = false
    /**
     * True only when getCustomPinView returned null and the bundled layout was inflated;
     * setDialogTitle then writes to that layout's title view instead of the Dialog title.
     */
    private var isDefaultUi = false
    /* UX elements */
    private lateinit var mTitle: TextView
    /**
     * Shows the stage prompt; when a custom view supplies an EditText here, every stage writes the
     * prompt as its hint instead of its text.
     */
    lateinit var mPinRequestDescription: TextView
    private lateinit var mCancelButton: TextView
    /**
     * The submit button; submitPin runs from its clicks and from the keyboard's Go or Done action.
     */
    lateinit var mSecondDialogButton: TextView
    /**
     * Error line, also reused for the success messages and for the lockout countdown that
     * KeySetView writes each second.
     */
    lateinit var mPinErrorText: TextView
    lateinit var mPassword: EditText
    private lateinit var mIcon: ImageView

    /**
     * Business logic
     */
    lateinit var mInputMethodManager: InputMethodManager
    /**
     * Built in onCreateView for both layouts; supplies the title, prompt texts, icons and colors,
     * and for a custom view also the widgets themselves.
     */
    lateinit var mPinParameters: PinParameters
    /**
     * Lateinit with no default: in LOGIN it is read in onCreate, updateStageUi and submitPin, so
     * an unset store throws at the first read.
     */
    private lateinit var mPersistenceUtil: SharedPrefsStore
    /**
     * Kept so that a new lockout can cancel a running countdown and onDestroy can stop its ticks
     * from writing to the views.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Minimum PIN length: fixed at 4 outside LOGIN, read from persistence in LOGIN; it gates
     * sign-up entries and KeySetView's re-enabling of submit.
     */
    @JvmField
    var mMinPinLength = 0

    /**
     * Becomes the field's only InputFilter in onCreateView; if it stays 0 after a failed parse,
     * the field accepts no characters.
     */
    @JvmField
    var mMaxPinLength = 0
    /**
     * Wrong logins are sorted by the stored failure count: this many give the plain error, the
     * next mMaxAllowedPinErrorWithWarning add an attempts-left warning, each of the next
     * mMaxAllowedPinErrorWithTimeoutWarning starts a lockout, and one more invalidates the PIN.
     * With the persisted defaults 3, 2 and 1, the total is 3 + 1 + 2 + 1 = 7.
     */
    private var mMaxAllowedPinErrorWithoutWarning = 0
    private var mMaxAllowedPinErrorWithWarning = 0
    private var mMaxAllowedPinErrorWithTimeoutWarning = 0
    /**
     * Epoch milliseconds until which login is locked; 0 means no lockout, because the current time
     * is always larger.
     */
    private var pinLockoutTimeStamp: Long = 0

    /**
     * true if the delete button in the soft keyboard should be disabled, false otherwise
     */
    @JvmField
    var shouldDisableDeleteInSoftKeyBoard = false

    /**
     * False only while a lockout countdown runs; KeySetView.onFinish sets it back to true.
     */
    @JvmField
    var istimeOutComplete = true

    /**
     * Defaults to SIGN_UP, so onCreate loads the persisted login limits only if setStage(LOGIN)
     * came first.
     */
    @JvmField
    var mStage = Stage.SIGN_UP
    /**
     * The first sign-up entry, held until the confirmation matches and cleared after a match; it
     * is set only by a valid SIGN_UP submission.
     */
    private var pinTemp: String? = null


    /**
     * Callback for activity flow control
     */
    @JvmField
    var mCallback: ActivityThemeListener? = null
    /**
     * Kept from onAttach so that onDestroyView can check isChangingConfigurations and finish the
     * host.
     */
    private lateinit var mActivity: Activity
    // Set when the view is torn down for a configuration change: the recreated activity shows a
    // new PIN prompt of its own, so this one is dismissed in onStart.
    private var replaced = false

    /**
     * Gate for submitPin: it is cleared at the start of each submission, so a second tap or
     * keyboard action is ignored until updateStageUi or KeySetView sets it again.
     */
    @JvmField
    var isSecondaryButtonEnabled = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
        // The host must implement ActivityThemeListener or this cast throws; other paths cast the
        // callback or the activity further to AuthenticationActivity.
        mCallback = activity as ActivityThemeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set retain instance so screen config changes don't cause onDestroy to be called
        retainInstance = true
        // Used only by mShowKeyboardRunnable to force the keyboard open or hide it.
        mInputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (mStage == Stage.LOGIN) {
            // Defaults are 4, 17, 3, 2 and 1. The values parse in order, so after a
            // NumberFormatException the fields from the failing one onward keep their earlier
            // values (0 on a new instance), and the host's handleError is called.
            val minPinLengthString = mPersistenceUtil.getString("minPinLengthExtrasTag", "4")
            val maxPinLengthString = mPersistenceUtil.getString("maxPinLengthExtrasTag", "17")
            val maxPinErrorWithoutWarning = mPersistenceUtil.getString("pinErrorCountThresholdExtrasTag", "3")
            val maxPinErrorWithWarning = mPersistenceUtil.getString("pinErrorCountMaxExtrasTag", "2")
            val maxPinErrorWithTimeoutWarning = mPersistenceUtil.getString("pinMaxErrorTimeOutCountAllowed", "1")
            try {
                mMinPinLength = Integer.parseInt(minPinLengthString)
                mMaxPinLength = Integer.parseInt(maxPinLengthString)
                mMaxAllowedPinErrorWithoutWarning = Integer.parseInt(maxPinErrorWithoutWarning)
                mMaxAllowedPinErrorWithWarning = Integer.parseInt(maxPinErrorWithWarning)
                mMaxAllowedPinErrorWithTimeoutWarning = Integer.parseInt(maxPinErrorWithTimeoutWarning)
            } catch (nfe: NumberFormatException) {
                (mCallback as AuthenticationActivity?)!!.handleError(AuthErrorCode.PERSISTENCE_ERROR, "pin parameters invalid", nfe)
            }
            // A missing, negative or non-numeric stored value leaves the lockout at 0; a parse
            // failure is only printed.
            val pinLockoutTimeStampString = mPersistenceUtil.getString("pinLockoutTimeStampSaveTag", null)
            var lockoutTimeStamp: Long = 0
            if (!TextUtils.isEmpty(pinLockoutTimeStampString)) {
                try {
                    val tempPinLockoutTimeStamp = pinLockoutTimeStampString!!.toLong()
                    if (tempPinLockoutTimeStamp >= 0) {
                        lockoutTimeStamp = tempPinLockoutTimeStamp
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            pinLockoutTimeStamp = lockoutTimeStamp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var v: View? = null
        // A non-null custom view replaces the bundled layout; its widgets then come from
        // PinParameters instead of being found by id.
        v = getCustomPinView(inflater, container, savedInstanceState)
        if (v == null) {
            isDefaultUi = true
            v = inflater.inflate(R.layout.pin_dialog_container, container, false)
            mPinParameters = getPinParametersBuilder(PinParametersBuilder(activity)).build()
            // Outside LOGIN the limits come from PinParameters with the minimum fixed at 4; in
            // LOGIN the persisted limits read in onCreate stand.
            if (mStage != Stage.LOGIN) {
                mMinPinLength = 4
                mMaxPinLength = mPinParameters.maxPinLength
                mMaxAllowedPinErrorWithoutWarning = mPinParameters.pinMaxAllowdErrorWithoutWarning
                mMaxAllowedPinErrorWithWarning = mPinParameters.pinMaxAllowedErrorWithWarning
                mMaxAllowedPinErrorWithTimeoutWarning = mPinParameters.pinMaxAllowedErrorWithTimeoutWarning
            }
            mTitle = v.findViewById<View>(R.id.dialogTitle) as TextView
            mCancelButton = v.findViewById<View>(R.id.cancel_button) as Button
            mPinRequestDescription = v.findViewById<View>(R.id.pin_request_description) as TextView
            mSecondDialogButton = v.findViewById<View>(R.id.second_dialog_button) as Button
            mPinErrorText = v.findViewById<View>(R.id.pin_error_text) as TextView
            mIcon = v.findViewById<View>(R.id.pin_error_icon) as ImageView
            // The bundled layout's password view must be a PinEditText for this cast and for
            // blocking the back press.
            mPassword = v.findViewById<View>(R.id.password) as PinEditText
            (mPassword as PinEditText).setBlockBackPress(true)
            // Tints the field's background with the theme's colorAccent; getColor falls back to 0
            // when the attribute is missing.
            val background = mPassword.background
            val typedValue = TypedValue()
            val a = activity.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
            val color = a.getColor(0, 0)
            a.recycle()
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            //Setting dialog properties
            val dialog = dialog
            // getDialog is null when no Dialog backs the fragment. Otherwise touches outside don't
            // cancel it, and the window behind is dimmed to 0.7.
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                getDialog().window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                getDialog().window!!.attributes.dimAmount = .7f
            }
        } else {
            // Custom view: every widget reference is taken from PinParameters, so that builder
            // must supply all six.
            mPinParameters = getPinParametersBuilder(PinParametersBuilder(activity)).build()
            if (mStage != Stage.LOGIN) {
                mMinPinLength = 4
                mMaxPinLength = mPinParameters.maxPinLength
                mMaxAllowedPinErrorWithoutWarning = mPinParameters.pinMaxAllowdErrorWithoutWarning
                mMaxAllowedPinErrorWithWarning = mPinParameters.pinMaxAllowedErrorWithWarning
                mMaxAllowedPinErrorWithTimeoutWarning = mPinParameters.pinMaxAllowedErrorWithTimeoutWarning
            }
            mPassword = mPinParameters.passwordField
            mCancelButton = mPinParameters.cancelButton
            mPinRequestDescription = mPinParameters.getmPinStatusText()
            mSecondDialogButton = mPinParameters.secondDialogButton
            mPinErrorText = mPinParameters.errorText
            mIcon = mPinParameters.imageView
        }

        // set dialog title
        setDialogTitle(mPinParameters.dialogTitle)
        // Kind 0 dismisses, and through onDestroyView that finishes the host activity.
        mCancelButton.setOnClickListener(DialogButtonClickListener(this, 0))
        mPassword.setText("")
        // Replaces any existing filters with a single cap of mMaxPinLength; submitPin later swaps
        // it for a cap equal to the accepted PIN's length.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(mMaxPinLength)
        mPassword.filters = FilterArray
        mPassword.typeface = Typeface.DEFAULT
        mPassword.transformationMethod = PasswordTransformationMethod()
        // Long press and the selection action mode are both blocked, so the masked PIN can't be
        // selected, copied or pasted over.
        mPassword.setOnLongClickListener(EngagementManager())
        mPassword.customSelectionActionModeCallback = AccountDetailsFragment()
        // Submit starts disabled here, but updateStageUi below enables it again, so it is enabled
        // when this method returns.
        isSecondaryButtonEnabled = false
        mSecondDialogButton.setEnabled(false)
        mSecondDialogButton.setOnClickListener(DialogButtonClickListener(this, 1))
        // AnrTracker submits on the keyboard's Go or Done; AnrRow swallows delete once a new PIN
        // is accepted.
        mPassword.setOnEditorActionListener(AnrTracker(this))
        mPassword.addTextChangedListener(TextChangeWatcher(this, 1))
        mPassword.setOnKeyListener(AnrRow(this))

        setErrorVisibility(View.INVISIBLE)
        mPinErrorText.setText("")
        // Applies the current stage's texts and, in LOGIN, checks the stored count and lockout
        // time.
        updateStageUi(true)
        return v
    }

    override fun onDestroy() {
        // Stops the lockout countdown so that its ticks and finish no longer touch this fragment's
        // views.
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A configuration change marks this instance replaced. Any other teardown, such as
        // dismissal after cancel or after a missing secret, finishes the host activity unless this
        // instance was already replaced.
        if (mActivity.isChangingConfigurations()) {
            replaced = true
        } else if (!replaced) {
            mActivity.finish()
        }
    }

    override fun onStart() {
        // A prompt kept over a configuration change leaves before it shows, without finishing
        // the activity; the recreated activity's own prompt stays.
        if (replaced) {
            dismissAllowingStateLoss()
        }
        super.onStart()
    }

    /**
     * Called when PIN login gets invalidated after too many wrong attempts
     */
    open fun onPinInvalidated() {
        // Reports PIN_INVALIDATED with the invalidation message through the host's handleError; it
        // is open, so subclasses may override it.
        val errorString = resources.getString(R.string.error_message_on_pin_login_invalidation)
        (mCallback as AuthenticationActivity?)!!.handleError(AuthErrorCode.PIN_INVALIDATED, errorString, null)
    }

    open fun setBackgroundActivityTheme(activity: Activity) {
        activity.setTheme(R.style.Theme_AppAuthenticator_Transparent)
    }

    open fun setCustomAnimations(ft: FragmentTransaction) {
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
    }

    open fun isShowAsDialog(): Boolean {
        return true
    }

    open fun getRequestCode(): Int {
        return requestCode
    }

    open fun isLogin(): Boolean {
        return isLogin
    }

    open fun setIsLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    open fun setPersistence(persistenceUtil: SharedPrefsStore) {
        this.mPersistenceUtil = persistenceUtil
    }

    open fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    open fun setStage(mStage: Stage) {
        this.mStage = mStage
    }

    /**
     * Set the dialog title, only the title view of the default UI or the dialog's own title is updated
     *
     * @param s title text to display
     */
    fun setDialogTitle(s: String?) {
        // In the bundled layout an empty or null title hides the title view; a custom UI instead
        // titles the Dialog when one exists.
        if (isDefaultUi) {
            if (TextUtils.isEmpty(s)) {
                mTitle!!.visibility = View.GONE
            } else {
                mTitle!!.text = s
            }
        } else {
            val dialog = dialog
            if (dialog != null) {
                dialog.setTitle(s)
            }
        }
    }

    fun setErrorVisibility(visibility: Int) {
        // Both views always end up with the same visibility; when showing, the text is set first,
        // and when hiding, the icon is set first.
        if (visibility == View.VISIBLE) {
            mPinErrorText!!.visibility = visibility
            mIcon!!.visibility = visibility
        } else {
            mIcon!!.visibility = visibility
            mPinErrorText!!.visibility = visibility
        }
    }

    fun showErrorStyle() {
        // Error icon and color from PinParameters; the success branches in submitPin overwrite
        // them with the success pair.
        mIcon!!.setImageDrawable(mPinParameters.errorIcon)
        mPinErrorText!!.setTextColor(mPinParameters.errorTextColor)
    }

    fun showError(message: CharSequence?, timeOut: Long, shouldShake: Boolean) {
        if (shouldShake) {
            val a = AnimationUtils.loadAnimation(activity, R.anim.shake)
            mPassword!!.startAnimation(a)
        }
        showErrorStyle()
        mPinErrorText!!.text = message
        // Removing the pending reset first means an earlier message's timer can't hide this one
        // early. A timeOut of 0 or less, such as -1 for the last-attempt notice, leaves the error
        // shown until another call hides it.
        mPinErrorText!!.removeCallbacks(mResetErrorTextRunnable)
        setErrorVisibility(View.VISIBLE)
        if (timeOut > 0) {
            mPinErrorText!!.postDelayed(mResetErrorTextRunnable, timeOut)
        }
    }

    fun updateStageUi(clearText: Boolean) {
        // Every stage starts with cancel and submit enabled, which undoes the disabling done at
        // the start of submitPin.
        mCancelButton!!.text = resources.getString(R.string.cancel_button_text)
        mCancelButton!!.isEnabled = true
        isSecondaryButtonEnabled = true
        mSecondDialogButton!!.isEnabled = true
        // With clearText false the entry is kept; rejected sign-ups and mismatches use this so
        // that the selected text can be typed over.
        if (clearText) {
            mPassword.setText("")
        }
        mPassword.requestFocus()
        // An EditText here is used through its hint, so only a non-EditText is forced visible.
        if (mPinRequestDescription !is EditText) {
            mPinRequestDescription!!.visibility = View.VISIBLE
        }
        when (mStage) {
            Stage.SIGN_UP_CONFIRMATION -> {
                mPassword.requestFocus()
                setDialogTitle(mPinParameters.dialogTitle)
                if (mPinRequestDescription is EditText) {
                    (mPinRequestDescription as EditText).hint = mPinParameters.pinConfirmationText
                } else {
                    mPinRequestDescription.text = mPinParameters.pinConfirmationText
                }
                mSecondDialogButton!!.text = resources.getString(R.string.pin_setup_confirmation_button_text)
            }
            Stage.LOGIN -> {
                // The keyboard runnable fires 500 ms later, so it sees the istimeOutComplete value
                // this branch sets below; during a lockout it hides the keyboard instead of
                // showing it.
                mPassword.postDelayed(mShowKeyboardRunnable, 500)
                if (mPinRequestDescription is EditText) {
                    (mPinRequestDescription as EditText).hint = ""
                } else {
                    mPinRequestDescription.text = ""
                }
                // A non-empty label, such as one set by a custom view, is kept; the default login
                // text is used only when the label is blank.
                if (mSecondDialogButton!!.text.toString().isEmpty()) {
                    mSecondDialogButton!!.text = resources.getString(R.string.login_button_text)
                }
                val now = System.currentTimeMillis()
                // The same total as the tiers in submitPin. Example with 3, 2 and 1 and a stored
                // count of 6: 7 - 6 = 1 attempt left.
                val maxPinErrorAllowed = mMaxAllowedPinErrorWithoutWarning + 1 + mMaxAllowedPinErrorWithWarning + mMaxAllowedPinErrorWithTimeoutWarning
                val pinErrorCountString = mPersistenceUtil.getString("failurePinCountSaveTag", null)
                var pinErrorCount = 0
                if (!TextUtils.isEmpty(pinErrorCountString)) {
                    try {
                        pinErrorCount = pinErrorCountString!!.toInt()
                        if (pinErrorCount < 0) pinErrorCount = 0
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                val pinErrorLeft = maxPinErrorAllowed - pinErrorCount
                // Lockout still running: the wait hint, the error style with no reset timer, and a
                // new KeySetView for the remaining time. A timestamp of now + 30000 gives a
                // 30-second countdown that ticks each second.
                if (now < pinLockoutTimeStamp) {
                    istimeOutComplete = false
                    if (mPinRequestDescription is EditText) {
                        (mPinRequestDescription as EditText).hint = resources.getString(R.string.wait_hint)
                    } else {
                        mPinRequestDescription.text = resources.getString(R.string.wait_hint)
                    }
                    val timeOutLeft = pinLockoutTimeStamp - now
                    showErrorStyle()
                    mPinErrorText!!.removeCallbacks(mResetErrorTextRunnable)
                    setErrorVisibility(View.VISIBLE)
                    if (mCountDownTimer != null) {
                        mCountDownTimer!!.cancel()
                    }
                    mCountDownTimer = KeySetView(this, timeOutLeft, pinErrorLeft)
                    mCountDownTimer!!.start()
                } else if (pinErrorLeft == 1) {
                    val lastAttempt = resources.getString(R.string.error_pin_wrong_last_attempt)
                    showError(lastAttempt, -1, true)
                }
            }
            Stage.SIGN_UP -> {
                mPassword.postDelayed(mShowKeyboardRunnable, 500)
                if (mPinRequestDescription is EditText) {
                    (mPinRequestDescription as EditText).hint = ""
                } else {
                    mPinRequestDescription.text = ""
                }
                // The sign-up stage uses the next-step label; the confirmation stage relabels this
                // button when submitPin advances.
                mSecondDialogButton!!.text = resources.getString(R.string.signup_next_button_text)
            }
        }
    }

    /**
     * Focuses on the password field, shows the keyboard
     */
    private val mShowKeyboardRunnable = Runnable {
        // Forces the keyboard open only when isLogin is false and no lockout runs; otherwise it
        // hides the keyboard if the input method is accepting text.
        mPassword!!.requestFocus()
        // Show keyboard for input
        if (!isLogin && istimeOutComplete) {
            mInputMethodManager!!.toggleSoftInputFromWindow(mPassword!!.windowToken, InputMethodManager.SHOW_FORCED, 0)
        } else if (mInputMethodManager!!.isAcceptingText) {
            mInputMethodManager!!.hideSoftInputFromWindow(mPassword!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Clears the error message
     */
    private var mResetErrorTextRunnable = Runnable { setErrorVisibility(View.INVISIBLE) }

    /**
     * submitPin moves SIGN_UP to SIGN_UP_CONFIRMATION; LOGIN is set only from outside through
     * setStage.
     */
    enum class Stage { LOGIN, SIGN_UP, SIGN_UP_CONFIRMATION }

    companion object {
        private const val TAG = "r"
        /**
         * How long a plain error stays before mResetErrorTextRunnable hides it.
         */
        private const val ERROR_TIMEOUT_MILLIS: Long = 1600
        /**
         * Delay between showing a success message and running PinSubmitTask.
         */
        private const val SUCCESS_DELAY_MILLIS: Long = 1300

        /**
         * Formats the remaining wait time as days, hours, minutes and seconds
         */
        @JvmStatic
        fun formatWaitTime(fragment: PinDialogFragment, millis: Long): String {
            // Example: 3725000 ms gives 3725 s, so 5 seconds; 62 minutes, so 2 minutes; 1 hour; 0
            // days. The result is 1 hour, 2 minutes and 5 seconds, each followed by its suffix.
            // Zero units are skipped except seconds, which always appear, and integer division
            // drops leftover milliseconds, so 999 ms shows as 0 seconds.
            val totalSeconds = millis / 1000
            val seconds = totalSeconds % 60
            val totalMinutes = totalSeconds / 60
            val minutes = totalMinutes % 60
            val totalHours = totalMinutes / 60
            val hours = totalHours % 24
            val days = totalHours / 24
            val builder = StringBuilder()
            if (days > 0) {
                builder.append(days)
                builder.append(fragment.resources.getString(R.string.wait_time_days_string))
            }
            if (hours > 0) {
                builder.append(hours)
                builder.append(fragment.resources.getString(R.string.wait_time_hours_string))
            }
            if (minutes > 0) {
                builder.append(minutes)
                builder.append(fragment.resources.getString(R.string.wait_time_minutes_string))
            }
            return builder.append(seconds).append(fragment.resources.getString(R.string.wait_time_seconds_string)).toString()
        }

        /**
         * Handles the entered PIN for the current stage: verifies it on login, or records and confirms it on sign up
         */
        @JvmStatic
        fun submitPin(fragment: PinDialogFragment) {
            // Ignores repeat submissions while a previous one is pending, whether from the button
            // or the keyboard action.
            if (!fragment.isSecondaryButtonEnabled) {
                return
            }
            // Everything is disabled before branching. Each outcome then re-enables through
            // updateStageUi, re-enables only cancel, or keeps all controls disabled for the
            // success delay or invalidation.
            fragment.isSecondaryButtonEnabled = false
            fragment.mCancelButton.isEnabled = false
            fragment.mSecondDialogButton.isEnabled = false
            when (fragment.mStage) {
                Stage.LOGIN -> {
                    val hashedPin = fragment.mPersistenceUtil.getString("hashedPinSaveTag", null)
                    val salt = fragment.mPersistenceUtil.getString("saltToHashPinSaveTag", null)
                    // A missing hash or salt ends with a PERSISTENCE_ERROR and dismissal, which
                    // finishes the host.
                    if (!TextUtils.isEmpty(hashedPin) && !TextUtils.isEmpty(salt)) {
                        val pin = fragment.mPassword.text.toString()
                        // A match means that hashing the typed PIN joined with the stored salt
                        // yields exactly the stored hash string.
                        if (hashedPin == CryptoHelper.hash(pin + salt)) {
                            fragment.mPinErrorText.removeCallbacks(fragment.mResetErrorTextRunnable)
                            fragment.mIcon.setImageDrawable(fragment.mPinParameters.successIcon)
                            fragment.mPinErrorText.setTextColor(fragment.mPinParameters.successTextColor)
                            fragment.mPinErrorText.text = fragment.resources.getString(R.string.pin_verification_success_text)
                            fragment.setErrorVisibility(View.VISIBLE)
                            // Caps input at the accepted PIN's length so nothing can be added
                            // during the success delay before PinSubmitTask runs.
                            fragment.mPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(pin.length))
                            // PinSubmitTask gets kind 1 here and 0 after sign-up confirmation; it
                            // runs on the icon's handler after SUCCESS_DELAY_MILLIS while the
                            // controls stay disabled.
                            fragment.mIcon.postDelayed(PinSubmitTask(fragment, pin, 1), SUCCESS_DELAY_MILLIS)
                        } else {
                            // Wrong PIN: the entry is cleared and only cancel is re-enabled here.
                            fragment.mPassword.setText("")
                            fragment.mCancelButton.isEnabled = true
                            val pinErrorCountString = fragment.mPersistenceUtil.getString("failurePinCountSaveTag", null)
                            var pinErrorCount = 0
                            if (!TextUtils.isEmpty(pinErrorCountString)) {
                                try {
                                    pinErrorCount = pinErrorCountString!!.toInt()
                                    if (pinErrorCount < 0) pinErrorCount = 0
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                            }
                            // The count from before this attempt picks the tier; the incremented
                            // value is written with commit, a synchronous write, before any
                            // message is shown.
                            val newPinErrorCount = pinErrorCount + 1
                            val persistence = fragment.mPersistenceUtil
                            persistence.application.getSharedPreferences(persistence.prefsName, 0).edit()
                                .putString("failurePinCountSaveTag", "" + newPinErrorCount).commit()
                            val withoutWarning = fragment.mMaxAllowedPinErrorWithoutWarning
                            // Tiers with 3, 2 and 1: stored counts 0 to 2 give the plain error; 3
                            // and 4 give a warning with 7 - 4 = 3 and 7 - 5 = 2 attempts left; 5
                            // starts a lockout; 6 or more invalidates.
                            if (pinErrorCount < withoutWarning) {
                                fragment.showError(fragment.resources.getString(R.string.error_login_pin_incorrect_message), ERROR_TIMEOUT_MILLIS, true)
                            } else {
                                val warningLimit = withoutWarning + fragment.mMaxAllowedPinErrorWithWarning
                                if (pinErrorCount < warningLimit) {
                                    val attemptsLeft = withoutWarning + 1 + fragment.mMaxAllowedPinErrorWithWarning +
                                            fragment.mMaxAllowedPinErrorWithTimeoutWarning - newPinErrorCount
                                    // attemptsLeft reaches 1 in this branch only when the timeout
                                    // tier is 0; it then shows the last-attempt wording with no
                                    // timeout.
                                    if (attemptsLeft == 1) {
                                        fragment.showError(fragment.getString(R.string.error_login_pin_incorrect_message) + " " +
                                                fragment.resources.getString(R.string.error_pin_wrong_last_attempt), -1, true)
                                    } else {
                                        fragment.showError(fragment.getString(R.string.error_login_pin_incorrect_message) + " " +
                                                String.format(fragment.resources.getString(R.string.error_wait_time_display_text), attemptsLeft),
                                                ERROR_TIMEOUT_MILLIS, true)
                                    }
                                } else if (pinErrorCount < warningLimit + fragment.mMaxAllowedPinErrorWithTimeoutWarning) {
                                    val waitTimeoutString = fragment.mPersistenceUtil.getString("failurePinWaitTimeoutSaveTag", null)
                                    // The base wait is 15000 ms when the stored value is missing,
                                    // non-numeric or below 1.
                                    var waitTimeout = 15000L
                                    if (!TextUtils.isEmpty(waitTimeoutString)) {
                                        try {
                                            val parsedWaitTimeout = waitTimeoutString!!.toLong()
                                            if (parsedWaitTimeout >= 1) {
                                                waitTimeout = parsedWaitTimeout
                                            }
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // Each lockout lasts longer than the previous one
                                    val nextWaitTimeout = when (waitTimeout) {
                                        120000L -> 300000L
                                        1200000L -> 1800000L
                                        28800000L -> 43200000L
                                        else -> 2 * waitTimeout
                                    }
                                    persistence.application.getSharedPreferences(persistence.prefsName, 0).edit()
                                        .putString("failurePinWaitTimeoutSaveTag", "" + nextWaitTimeout).commit()
                                    // Stored, and copied into the field, so that updateStageUi
                                    // sees now < timestamp and starts the KeySetView countdown.
                                    val lockoutTimeStamp = System.currentTimeMillis() + nextWaitTimeout
                                    persistence.application.getSharedPreferences(persistence.prefsName, 0).edit()
                                        .putString("pinLockoutTimeStampSaveTag", "" + lockoutTimeStamp).commit()
                                    fragment.pinLockoutTimeStamp = lockoutTimeStamp
                                    fragment.updateStageUi(true)
                                } else {
                                    (fragment.activity as AuthenticationActivity).clearPersistence()
                                    fragment.mPassword.isEnabled = false
                                    fragment.showErrorStyle()
                                    fragment.mPinErrorText.removeCallbacks(fragment.mResetErrorTextRunnable)
                                    fragment.mCancelButton.text = fragment.resources.getString(R.string.ok_text_to_cancel_disabled_pin_dialog_box)
                                    fragment.isSecondaryButtonEnabled = false
                                    fragment.mSecondDialogButton.isEnabled = false
                                    fragment.onPinInvalidated()
                                }
                            }
                        }
                    } else {
                        (fragment.mCallback as AuthenticationActivity).handleError(AuthErrorCode.PERSISTENCE_ERROR, "secret not saved properly to perform login", null)
                        fragment.dismiss()
                    }
                }
                Stage.SIGN_UP -> {
                    val pin = fragment.mPassword.text.toString()
                    // A valid sign-up PIN has a trimmed length of at least mMinPinLength and its
                    // whole text parses as a Long. So "0123" passes, while "12a4", " 1234" or a
                    // digit string beyond Long's range fails.
                    val isValidPin = pin.trim().length >= fragment.mMinPinLength && try {
                        pin.toLong()
                        true
                    } catch (e: NumberFormatException) {
                        false
                    }
                    if (isValidPin) {
                        // The first entry is held in pinTemp and the field is cleared for the
                        // confirmation entry.
                        fragment.pinTemp = pin
                        fragment.setStage(Stage.SIGN_UP_CONFIRMATION)
                        fragment.mPassword.setText("")
                        fragment.updateStageUi(true)
                    } else {
                        // The rejected entry stays selected, so the next keypress replaces it.
                        fragment.showError(fragment.resources.getString(R.string.pin_not_in_range), ERROR_TIMEOUT_MILLIS, true)
                        fragment.mPassword.selectAll()
                        fragment.setStage(Stage.SIGN_UP)
                        fragment.updateStageUi(false)
                    }
                }
                Stage.SIGN_UP_CONFIRMATION -> {
                    val tempConfirmPin = fragment.mPassword.text.toString()
                    // pinTemp!! throws if the confirmation is reached without a prior valid
                    // SIGN_UP submission.
                    if (fragment.pinTemp!! == tempConfirmPin) {
                        val pin = fragment.pinTemp!!
                        // After a match, AnrRow swallows delete and the length cap equals the
                        // PIN's own length, so the accepted entry stays unchanged until
                        // PinSubmitTask runs.
                        fragment.shouldDisableDeleteInSoftKeyBoard = true
                        fragment.mPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(pin.length))
                        fragment.mIcon.setImageDrawable(fragment.mPinParameters.successIcon)
                        fragment.mPinErrorText.setTextColor(fragment.mPinParameters.successTextColor)
                        fragment.mPinErrorText.removeCallbacks(fragment.mResetErrorTextRunnable)
                        fragment.mPinErrorText.text = fragment.resources.getString(R.string.pin_successfuly_configured_message)
                        fragment.setErrorVisibility(View.VISIBLE)
                        fragment.mIcon.postDelayed(PinSubmitTask(fragment, pin, 0), SUCCESS_DELAY_MILLIS)
                        // clear the pinTemp state since it is no longer needed
                        fragment.pinTemp = null
                    } else {
                        // A mismatch keeps the confirmation stage and the typed text, selected
                        // with select-all on focus, so the user types over it.
                        fragment.setStage(Stage.SIGN_UP_CONFIRMATION)
                        fragment.updateStageUi(false)
                        fragment.mPassword.setSelectAllOnFocus(true)
                        fragment.mPassword.selectAll()
                        val dontMatch = fragment.resources.getString(R.string.error_text_confirm_pin_doesnt_match)
                        fragment.showError(dontMatch, ERROR_TIMEOUT_MILLIS, true)
                    }
                }
            }
        }
    }
}

/** Cancel (kind 0) closes the dialog; the second button (kind 1) submits the PIN. */
class DialogButtonClickListener(private val fragment: PinDialogFragment, private val kind: Int) : View.OnClickListener {
    /**
     * Any kind other than 0 submits.
     */
    override fun onClick(v: View?) = if (kind == 0) fragment.dismiss() else PinDialogFragment.submitPin(fragment)
}

/** A long press on the PIN field is consumed, so the PIN can't be selected or copied. */
class EngagementManager : View.OnLongClickListener {
    /**
     * Returning true marks the long press as handled, so no default selection begins.
     */
    override fun onLongClick(v: View?) = true
}

/** No text-selection menu on the PIN field (no copy or paste). */
class AccountDetailsFragment : ActionMode.Callback {
    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so no copy or
     * paste menu appears.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
}

/** The keyboard's Go or Done submits the PIN. */
class AnrTracker(private val fragment: PinDialogFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false and are left to the default handling.
        if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE) return false
        PinDialogFragment.submitPin(fragment)
        return true
    }
}

/** Delete is swallowed once a new PIN is accepted, so the accepted PIN stays on screen. */
class AnrRow(private val fragment: PinDialogFragment) : View.OnKeyListener {
    /**
     * Returning true consumes the key; other keys, and delete before a PIN is accepted, pass
     * through.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_DEL && fragment.shouldDisableDeleteInSoftKeyBoard
}

/** The lockout countdown: the error line shows the attempts left and the wait; at the end the prompt comes back and login is allowed again. */
class KeySetView(private val fragment: PinDialogFragment, millis: Long, private val attemptsLeft: Int) : CountDownTimer(millis, 1000) {
    /**
     * Ticks every 1000 ms. Each tick rewrites the error line with the attempts text fixed at
     * construction and the remaining wait from formatWaitTime.
     */
    override fun onTick(millisUntilFinished: Long) {
        val wait = String.format(fragment.getString(R.string.display_error_wait_time), PinDialogFragment.formatWaitTime(fragment, millisUntilFinished))
        val attempts = if (attemptsLeft == 1) fragment.getString(R.string.error_pin_wrong_last_attempt)
        else String.format(fragment.getString(R.string.error_wait_time_display_text), attemptsLeft)
        fragment.mPinErrorText.text = fragment.getString(R.string.error_login_pin_incorrect_message) + " " + attempts + "\n" + wait
    }

    override fun onFinish() {
        // With one attempt left, the last-attempt notice stays up with no timeout; otherwise the
        // error line is hidden.
        if (attemptsLeft == 1) fragment.showError(fragment.getString(R.string.error_pin_wrong_last_attempt), -1, true)
        else fragment.setErrorVisibility(View.INVISIBLE)
        val prompt = fragment.mPinParameters.pinPromptText
        if (fragment.mPinRequestDescription is EditText) fragment.mPinRequestDescription.hint = prompt else fragment.mPinRequestDescription.text = prompt
        fragment.istimeOutComplete = true
        // Submit is re-enabled only if the field already holds at least mMinPinLength characters.
        if (fragment.mPassword.text.toString().length >= fragment.mMinPinLength) {
            fragment.isSecondaryButtonEnabled = true
            fragment.mSecondDialogButton.isEnabled = true
        }
    }
}
