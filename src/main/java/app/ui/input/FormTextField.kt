/*
 * Builds a form input from a FrameLayout holding one Material TextInputLayout and its edit text,
 * and switches it between plain, password, numeric, email, date and drop-down modes through
 * observable flags. Each flag's observer acts only on a real change, setting the input type, the
 * end icon and whether typing is allowed. Date and drop-down modes make the field read-only and
 * send icon clicks, long clicks and focus to an EndIconClickDelegate. The chosen date survives
 * recreation through a Bundle that wraps the superclass state.
 */
package app.ui.input

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.support.markRequired as markHintRequired
import app.support.showError
import app.ui2.InputStyleable
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.pmp.R
import kotlin.properties.Delegates

/**
 * The frame holds the single TextInputLayout built lazily below. Every other member reaches the
 * edit text through inputField, which exists only once that layout is built.
 */
class FormTextField(
    context: Context
) : FrameLayout(context, null, 0) {

    var onTextChanged: ((String) -> Unit)? = null

    /**
     * Changing this redraws the password end icon and switches masking by calling
     * updatePasswordToggle. Assigning the current value does nothing.
     */
    var showPassword: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updatePasswordToggle()
            }
        }

    var passwordView: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) setPasswordToggleButton(newValue)
    }

    /**
     * Numeric and email modes share inputType, so the last change wins. Switching either off
     * writes DEFAULT_INPUT_MODE even when the other flag is still on: numericView = true, then
     * emailView = true, then numericView = false leaves inputType at 0.
     */
    var numericView: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            inputField.inputType = when (newValue) {
                true -> InputType.TYPE_CLASS_NUMBER
                false -> DEFAULT_INPUT_MODE
            }
        }
    }

    var dateView: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) setCalenderButton(newValue)
    }

    var dropDownView: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) setDropDownButton(newValue)
    }

    var emailView: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            inputField.inputType = when (newValue) {
                true -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                false -> DEFAULT_INPUT_MODE
            }
        }
    }

    /**
     * When null, hasValidEmail reports true for any text.
     */
    var emailValidatorRegex: Regex? = null

    /**
     * The same mandatoryWatcher instance is added and removed, so switching off detaches exactly
     * the watcher that switching on attached.
     */
    var mandatory: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            mAddLayout.markHintRequired(newValue)

            if (newValue)
                inputField.addTextChangedListener(mandatoryWatcher)
            else
                inputField.removeTextChangedListener(mandatoryWatcher)
        }
    }

    // The field's own watcher stores what was typed here too; the field is set only when it holds
    // other text.
    var text by Delegates.observable("") { _, _, newValue -> if (inputField.text.toString() != newValue) inputField.setText(newValue) }

    /**
     * Every assignment overwrites the layout hint, including a hint read from the theme in init.
     */
    var label by Delegates.observable("") { _, _, newValue -> mAddLayout.hint = newValue }

    var dropDownList = emptyArray<String>()

    /**
     * Written to and read back from the saved state only while dateView is on.
     */
    var dateState: DateParcel = DateParcel()

    /**
     * Regex.matches needs the whole text to match, not just a part of it.
     */
    val hasValidEmail
        get() = emailValidatorRegex?.matches(text) ?: true

    /**
     * Throws IllegalArgumentException unless dateView is on.
     */
    val millis
        get() = if (dateView) dateState.millis else throw IllegalArgumentException("This field is not of date view type")

    internal val mandatoryWatcher = EditTextWatcher(this, 0)

    /**
     * Read when a click happens, not when the icon is set, so it can be assigned after dateView or
     * dropDownView.
     */
    var endIconClickDelegate: EndIconClickDelegate? = null

    /**
     * Assigned inside the mAddLayout initializer, so touching it before that layout is built
     * throws UninitializedPropertyAccessException.
     */
    lateinit var inputField: TextInputEditText

    /**
     * Building this also creates inputField, so the first access here must come before any use of
     * inputField.
     */
    private val mAddLayout: TextInputLayout by lazy {
        TextInputLayout(context).also {
            it.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            inputField = TextInputEditText(it.context)
            // These are LinearLayout parameters because TextInputLayout is a LinearLayout
            // subclass.
            inputField.layoutParams = android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.addView(inputField)
        }
    }

    /**
     * Shows the hide icon while the password is visible and the view icon while it is masked.
     */
    private val passwordToggleIcon: Int
        get() = when (showPassword) {
            true -> R.drawable.ic_password_hide
            false -> R.drawable.ic_password_view
        }

    init {
        // Must run first because it forces mAddLayout to build, which assigns inputField for the
        // next line and for the flag observers below.
        addView(mAddLayout)
        inputField.addTextChangedListener(EditTextWatcher(this, 1))

        // No attribute set is passed, so values come only from the theme. Each missing boolean
        // defaults to false and leaves its flag unchanged.
        context.theme.obtainStyledAttributes(null, InputStyleable.attributes, 0, 0).run {

            emailView = this.getBoolean(3, false)
            dateView = this.getBoolean(1, false)
            dropDownView = this.getBoolean(2, false)
            // Set last, so when the theme turns on both email and numeric modes, inputType ends as
            // TYPE_CLASS_NUMBER. It also replaces the input type that date or drop-down mode set
            // through setEditable.
            numericView = this.getBoolean(4, false)

            // A missing string keeps whatever hint the layout already has.
            this.getString(0)?.let {
                mAddLayout.hint = it
            }
        }
    }

    /**
     * Turning date mode on shows the calendar icon and makes the field read-only, with the
     * delegate as its click action. Turning it off removes the icon and restores long-click and
     * focus handling, while the key listener and input type stay as setEditable left them.
     */
    private fun setCalenderButton(enabled: Boolean) {
        val onClick: () -> Unit = { endIconClickDelegate?.onDateIconClick(this) }
        when (enabled) {
            true -> setEndIcon(R.drawable.ic_calendar, R.string.content_description_date_icon, onClick)
            false -> {
                mAddLayout.endIconMode = TextInputLayout.END_ICON_NONE
                mAddLayout.setEndIconOnClickListener(null)
            }
        }
        setEditable(!enabled, onClick)
    }

    /**
     * Follows the same on and off steps as setCalenderButton, with the drop-down icon and the
     * delegate's drop-down callback.
     */
    private fun setDropDownButton(enabled: Boolean) {
        val onClick: () -> Unit = { endIconClickDelegate?.onDropDownIconClick(this) }
        when (enabled) {
            true -> setEndIcon(R.drawable.ic_down, R.string.content_description_drop_down_icon, onClick)
            false -> {
                mAddLayout.endIconMode = TextInputLayout.END_ICON_NONE
                mAddLayout.setEndIconOnClickListener(null)
            }
        }
        setEditable(!enabled, onClick)
    }

    @SuppressLint("WrongConstant")
    private fun setPasswordToggleButton(enabled: Boolean) {
        // Turning the toggle on draws the icon for the current showPassword value and applies the
        // matching masking.
        when (enabled) {
            true -> updatePasswordToggle()
            false -> {
                mAddLayout.endIconMode = TextInputLayout.END_ICON_NONE
                mAddLayout.setEndIconOnClickListener(null)
            }
        }
    }

    /**
     * Throws when more than one child is already attached to this view.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // The count is taken before adding, so the add proceeds with zero or one child. Init's
        // TextInputLayout is the first child.
        if (children.count() > 1) {
            throw IllegalArgumentException("cannot add children to this view")
        }
        super.addView(child, index, params)
    }

    /**
     * When not [editable], the field takes no typed input and long clicks or gaining focus run [onClick].
     */
    fun setEditable(editable: Boolean, onClick: () -> Unit) {
        when (editable) {
            false -> with(mAddLayout) {
                inputField.apply {
                    // Single line, no suggestions and a null key listener together stop typing
                    // while the view stays focusable and clickable.
                    setSingleLine(true)
                    inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    keyListener = null
                    setOnLongClickListener {
                        onClick()
                        true
                    }
                    // Fires each time the field gains focus, so every tap or move into it runs
                    // onClick again.
                    setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onClick() }
                }
            }
            true -> with(mAddLayout) {
                // Returning false lets the default long-click handling run again.
                inputField.setOnLongClickListener { false }
                inputField.onFocusChangeListener = null
            }
        }
    }

    fun updatePasswordToggle() {
        // The click flips showPassword, whose setter calls this method again to redraw the icon
        // and masking.
        setEndIcon(passwordToggleIcon, R.string.content_description_password_toggle_icon) {
            showPassword = !showPassword
        }
        inputField.apply {
            // A null transformation shows plain text, and a new PasswordTransformationMethod masks
            // it.
            transformationMethod = if (showPassword) null else PasswordTransformationMethod()
            // Changing the transformation can move the cursor, so it is put back at the end of the
            // text.
            setSelection(length())
        }
    }

    fun setEndIcon(@DrawableRes iconRes: Int, @StringRes contentDescriptionRes: Int, onClick: () -> Unit) {
        mAddLayout.apply {
            endIconMode = TextInputLayout.END_ICON_CUSTOM
            // The !! throws if the drawable resource cannot be loaded.
            setEndIconDrawable(ResourcesCompat.getDrawable(resources, iconRes, null)!!)
            setEndIconContentDescription(resources.getString(contentDescriptionRes))
            setEndIconOnClickListener { onClick() }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A Bundle here is the one written by onSaveInstanceState. Any other state goes straight
        // to the superclass.
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable(INSTANCE_STATE_KEY_SUPER))
            // dateView must already hold the value it had when saving, or the date is skipped.
            if (dateView) {
                dateState = (state.getParcelable(INSTANCE_STATE_KEY_DATE) ?: DateParcel())
                // A millis of 0 counts as no date chosen. The text is written through post so it
                // lands after the current restore pass.
                if (dateState.millis != 0L) post { mAddLayout.updateDateText() }
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The superclass state is nested under its own key so the date can travel beside it.
        return Bundle().also {
            if (dateView) it.putParcelable(INSTANCE_STATE_KEY_DATE, dateState)
            it.putParcelable(INSTANCE_STATE_KEY_SUPER, super.onSaveInstanceState())
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the direct children are switched, which here is the TextInputLayout.
        children.forEach {
            it.isEnabled = enabled
        }
    }

    fun setHelperText(description: String) {
        mAddLayout.run {
            // An empty description leaves any existing helper text in place.
            if (description.isNotEmpty()) {
                // The three leading spaces make room for the icon: the span below covers only the
                // first character, which the ImageSpan draws as the info icon.
                val helperIcon = SpannableString("   $description")
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_info, null)?.apply {
                    val helperIconSize = resources.getDimensionPixelOffset(R.dimen.text_input_helper_text_size)
                    // Square bounds sized from the helper text dimension keep the icon in line
                    // with the text.
                    setBounds(0, 0, helperIconSize, helperIconSize)
                }
                helperIcon.setSpan(ImageSpan(drawable!!, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                helperText = helperIcon
            }
        }
    }

    /**
     * Resolves the string resource and hands the text to the layout's showError.
     */
    fun setIsRequired(@StringRes errorRes: Int) = mAddLayout.showError(context.getString(errorRes))

    /** Shows [dateState] in the field, written with the state's own date pattern. */
    private fun TextInputLayout.updateDateText() =
        editText?.setText(java.text.SimpleDateFormat(dateState.format, java.util.Locale.getDefault()).format(java.util.Date(dateState.millis)))


    companion object {
        private const val INSTANCE_STATE_KEY_DATE = "saved_state_data"
        private const val INSTANCE_STATE_KEY_SUPER = "super_saved_state_data"
        // 0 is the same value as InputType.TYPE_NULL.
        const val DEFAULT_INPUT_MODE = 0

        /** The field's text input layout, for the field's own watchers. */
        @JvmStatic
        fun layoutOf(field: FormTextField): TextInputLayout = field.mAddLayout
    }
}

/** What a form field's date and drop-down end icons do (the screen hosting the field decides). */
interface EndIconClickDelegate {
    /**
     * Called from the calendar icon and, while the field is read-only in date mode, from long
     * clicks and gaining focus.
     */
    fun onDateIconClick(field: FormTextField)

    /**
     * Called from the drop-down icon and, while the field is read-only in drop-down mode, from
     * long clicks and gaining focus.
     */
    fun onDropDownIconClick(field: FormTextField)
}
