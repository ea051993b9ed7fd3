/*
 * Drives a fingerprint prompt's icon, status text and optional views through either the platform
 * FingerprintManagerCompat API or the SpassFingerprint SDK, chosen by which Builder constructor
 * was used. Callers build an instance, call startListening and later stopListening; sensor results
 * arrive through the overridden callbacks, which swap icons, text and colors and forward timing
 * hints to the Callback. Temporary errors are cleared by a delayed runnable posted on the status
 * text. On the SpassFingerprint path, each finished identify is followed by a delayed restart
 * posted on the icon. The abortListening and mSelfCancelled flags stop restarts and error messages
 * once the caller has stopped listening or authentication has succeeded.
 */
package com.zoho.authentication.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;
import com.calvodex.pmp.R;
import com.zoho.authentication.util.AppAuthenticator;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback implements SpassFingerprint.IdentifyListener {

    /**
     * Used both as the delay before a temporary error is cleared and as the delay passed to
     * Callback.onError; also the pause before restarting an SpassFingerprint identify after
     * onCompleted.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    /**
     * Passed to Callback.onAuthenticated so the caller can leave the success state visible for a
     * moment.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;
    /**
     * Pause before retrying an SpassFingerprint identify after a cancel that was made in order to
     * start again.
     */
    private static final long DELAY = 500;

    private final FingerprintManagerCompat mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mFingerprintStatusText;
    private final View[] mViewsToDisable;
    /**
     * Text that mResetErrorTextRunnable restores: the view's text at construction, or the hint
     * string if that text was empty.
     */
    private final CharSequence mDefaultFingerprintStatus;
    /**
     * Captured from the status view at construction so a reset returns to whatever color the
     * layout gave it.
     */
    @ColorInt
    private final int mDefaultFpStatusColor;
    private final SpassFingerprint mSpassFingerprint;

    private final Drawable mFingerprintIcon;
    private final Drawable mFingerprintErrorIcon;
    private final Drawable mFingerprintSuccessIcon;
    /**
     * Set just before any cancel so the error callback that a platform cancellation produces is
     * not shown to the user; cleared after each start.
     */
    boolean mSelfCancelled;
    /**
     * Set by several onFinished cases; no shown code reads it.
     */
    boolean startListeningOnComplete;

    @ColorInt
    private final int mErrorTextColor;
    @ColorInt
    private final int mSuccessTextColor;

    private final Callback mCallback;
    /**
     * Non-null only while a platform authenticate call is active; cleared on stop so a second stop
     * does nothing.
     */
    private CancellationSignal mCancellationSignal;
    /**
     * Blocks every delayed SpassFingerprint restart once the caller has stopped or authentication
     * has succeeded; startListening clears it again.
     */
    private boolean abortListening;
    /**
     * Fixed by the constructor; every branch between the two sensor APIs reads this, and the
     * unused API's field stays null.
     */
    private final boolean isPassSdk;
    /**
     * Guards against calling startIdentify twice, since the SDK rejects a second request while one
     * is running.
     */
    private boolean mStartedIdentify;

    /**
     * Requires a non-null status TextView, which is dereferenced at once; the Builder's
     * setCustomUiComponents must supply it.
     */
    private FingerprintUiHelper(FingerprintManagerCompat fingerprintManager, Callback callback, ImageView icon, TextView fingerprintStatusText,
                                View[] viewToDisable, Drawable fingerprintIcon, Drawable fingerprintErrorIcon, Drawable fingerprintSuccessIcon,
                                @ColorInt int errorTextColor, @ColorInt int successTextColor) {
        isPassSdk = false;
        mSpassFingerprint = null;
        mFingerprintManager = fingerprintManager;
        mCallback = callback;
        mIcon = icon;
        mFingerprintStatusText = fingerprintStatusText;
        // An empty status view gets the hint written into it, so the default text and the
        // displayed text start out the same.
        if (TextUtils.isEmpty(mFingerprintStatusText.getText())) {
            mDefaultFingerprintStatus = fingerprintStatusText.getResources().getString(R.string.fingerprint_hint);
            mFingerprintStatusText.setText(mDefaultFingerprintStatus);
        } else {
            mDefaultFingerprintStatus = mFingerprintStatusText.getText();
        }
        mDefaultFpStatusColor = mFingerprintStatusText.getTextColors().getDefaultColor();
        // A null array becomes an empty one, so the success loop can iterate without a null check
        // on the array.
        if (viewToDisable == null) {
            mViewsToDisable = new View[0];
        } else {
            mViewsToDisable = viewToDisable;
        }
        mFingerprintIcon = fingerprintIcon;
        mFingerprintErrorIcon = fingerprintErrorIcon;
        mFingerprintSuccessIcon = fingerprintSuccessIcon;
        mErrorTextColor = errorTextColor;
        mSuccessTextColor = successTextColor;
    }

    /**
     * Mirrors the platform constructor, but stores the SpassFingerprint and leaves the manager
     * null.
     */
    private FingerprintUiHelper(SpassFingerprint spassFingerprint, Callback callback, ImageView icon, TextView fingerprintStatusText,
                                View[] viewToDisable, Drawable fingerprintIcon, Drawable fingerprintErrorIcon, Drawable fingerprintSuccessIcon,
                                @ColorInt int errorTextColor, @ColorInt int successTextColor) {
        isPassSdk = true;
        mFingerprintManager = null;
        mSpassFingerprint = spassFingerprint;
        mCallback = callback;
        mIcon = icon;
        mFingerprintStatusText = fingerprintStatusText;
        if (TextUtils.isEmpty(mFingerprintStatusText.getText())) {
            mDefaultFingerprintStatus = fingerprintStatusText.getResources().getString(R.string.fingerprint_hint);
            mFingerprintStatusText.setText(mDefaultFingerprintStatus);
        } else {
            mDefaultFingerprintStatus = mFingerprintStatusText.getText();
        }
        mDefaultFpStatusColor = mFingerprintStatusText.getTextColors().getDefaultColor();
        if (viewToDisable == null) {
            mViewsToDisable = new View[0];
        } else {
            mViewsToDisable = viewToDisable;
        }
        mFingerprintIcon = fingerprintIcon;
        mFingerprintErrorIcon = fingerprintErrorIcon;
        mFingerprintSuccessIcon = fingerprintSuccessIcon;
        mErrorTextColor = errorTextColor;
        mSuccessTextColor = successTextColor;
    }

    public boolean isFingerprintAuthAvailable() {
        // On the SpassFingerprint path only registered fingers are checked; the platform path
        // needs both hardware and at least one enrolled fingerprint.
        return isPassSdk ? mSpassFingerprint.hasRegisteredFinger() : mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
        // Clears a previous stop so the delayed restarts of this new session are allowed to run.
        abortListening = false;
        startListeningToFingerprint(cryptoObject);
    }

    private void startListeningToFingerprint(FingerprintManagerCompat.CryptoObject cryptoObject) {
        if (isFingerprintAuthAvailable()) {
            if (isPassSdk) {
                // A start made while an identify is already running does nothing.
                if (!mStartedIdentify) {
                    try {
                        // The flag is set before the call, so a re-entrant start during
                        // startIdentify is ignored too.
                        mStartedIdentify = true;
                        mSpassFingerprint.startIdentify(this);
                        mIcon.setImageDrawable(mFingerprintIcon);
                        mSelfCancelled = false;
                    } catch (SpassInvalidStateException ise) {
                        String errorMessage = mFingerprintStatusText.getContext().getResources().getString(
                                R.string.too_many_fingerprint_attempts);
                        showAuthenticationErrorMessage(errorMessage);
                    } catch (IllegalStateException ile) {
                        // Only this exact SDK message is recovered from: the running request is
                        // cancelled and a fresh start is scheduled DELAY ms later. Any other
                        // IllegalStateException is rethrown.
                        if ("Identify request is denied because a previous request is still in progress.".equals(ile.getMessage())) {
                            stopListeningToFingerprint(true);
                        } else {
                            throw ile;
                        }
                    }
                }
            } else {
                // A new signal for each authenticate call, because a cancelled CancellationSignal
                // cannot be reused.
                mCancellationSignal = new CancellationSignal();
                // Without crypto (the SpassFingerprint restart passes null) this is a plain
                // identity check; results come back through this object's AuthenticationCallback
                // overrides.
                mFingerprintManager.authenticate(cryptoObject, 0 /* flags */, mCancellationSignal, this, null);
                mIcon.setImageDrawable(mFingerprintIcon);
                mSelfCancelled = false;
            }
        }
    }

    /**
     * Marks the session aborted before cancelling, so any restart already posted to the icon finds
     * abortListening set and does nothing.
     */
    public void stopListening() {
        abortListening = true;
        stopListeningToFingerprint(false);
    }

    /**
     * isStartAgain asks for a new SpassFingerprint identify after the cancel; the platform branch
     * ignores it.
     */
    private void stopListeningToFingerprint(boolean isStartAgain) {
        // Set before cancelling so that the cancel's own error callback is suppressed.
        mSelfCancelled = true;
        if (isPassSdk) {
            if (mStartedIdentify) {
                try {
                    mSpassFingerprint.cancelIdentify();
                    mStartedIdentify = false;
                    if (isStartAgain) {
                        if (!abortListening) {
                            mIcon.postDelayed(startSpassListener, DELAY);
                        }
                    }
                } catch (IllegalStateException ile) {
                    // A cancel that finds no running request is treated as already stopped, and
                    // the restart logic still applies.
                    if ("No Identify request.".equals(ile.getMessage())) {
                        mStartedIdentify = false;
                        if (isStartAgain) {
                            if (!abortListening) {
                                mIcon.postDelayed(startSpassListener, DELAY);
                            }
                        }
                    } else if (!"cancel() returned RESULT_FAILED due to FingerprintService Error.".equals(ile.getMessage())) {
                        throw ile;
                    }
                }
            }
        } else {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Errors caused by this object's own cancel are dropped; real errors are shown until
        // replaced, with no reset.
        if (!mSelfCancelled) {
            showAuthenticationErrorMessage(errString);
        }
    }

    /**
     * Unlike showError, no reset is scheduled, so the message stays until success or another
     * error; the caller gets ERROR_TIMEOUT_MILLIS as its hint.
     */
    private void showAuthenticationErrorMessage(CharSequence errorMessage) {
        showErrorIndefinitely(errorMessage);
        mCallback.onError(ERROR_TIMEOUT_MILLIS);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages and failed attempts are temporary: each one reverts to the default text
        // after ERROR_TIMEOUT_MILLIS.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    /**
     * Also called with a null result from onFinished on the SpassFingerprint path; result is never
     * read, so null is acceptable.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Blocks any pending SpassFingerprint restart from undoing the success state.
        abortListening = true;
        // Removes a pending reset so it cannot overwrite the success text with the default hint.
        mFingerprintStatusText.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageDrawable(mFingerprintSuccessIcon);
        mFingerprintStatusText.setTextColor(mSuccessTextColor);
        mFingerprintStatusText.setText(
                mFingerprintStatusText.getResources().getString(R.string.fingerprint_success));
        // Null entries inside the array are skipped.
        for(View v : mViewsToDisable) {
            if (v != null) {
                v.setEnabled(false);
            }
        }
        mCallback.onAuthenticated(SUCCESS_DELAY_MILLIS);
    }

    private void showError(CharSequence error) {
        showError(error, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Cancels any earlier reset before posting a new one, so only the latest error's timer runs.
     * For example, errors at 0 ms and 1000 ms with a 1600 ms timeout give a single reset at 2600
     * ms, not at 1600 ms.
     */
    private void showError(CharSequence error, long timeOut) {
        mIcon.setImageDrawable(mFingerprintErrorIcon);
        mFingerprintStatusText.setText(error);
        mFingerprintStatusText.setTextColor(mErrorTextColor);
        mFingerprintStatusText.removeCallbacks(mResetErrorTextRunnable);
        mFingerprintStatusText.postDelayed(mResetErrorTextRunnable, timeOut);
    }

    /**
     * Public so callers can show their own persistent message; it cancels a pending reset so the
     * text is not cleared later.
     */
    public void showErrorIndefinitely(CharSequence error) {
        mFingerprintStatusText.removeCallbacks(mResetErrorTextRunnable);
        mFingerprintStatusText.setText(error);
        mFingerprintStatusText.setTextColor(mErrorTextColor);
        mIcon.setImageDrawable(mFingerprintErrorIcon);
    }

    /**
     * Restores the default text, color and icon; it is posted on the status text view by
     * showError.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerprintStatusText.setTextColor(mDefaultFpStatusColor);
            } else {
                mFingerprintStatusText.setTextColor(mDefaultFpStatusColor);
            }
            mFingerprintStatusText.setText(mDefaultFingerprintStatus);
            mIcon.setImageDrawable(mFingerprintIcon);
        }
    };

    @Override
    public void onFinished(int eventStatus) {
        // The identify has ended whatever the status, so a later start may call startIdentify
        // again.
        mStartedIdentify = false;
        String errorMessage;
        switch (eventStatus) {
            // Status values are the SDK's; this switch maps them to success, silence, a Callback
            // error, or a temporary or persistent message.
            case 0:
            case 100:
                onAuthenticationSucceeded(null);
                break;
            case 4:
                startListeningOnComplete = true;
                break;
            // This status produces no UI change.
            case 8:
                break;
            case 9:
            // These statuses only notify the Callback and leave the current text unchanged.
            case 13:
                mCallback.onError(ERROR_TIMEOUT_MILLIS);
                break;
            case 12:
                // The SDK's guide text is shown as a temporary error.
                String fingerprintGuide = mSpassFingerprint.getGuideForPoorQuality();
                showError(fingerprintGuide);
                startListeningOnComplete = true;
                break;
            case 16:
                errorMessage = AppAuthenticator.dINSTANCE.getSpassEventStatusString(eventStatus);
                showError(errorMessage, ERROR_TIMEOUT_MILLIS);
                startListeningOnComplete = true;
                break;
            // Any unlisted status becomes a persistent error built from AppAuthenticator's status
            // text, and the Callback is notified.
            default:
                errorMessage = AppAuthenticator.dINSTANCE.getSpassEventStatusString(eventStatus);
                showAuthenticationErrorMessage(errorMessage);
                break;
        }
    }

    /**
     * Posted on the icon view for delayed SpassFingerprint restarts; it checks abortListening
     * again at run time because stopListening does not remove it from the queue.
     */
    private Runnable startSpassListener = new Runnable() {
        @Override
        public void run() {
            if (!abortListening) {
                // A null CryptoObject is fine here because only the SpassFingerprint path reaches
                // this runnable.
                startListeningToFingerprint(null);
            }
        }
    };

    @Override
    public void onReady() {

    }

    @Override
    public void onStarted() {

    }

    /**
     * Starts the SpassFingerprint path's automatic retry: after each identify completes, listening
     * restarts ERROR_TIMEOUT_MILLIS later unless stopped or succeeded.
     */
    @Override
    public void onCompleted() {
        if (!abortListening) {
            mIcon.postDelayed(startSpassListener, ERROR_TIMEOUT_MILLIS);
        }
    }

    /**
     * Both methods receive a delay in milliseconds that the implementer may wait before reacting,
     * such as before closing a dialog.
     */
    public interface Callback {

        void onAuthenticated(long delay);

        void onError(long delay);
    }

    /**
     * setCustomUiComponents must be called before build, because the helper's constructor reads
     * the status TextView and the default icon getters read resources from the ImageView.
     */
    public static class Builder {

        private FingerprintManagerCompat mFingerprintManager;
        private SpassFingerprint spassFingerprint;
        private Callback mCallback;
        Drawable fingerprintIcon;
        Drawable fingerprintErrorIcon;
        Drawable fingerprintSuccessIcon;
        @ColorInt
        private int errorTextColor;
        @ColorInt
        private int successTextColor;
        private Context context;

        private ImageView mIcon;
        private TextView mFingerprintStatusText;
        private View[] mViewsToDisable;

        /**
         * Builds a helper that uses the platform fingerprint API; spassFingerprint stays null,
         * which is what build checks.
         */
        public Builder(FingerprintManagerCompat fingerprintManager, Callback callback, Context context){
            mFingerprintManager = fingerprintManager;
            mCallback = callback;
            this.context = context;
        }

        /**
         * Builds a helper that uses SpassFingerprint; build picks the SDK constructor because this
         * field is non-null.
         */
        public Builder(SpassFingerprint fingerprint, Callback callback, Context context){
            spassFingerprint = fingerprint;
            mCallback = callback;
            this.context = context;
        }

        public Builder setCustomUiComponents(ImageView icon, TextView fingerprintStatusText, View[] viewToDisable){
            mIcon = icon;
            mFingerprintStatusText = fingerprintStatusText;
            mViewsToDisable = viewToDisable;
            return this;
        }

        /**
         * Falls back to the bundled icon when none was set; resources come from mIcon, so a null
         * ImageView fails here.
         */
        private Drawable getFingerprintIcon() {
            return fingerprintIcon == null ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mIcon.getResources().getDrawable(R.drawable.ic_fp_40px, null) : mIcon.getResources().getDrawable(R.drawable.ic_fp_40px)) : fingerprintIcon;
        }

        /**
         * Loads the drawable at once, turning a missing resource or a null drawable into
         * IllegalArgumentException so bad input fails at setup, not during authentication.
         */
        public Builder setFingerprintIcon(@DrawableRes int fingerprintIcon) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.fingerprintIcon = context.getResources().getDrawable(fingerprintIcon, null);
                else
                    this.fingerprintIcon = context.getResources().getDrawable(fingerprintIcon);
            } catch (Resources.NotFoundException nfex) {
                throw new IllegalArgumentException(nfex);
            }
            if (this.fingerprintIcon == null) {
                throw new IllegalArgumentException("fingerprintIcon drawable null");
            }
            return this;
        }

        private Drawable getFingerprintErrorIcon() {
            return fingerprintErrorIcon == null ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mIcon.getResources().getDrawable(R.drawable.ic_fingerprint_error, null) : mIcon.getResources().getDrawable(R.drawable.ic_fingerprint_error)) : fingerprintErrorIcon;
        }

        /**
         * Same loading and validation as setFingerprintIcon, for the error state.
         */
        public Builder setFingerprintErrorIcon(@DrawableRes int fingerprintErrorIcon) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.fingerprintErrorIcon = context.getResources().getDrawable(fingerprintErrorIcon, null);
                } else {
                    this.fingerprintErrorIcon = context.getResources().getDrawable(fingerprintErrorIcon);
                }
            } catch (Resources.NotFoundException nfex) {
                throw new IllegalArgumentException(nfex);
            }
            if (this.fingerprintErrorIcon == null) {
                throw new IllegalArgumentException("fingerprintErrorIcon drawable null");
            }
            return this;
        }

        private Drawable getFingerprintSuccessIcon() {
            return fingerprintSuccessIcon == null ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mIcon.getResources().getDrawable(R.drawable.ic_fingerprint_success, null) : mIcon.getResources().getDrawable(R.drawable.ic_fingerprint_success)) : fingerprintSuccessIcon;
        }

        /**
         * Same loading and validation as setFingerprintIcon, for the success state.
         */
        public Builder setFingerprintSuccessIcon(int fingerprintSuccessIcon) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.fingerprintSuccessIcon = context.getResources().getDrawable(fingerprintSuccessIcon, null);
                } else {
                    this.fingerprintSuccessIcon = context.getResources().getDrawable(fingerprintSuccessIcon);
                }
            } catch (Resources.NotFoundException nfex) {
                throw new IllegalArgumentException(nfex);
            }
            if (this.fingerprintSuccessIcon == null) {
                throw new IllegalArgumentException("fingerprintSuccessIcon drawable null");
            }
            return this;
        }

        /**
         * Zero means unset, so a color resource whose value is exactly 0 (fully transparent) is
         * replaced by the default warning color.
         */
        @ColorInt
        private int getErrorTextColor() {
            return errorTextColor == 0 ? context.getResources().getColor(R.color.fp_warning_color) : errorTextColor;
        }

        /**
         * Resolves the resource to a color int at once; a missing id becomes
         * IllegalArgumentException.
         */
        public Builder setErrorTextColor(@ColorRes int errorTextColor) {
            try {
                this.errorTextColor = context.getResources().getColor(errorTextColor);
            } catch (Resources.NotFoundException nfex) {
                throw new IllegalArgumentException(nfex);
            }
            return this;
        }

        /**
         * Zero likewise means unset here and falls back to the default success color.
         */
        @ColorInt
        private int getSuccessTextColor() {
            return successTextColor == 0 ? context.getResources().getColor(R.color.fp_success_color) : successTextColor;
        }

        /**
         * Resolves the resource immediately, turning a missing id into IllegalArgumentException.
         */
        public Builder setSuccessTextColor(@ColorRes int successTextColor) {
            try {
                this.successTextColor = context.getResources().getColor(successTextColor);
            } catch (Resources.NotFoundException nfex) {
                throw new IllegalArgumentException(nfex);
            }
            return this;
        }

        /**
         * Each default getter runs here, so icons and colors not set explicitly are resolved only
         * at build time.
         */
        public FingerprintUiHelper build() {
            return spassFingerprint == null ? new FingerprintUiHelper(mFingerprintManager,
                    mCallback, mIcon, mFingerprintStatusText, mViewsToDisable, getFingerprintIcon(),
                    getFingerprintErrorIcon(), getFingerprintSuccessIcon(), getErrorTextColor(),
                    getSuccessTextColor()) : new FingerprintUiHelper(spassFingerprint,
                    mCallback, mIcon, mFingerprintStatusText, mViewsToDisable, getFingerprintIcon(),
                    getFingerprintErrorIcon(), getFingerprintSuccessIcon(), getErrorTextColor(),
                    getSuccessTextColor());
        }
    }

}
