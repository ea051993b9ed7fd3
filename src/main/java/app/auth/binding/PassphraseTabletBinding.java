/*
 * Does the same job as PassphraseBinding for a second passphrase layout: setFormState marks bit 1,
 * g sets the bits to 2, and b consumes them. b writes the passphrase, passphraseValue and
 * confirmPassphrase into serverInput, userInput and passwordInput and derives visibilities and the
 * hint from passphraseEvent. It differs in an extra widening step that also shows errorText for
 * smart-login, and in its listener type, LoginFieldUpdater. e reports whether bits are pending,
 * and j returns false for any arguments.
 */
package app.auth.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.data.BindingAdapters;

import app.login2.IntTag;
import app.login3.PassphraseViewModel;
import androidx.databinding.DataBindingComponent;

public final class PassphraseTabletBinding extends PassphraseFormBindingBase {
    /**
     * Static id-to-index table, written only by the static initializer.
     */
    public static final SparseIntArray viewIndices;
    /**
     * LoginFieldUpdater listeners for serverInput, userInput and passwordInput respectively. b
     * hands them to BindingAdapters.setListener only when bit 2 is pending.
     */
    public LoginFieldUpdater firstListener;
    public LoginFieldUpdater secondListener;
    public LoginFieldUpdater thirdListener;

    /**
     * setFormState sets bit 1 and g sets bit 2, and every access to this field is under
     * synchronized(this). b's later ORs go only into its local copy.
     */
    public long dirtyFlags;

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step means a change marked after this
            // point is kept for the next pass, not wiped by this one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        PassphraseViewModel formState = this.formState;
        boolean isInitiate = false;
        boolean isForgot = false;
        String passphrase = null;
        int serverAndResetVisibility = 0;
        String passphraseEditTextHint = null;
        int loginButtonVisibility = 0;
        String passphraseValue = null;
        int passphraseAndPasswordVisibility = 0;
        boolean isValidate = false;
        boolean isReset = false;
        int nextButtonVisibility = 0;
        boolean isSmartLogin = false;
        int serverInputLayoutVisibility = 0;
        String passwordValue = null;
        int serverButtonVisibility = 0;
        boolean isInitiateOrReset = false;

        if ((dirtyFlags & 3) != 0) {

            // A null formState leaves all five mode flags false. This layout then ends with
            // serverInputLayout, serverButton, loginButton, errorText and passwordInputLayout
            // GONE, nextButton VISIBLE, the plain hint and null texts.
            if (formState != null) {
                // read formState.passphrase
                passphrase = formState.getPassphrase();
                // read formState.passphraseEvent
                final IntTag passphraseEvent = formState.passphraseEvent;
                // read formState.confirmPassphrase
                passwordValue = formState.getConfirmPassphrase();
                // read formState.passphraseValue
                passphraseValue = formState.getPassphraseValue();

                // These are reference comparisons against IntTag constants. A passphraseEvent
                // equal to none of the five leaves every flag false, the same result as a null
                // formState.
                isValidate = (passphraseEvent) == (IntTag.VALIDATE);
                isReset = (passphraseEvent) == (IntTag.RESET);
                isSmartLogin = (passphraseEvent) == (IntTag.SMART_LOGIN_REVALIDATE);
                isInitiate = (passphraseEvent) == (IntTag.INITIATE);
                isForgot = (passphraseEvent) == (IntTag.FORGOT);
                if ((dirtyFlags & 3) != 0) {
                    if (isValidate) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isReset) {
                        dirtyFlags |= 33554944L;
                    } else {
                        dirtyFlags |= 16777472L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isSmartLogin) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isInitiate) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isForgot) {
                        dirtyFlags |= 2097152L;
                    } else {
                        dirtyFlags |= 1048576L;
                    }
                }
            }

            // read isValidate ? VISIBLE : GONE
            serverButtonVisibility = isValidate ? View.VISIBLE : View.GONE;
            // read isReset ? VISIBLE : GONE
            serverInputLayoutVisibility = isReset ? View.VISIBLE : View.GONE;
            // read isReset ? GONE : VISIBLE
            nextButtonVisibility = isReset ? View.GONE : View.VISIBLE;
        }


        if ((dirtyFlags & 3) != 0) {
            // combined mode checks
            isInitiateOrReset = isInitiate || isReset;
            boolean isForgotOrReset = isForgot || isReset;
            // isReset is replaced only after both combined flags are taken. Smart-login therefore
            // changes loginButton but neither the hint nor the password-layout step below.
            if (isSmartLogin) {
                isReset = true;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isInitiateOrReset) {
                    dirtyFlags |= 32768L;
                } else {
                    dirtyFlags |= 16384L;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isForgotOrReset) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isReset) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }


            // read (isForgot || isReset) ? @string/passphrase_fragment_new_passphrase_edittext_hint : @string/passphrase_fragment_passphrase_edittext_hint
            passphraseEditTextHint = isForgotOrReset ? this.userInputLayout.getResources().getString(R.string.passphrase_fragment_new_passphrase_edittext_hint) : this.userInputLayout.getResources().getString(R.string.passphrase_fragment_passphrase_edittext_hint);
            // read (isReset || isSmartLogin) ? VISIBLE : GONE
            loginButtonVisibility = isReset ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3) != 0) {
            // Widens isForgot to forgot, initiate or reset, and passwordInputLayout follows this
            // widened value.
            if (isInitiateOrReset) {
                isForgot = true;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isForgot) {
                    dirtyFlags |= 524416L;
                } else {
                    dirtyFlags |= 262208L;
                }
            }

            // read (isForgot || isInitiate || isReset) ? VISIBLE : GONE
            passphraseAndPasswordVisibility = isForgot ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3) != 0) {
            // Reuses isSmartLogin to mean smart-login, forgot, initiate or reset, so errorText
            // here appears in every mode except validate and a null or unmatched event. Example:
            // SMART_LOGIN_REVALIDATE makes errorText, loginButton and nextButton VISIBLE and keeps
            // passwordInputLayout GONE.
            if (isForgot) {
                isSmartLogin = true;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isSmartLogin) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
                }
            }

            // read (isSmartLogin || isForgot || isInitiate || isReset) ? VISIBLE : GONE
            serverAndResetVisibility = isSmartLogin ? View.VISIBLE : View.GONE;
        }

        // serverInput shows passphrase, userInput shows passphraseValue and passwordInput shows
        // confirmPassphrase.
        if ((dirtyFlags & 3) != 0) {
            // Example for INITIATE: serverButton, serverInputLayout and loginButton are GONE, and
            // nextButton, errorText and passwordInputLayout are VISIBLE. The hint is the plain
            // passphrase hint, because isForgotOrReset was taken before isForgot was widened.
            BindingAdapters.setText(this.serverInput, passphrase);
            this.serverInputLayout.setVisibility(serverInputLayoutVisibility);
            this.serverButton.setVisibility(serverButtonVisibility);
            this.nextButton.setVisibility(nextButtonVisibility);
            this.loginButton.setVisibility(loginButtonVisibility);
            BindingAdapters.setText(this.userInput, passphraseValue);
            this.errorText.setVisibility(serverAndResetVisibility);
            this.userInputLayout.setHint(passphraseEditTextHint);
            BindingAdapters.setText(this.passwordInput, passwordValue);
            this.passwordInputLayout.setVisibility(passphraseAndPasswordVisibility);
        }
        // Listener attachment needs bit 2, which only g sets; a pass caused by setFormState alone
        // skips it.
        if ((dirtyFlags & 2) != 0) {
            BindingAdapters.setListener(this.serverInput, firstListener);
            BindingAdapters.setListener(this.userInput, secondListener);
            BindingAdapters.setListener(this.passwordInput, thirdListener);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Returns true while bits are pending, checked under the lock that b uses to clear
            // them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Overwrites the bits with 2 instead of ORing. Losing a pending bit 1 costs nothing,
            // because 2 already satisfies every (dirtyFlags & 3) test in b.
            dirtyFlags = 2;
        }
        l();
    }

    @Override
    public final void setFormState(PassphraseViewModel formState) {
        // Written before bit 1 is set under the lock, so the b pass that takes bit 1 sees this
        // model or a newer one.
        this.formState = formState;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        a(12);
        l();
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        // Never reports a change, for any arguments.
        return false;
    }

    public PassphraseTabletBinding(DataBindingComponent bindingComponent, View rootView, TextInputEditText serverInput, TextInputLayout serverInputLayout, MaterialButton serverButton, AppCompatImageView logo, MaterialButton nextButton, ProgressBar logoutProgressBar, MaterialButton loginButton, TextInputEditText userInput, MaterialTextView errorText, TextInputLayout userInputLayout, MaterialButton passwordButton, ProgressBar proceedProgressBar, TextInputEditText passwordInput, TextInputLayout passwordInputLayout) {
        // Forwards every view to PassphraseFormBindingBase without storing anything itself.
        super(bindingComponent, rootView, serverInput, serverInputLayout, serverButton, logo, nextButton, logoutProgressBar, loginButton, userInput, errorText, userInputLayout, passwordButton, proceedProgressBar, passwordInput, passwordInputLayout);
    }

    static {
        // The ids map to 11 through 20 as in PassphraseBinding. Here logoTopSpacer and
        // editViewTopSpacer take 15 and 16, logo moves to 17, and there is no splitSpacer or
        // scrollView entry.
        viewIndices = new SparseIntArray();
        viewIndices.put(R.id.startSpacer, 11);
        viewIndices.put(R.id.endSpacer, 12);
        viewIndices.put(R.id.topSpacer, 13);
        viewIndices.put(R.id.bottomSpacer, 14);
        viewIndices.put(R.id.logoTopSpacer, 15);
        viewIndices.put(R.id.editViewTopSpacer, 16);
        viewIndices.put(R.id.logo, 17);
        viewIndices.put(R.id.proceedButton, 18);
        viewIndices.put(R.id.proceedProgressBar, 19);
        viewIndices.put(R.id.logoutProgressBar, 20);
    }
}
