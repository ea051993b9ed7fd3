package com.zoho.authentication.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;

import java.io.Serializable;

/**
 * Pin parameters
 */

public class PinParameters implements Serializable {
    private int minPinLength;
    private int maxPinLength;
    private int pinMaxAllowdErrorWithoutWarning;
    private int pinMaxAllowedErrorWithWarning;
    private int pinMaxAllowedErrorWithTimeoutWarning;
    /**
     * View references are held directly, so the object stays tied to the context that created
     * those views.
     */
    private transient TextView cancelButton;
    private transient TextView secondDialogButton;
    private transient EditText passwordField;
    private transient TextView mPinStatusText;
    private transient ImageView imageView;
    private transient TextView errorText;
    private transient Drawable successIcon;
    private transient Drawable errorIcon;
    /**
     * This is a resolved ARGB color value, not a color resource id; the Builder converts resource
     * ids before construction.
     */
    @ColorInt
    private int successTextColor;
    @ColorInt
    private int errorTextColor;
    private String dialogTitle;
    private String pinConfirmationText;
    private String pinPromptText;

    /**
     * This takes pinPromptText before pinConfirmationText, the reverse of the field order. Both
     * are Strings, so a swapped call compiles and silently exchanges the two texts. No range
     * checks happen here; only the Builder validates lengths and error counts.
     */
    public PinParameters(int minPinLength, int maxPinLength,
                         int pinMaxAllowdErrorWithoutWarning,
                         int pinMaxAllowedErrorWithWarning,
                         int pinMaxAllowedErrorWithTimeoutWarning,
                         TextView cancelButton, TextView secondDialogButton,
                         EditText passwordField, TextView mPinStatusText,
                         ImageView imageView, TextView errorText,
                         Drawable successIcon, Drawable errorIcon,
                         @ColorInt int successTextColor, @ColorInt int errorTextColor,
                         String dialogTitle, String pinPromptText, String pinConfirmationText) {
        this.minPinLength = minPinLength;
        this.maxPinLength = maxPinLength;
        this.pinMaxAllowdErrorWithoutWarning = pinMaxAllowdErrorWithoutWarning;
        this.pinMaxAllowedErrorWithWarning = pinMaxAllowedErrorWithWarning;
        this.pinMaxAllowedErrorWithTimeoutWarning = pinMaxAllowedErrorWithTimeoutWarning;
        this.cancelButton = cancelButton;
        this.secondDialogButton = secondDialogButton;
        this.passwordField = passwordField;
        this.mPinStatusText = mPinStatusText;
        this.imageView = imageView;
        this.errorText = errorText;
        this.successIcon = successIcon;
        this.errorIcon = errorIcon;
        this.successTextColor = successTextColor;
        this.errorTextColor = errorTextColor;
        this.dialogTitle = dialogTitle;

        this.pinConfirmationText = pinConfirmationText;
        this.pinPromptText = pinPromptText;
    }

    /**
     * @return Minimum Pin Length
     */
    public int getMinPinLength() {
        return minPinLength;
    }

    /**
     * @return Maximum Pin Length
     */
    public int getMaxPinLength() {
        return maxPinLength;
    }

    /**
     * @return getPinMaxAllowdErrorWithoutWarning
     */
    public int getPinMaxAllowdErrorWithoutWarning() {
        return pinMaxAllowdErrorWithoutWarning;
    }


    /**
     * Maximum allowed pin errors with a warning.
     *
     * @return MaxAllowedErrorWithWarning
     */
    public int getPinMaxAllowedErrorWithWarning() {
        return pinMaxAllowedErrorWithWarning;
    }
    /**
     * Maximum allowed pin errors with a timeout warning.
     *
     * @return MaximumAllowedErrorWithTimeoutWarning
     */
    public int getPinMaxAllowedErrorWithTimeoutWarning() {
        return pinMaxAllowedErrorWithTimeoutWarning;
    }

    /**
     * @return CancelBuutonTextView
     */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * @return SecondDialogButtonTextView
     */
    public TextView getSecondDialogButton() {
        return secondDialogButton;
    }


    /**
     * @return passwordFieldEditText
     */
    public EditText getPasswordField() {
        return passwordField;
    }

    /**
     * @return mPinStatusTextView
     */
    public TextView getmPinStatusText() {
        return mPinStatusText;
    }

    /**
     * @return ImageView
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * @return ErrorTextTextView
     */
    public TextView getErrorText() {
        return errorText;
    }
    /**
     * @return SuccessIcon
     */
    public Drawable getSuccessIcon() {
        return successIcon;
    }
    /**
     * @return ErrorIcon
     */
    public Drawable getErrorIcon() {
        return errorIcon;
    }

    /**
     * @return SuccessTextColor
     */
    @ColorInt
    public int getSuccessTextColor() {
        return successTextColor;
    }

    /**
     * @return ErrorTextColor
     */
    @ColorInt
    public int getErrorTextColor() {
        return errorTextColor;
    }

    /**
     * @return DialogTitle
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * @return PinPromptText
     */
    public String getPinPromptText() {
        return pinPromptText;
    }

    /**
     * @return PinConfirmationText
     */
    public String getPinConfirmationText() {
        return pinConfirmationText;
    }

    /**
     * Collects settings and fills gaps at build(): missing views are created from the context, and
     * icons and colors fall back to library defaults. The context must be non-null before any of
     * these fallbacks run.
     */
    public static class Builder {
        private Context context;
        /**
         * Defaults allow pins of 4 to 17 characters and one error without a warning, with zero for
         * the warning and timeout-warning counts.
         */
        private int minPinLength = 4;
        private int maxPinLength = 17;
        private int maxAllowedPinErrorWithoutWarning = 1;
        private int maxAllowedPinErrorWithWarning = 0;
        private int maxAllowedPinErrorWithTimeoutWarning = 0;
        private TextView cancelButton;
        private TextView secondDialogButton;
        private EditText passwordField;
        private TextView pinStatusText;
        private ImageView imageView;
        private TextView errorText;
        private Drawable fingerprintSuccessIconDrawable;
        private Drawable fingerprintErrorIconDrawable;
        /**
         * Zero means unset. A color resource that resolves to 0, fully transparent, cannot be told
         * apart from unset and is replaced by the default at build time.
         */
        @ColorInt
        private int successTextColor;
        @ColorInt
        private int errorTextColor;

        /**
         * Texts default to empty strings. The setters store null as given, and build() passes it
         * through unchanged.
         */
        private String dialogTitle = "";
        private String pinPromptText = "";
        private String pinConfirmationText = "";
        private int asd;

        /**
         * Builder used to Create ,set and maintain Pin Parameter Object
         *
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Specify the length of the pin.Pin size should be between 1 and 17
         *
         * @param min
         * @param max
         *
         * @return minPinLength - is valid and will be used to enforce password length policy
         * maxPinLength- is valid and will be used to enforce password length policy
         * @throws IllegalArgumentException is minLength and max length are not valid,
         *                                  is maxLength and minLength is not lesser than maxLength
         */
        public PinParameters.Builder setPinLength(int min, int max) {
            // if minimum greater than maximum, or maximum is invalid
            if ((min < 1) || (max > 17) || (min > max)) {
                throw new IllegalArgumentException(
                        "Invalid pin length. Note( 0 < minPinLength <= maxPinLength <= 17 )");
            }

            // Both fields are assigned only after validation, so a rejected call leaves the
            // previous limits in place. Equal bounds are allowed: (6, 6) demands exactly six
            // characters, while (0, 4), (5, 4) and (4, 18) are rejected.
            this.maxPinLength = max;
            this.minPinLength = min;
            return this;
        }

        /**
         * Sets Maximum Allowed Pin Fingerprint Errors without Warning, it sets to 1 as default
         *
         * @param maxAllowedPinErrorWithoutWarning will be valid only if the value is Non-Negative.Negative values would throw exception
         * @throws IllegalArgumentException is MaximumAllowedErrorWithoutWarning is negative
         */
        public PinParameters.Builder setMaxAllowedPinErrorWithoutWarning(int maxAllowedPinErrorWithoutWarning) {

            // If Max pin error allowed is negative then Restrict user
            if (maxAllowedPinErrorWithoutWarning < 0) {
                throw new IllegalArgumentException("Invalid maxAllowedPinErrorWithoutWarning, it cannot be negative");
            }
            // Zero is accepted and only negatives are rejected. A rejected call leaves the earlier
            // value unchanged.
            this.maxAllowedPinErrorWithoutWarning = maxAllowedPinErrorWithoutWarning;
            return this;
        }

        /**
         * Sets Maximum Allowed Pin Fingerprint Errors with Warning, it sets to 0 as default
         *
         * @param maxAllowedPinErrorWithWarning will be valid only if the value is Non-Negative.Negative values would throw exception
         * @throws IllegalArgumentException is maxAllowedPinErrorWithWarning is negative
         */
        public PinParameters.Builder setMaxAllowedPinErrorWithWarning(int maxAllowedPinErrorWithWarning) {

            // If Max pin error allowed is negative then Restrict user
            if (maxAllowedPinErrorWithWarning < 0) {
                throw new IllegalArgumentException("Invalid maxAllowedPinErrorWithWarning, it cannot be negative");
            }
            // The same rule applies as for the other error-count setters: zero is accepted, and
            // negatives are rejected without changing the stored value.
            this.maxAllowedPinErrorWithWarning = maxAllowedPinErrorWithWarning;
            return this;
        }

        /**
         * # Sets Maximum Allowed Pin Fingerprint Errors with timeout Warning, it sets to 0 as default
         *
         * @param maxAllowedPinErrorWithTimeoutWarning,will be valid only if the value is Non-Negative.Negative values would throw exception
         * @throws IllegalArgumentException is maxAllowedPinErrorWithTimeoutWarning is negative
         */
        public PinParameters.Builder setMaxAllowedPinErrorWithTimeoutWarning(int maxAllowedPinErrorWithTimeoutWarning) {

            // If Max pin error allowed is negative then Restrict user
            if (maxAllowedPinErrorWithTimeoutWarning < 0) {
                throw new IllegalArgumentException("Invalid maxAllowedPinErrorWithTimeoutWarning, it cannot be negative");
            }
            this.maxAllowedPinErrorWithTimeoutWarning = maxAllowedPinErrorWithTimeoutWarning;
            return this;
        }

        /**
         * # Set Cancel button
         *
         * @param cancelButton
         */
        public PinParameters.Builder setCancelButton(TextView cancelButton) {
            // Stored as given; passing null makes build() create a fresh TextView instead.
            this.cancelButton = cancelButton;
            return this;
        }

        /**
         * # Set second dialog button
         *
         * @param secondDialogButton
         */
        public PinParameters.Builder setSecondDialogButton(TextView secondDialogButton) {
            this.secondDialogButton = secondDialogButton;
            return this;
        }

        /**
         * # Set PasswordField Editext Object.
         *
         * @param passwordField
         */
        public PinParameters.Builder setPasswordField(EditText passwordField) {
            this.passwordField = passwordField;
            return this;
        }

        /**
         * # Set pinTextStatus Text.
         *
         * @param pinStatusText
         */
        public PinParameters.Builder setPinStatusText(TextView pinStatusText) {
            this.pinStatusText = pinStatusText;
            return this;
        }

        /**
         * # Set fingerprintImageView.
         *
         * @param imageView
         */
        public PinParameters.Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * # Set textviewError TextView. Used during an error scenario.
         *
         * @param errorText
         */
        public PinParameters.Builder setErrorText(TextView errorText) {
            this.errorText = errorText;
            return this;
        }

        /**
         * Pin Cancel Button text view.
         *
         * @return cancelButton - TextView for cancel button.
         */
        public TextView getCancelButton() {
            // The view is created once and cached, so repeated calls and build() all return the
            // same instance. This is the only public lazy getter; the rest are private and used
            // only by build().
            if (cancelButton == null) {
                cancelButton = new TextView(context);
            }
            return cancelButton;
        }

        /**
         * Pin Second Dialog Button text view.
         *
         * @return secondDialogButton - TextView for Second Dialog Button.
         */
        private TextView getSecondDialogButton() {
            if (secondDialogButton == null) {
                secondDialogButton = new TextView(context);
            }
            return secondDialogButton;
        }

        /**
         * This follows the same create-and-cache rule as the other view getters. The EditText is
         * created from the builder's context and is not attached to any layout.
         */
        private EditText getPasswordField() {
            if (passwordField == null) {
                passwordField = new EditText(context);
            }
            return passwordField;
        }

        /**
         * Pin status text view.
         *
         * @return pinStatusText - TextView for pin status.
         */
        private TextView getPinStatusText() {
            if (pinStatusText == null) {
                pinStatusText = new TextView(context);
            }
            return pinStatusText;
        }

        /**
         * Pin Image View .
         *
         * @return imageView - ImageView for the pin dialog.
         */
        private ImageView getImageView() {
            if (imageView == null) {
                imageView = new ImageView(context);
            }
            return imageView;
        }


        /**
         * Gets ErrorText Text View.
         *
         * @return errorText - TextView for ErrorText Button.
         */
        private TextView getErrorText() {
            if (errorText == null) {
                errorText = new TextView(context);
            }
            return errorText;
        }
        /**
         * Gets the error icon, falling back to the default error drawable.
         *
         * @return Drawable for the error icon.
         */
        private Drawable getErrorIcon() {
            // The default drawable is loaded on every call and never cached, so each build() gets
            // its own instance, unlike the cached views.
            if (fingerprintErrorIconDrawable == null) {
                // Resources.getDrawable(int, Theme) exists from API 21; older levels only have the
                // one-argument form. A null theme loads the drawable without theme attributes.
                if (Build.VERSION.SDK_INT >= 21){
                    return context.getResources().getDrawable(R.drawable.ic_fingerprint_error, null);
                }else {
                    return context.getResources().getDrawable(R.drawable.ic_fingerprint_error);
                }
            }

            return fingerprintErrorIconDrawable;
        }

        /**
         * Pin Set FingerprintError Icon.
         *
         * @param fingerprintErrorIcon
         */
        public PinParameters.Builder setErrorIcon(@DrawableRes int fingerprintErrorIcon) {
            // The id is resolved immediately, so an unknown id fails here as
            // IllegalArgumentException rather than at build time. Only the loaded drawable is
            // kept, not the resource id.
            try {
                if (Build.VERSION.SDK_INT >= 21){
                    fingerprintErrorIconDrawable = context.getResources().getDrawable(fingerprintErrorIcon, null);
                }else {
                    fingerprintErrorIconDrawable = context.getResources().getDrawable(fingerprintErrorIcon);
                }
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException(e);
            }

            // This covers a lookup that returns null without throwing. In that case the field has
            // already been set to null, so a caller that catches the exception still gets the
            // default icon at build time.
            if (fingerprintErrorIconDrawable == null) {
                throw new IllegalArgumentException("Invalid Resource id, fingerprintErrorIconDrawable null");
            }
            return this;
        }

        /**
         * Gets the success icon, falling back to the default success drawable.
         *
         * @return Drawable for the success icon.
         */
        private Drawable getSuccessIcon() {
            if (fingerprintSuccessIconDrawable == null) {
                if (Build.VERSION.SDK_INT >= 21){
                    return context.getResources().getDrawable(R.drawable.ic_fingerprint_success, null);
                }else {
                    return context.getResources().getDrawable(R.drawable.ic_fingerprint_success);
                }
            }

            return fingerprintSuccessIconDrawable;
        }

        /**
         * Same resolution and error rules as setErrorIcon: the id is loaded at once and a missing
         * resource surfaces as IllegalArgumentException.
         */
        public PinParameters.Builder setSuccessIcon(int fingerprintSuccessIcon) {
            try {
                if (Build.VERSION.SDK_INT >= 21){
                    fingerprintSuccessIconDrawable = context.getResources().getDrawable(fingerprintSuccessIcon, null);
                }else {
                    fingerprintSuccessIconDrawable = context.getResources().getDrawable(fingerprintSuccessIcon);
                }
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException(e);
            }

            if (fingerprintSuccessIconDrawable == null) {
                throw new IllegalArgumentException("Invalid Resource id,fingerprintSuccessIconDrawable null");
            }
            return this;
        }


        /**
         * Gets ErrorTextView Text Color.
         *
         * @return errorTextColor - int for ErrorTextView. Used during an error scenario.
         */
        @ColorInt
        private int getErrorTextColor() {
            // Zero is the unset marker, so the default warning color is looked up on each call
            // when no color was set.
            if (errorTextColor == 0) {
                return context.getResources().getColor(R.color.fp_warning_color);
            }
            return errorTextColor;
        }

        /**
         * Sets Pin ErrorText TextView Color.
         * Used during Error.
         *
         * @param errorTextColor - int for Error TextView properties
         */
        public PinParameters.Builder setErrorTextColor(@ColorRes int errorTextColor) {
            // The resource id is converted to a color value here. An unknown id becomes
            // IllegalArgumentException and leaves the previous color unchanged.
            try {
                this.errorTextColor =
                        context.getResources().getColor(errorTextColor);
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }


        /**
         * Gets SuccessTExtView Text Color.
         *
         * @return SuccessTextColor - int for SuccessTextView. Used during a success scenario.
         */
        @ColorInt
        private int getSuccessTextColor() {
            if (successTextColor == 0) {
                return context.getResources().getColor(R.color.fp_success_color);
            }
            return successTextColor;
        }

        /**
         * Sets Pin SuccessText TextView Color.
         * Used during Success.
         *
         * @param successTextColor - int for Success TextView properties
         */
        public PinParameters.Builder setSuccessTextColor(@ColorRes int successTextColor) {
            // Same conversion and error rule as setErrorTextColor.
            try {
                this.successTextColor =
                        context.getResources().getColor(successTextColor);
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }


        /**
         * Sets Pin Dialog Title, Default value is "".
         *
         * @param dialogTitle - String for Dialog Title.
         */
        public PinParameters.Builder setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        /**
         * Sets Pin Prompt Text, Default value is "".
         *
         * @param pinPromptText - String for the pin prompt.
         */
        public PinParameters.Builder setPinPromptText(String pinPromptText) {
            this.pinPromptText = pinPromptText;
            return this;
        }

        /**
         * Sets Pin Confirmation text, Default value is "".
         *
         * @param pinConfirmationText - String for the pin confirmation.
         */
        public PinParameters.Builder setPinConfirmationText(String pinConfirmationText) {
            this.pinConfirmationText = pinConfirmationText;
            return this;
        }


        /**
         * Call this method at last to initialize all the Pin Parameters.
         *
         * @return PinParameters containing all the initalized objects.
         */
        public PinParameters build() {
            // Each call creates a new PinParameters, but views and explicitly set icons are shared
            // between objects built from the same Builder. Only default icons are loaded fresh.
            return new PinParameters(minPinLength, maxPinLength,maxAllowedPinErrorWithoutWarning, maxAllowedPinErrorWithWarning, maxAllowedPinErrorWithTimeoutWarning, getCancelButton(), getSecondDialogButton(), getPasswordField(), getPinStatusText(), getImageView(), getErrorText(), getSuccessIcon(), getErrorIcon(), getSuccessTextColor(), getErrorTextColor(), dialogTitle, pinPromptText, pinConfirmationText);
        }

    }

}
