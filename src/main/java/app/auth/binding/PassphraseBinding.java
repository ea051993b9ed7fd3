/*
 * Pushes a PassphraseViewModel's three text values and its passphraseEvent mode onto a passphrase
 * form. setFormState stores the model and sets dirty bit 1, and g sets the value 2. b takes and
 * clears the pending bits under the object lock, then works out the view visibilities and the user
 * input hint from the event. Either bit refreshes texts, visibilities and the hint, but listeners
 * are attached only on a pass where bit 2 was pending. e reports whether any bits are still
 * pending, and j returns false for any arguments.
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

public final class PassphraseBinding extends PassphraseFormBindingBase {
    /**
     * Static table from layout view ids to integer indices, written only by the static initializer
     * when the class loads.
     */
    public static final SparseIntArray viewIndices;
    /**
     * BindingAdapters.setListener passes these three listeners to serverInput, userInput and
     * passwordInput, in that order. b reads them only on a pass with bit 2, so a new listener
     * takes effect on the next pass after g.
     */
    public DomainFieldUpdater firstListener;
    public DomainFieldUpdater secondListener;
    public DomainFieldUpdater thirdListener;

    /**
     * Pending-change bits: setFormState sets 1 and g sets 2, and every read or write of this field
     * is under synchronized(this). b copies and clears it, then ORs further bits into its local
     * copy only, so those bits never reach this field.
     */
    public long dirtyFlags;

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the reset happen in one locked step. A setFormState call that lands
            // after this point sets bit 1 again and stays pending for a later pass instead of
            // being cleared by this one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Read once into a local, so the whole pass works from one model even if setFormState
        // replaces the field meanwhile.
        PassphraseViewModel formState = this.formState;
        String passphraseValue = null;
        boolean isInitiate = false;
        boolean isForgot = false;
        String passphraseEditTextHint = null;
        int loginButtonVisibility = 0;
        String passwordValue = null;
        String passphrase = null;
        int serverAndResetVisibility = 0;
        boolean isSmartLogin = false;
        int nextButtonVisibility = 0;
        int serverInputLayoutVisibility = 0;
        int twoTextLayoutVisibility = 0;
        boolean isValidate = false;
        int serverButtonVisibility = 0;
        boolean isReset = false;
        boolean isInitiateOrReset = false;

        if ((dirtyFlags & 3) != 0) {


            // With a null formState every mode flag stays false and every text stays null.
            // serverButton, serverInputLayout, loginButton, errorText and passwordInputLayout end
            // GONE, nextButton ends VISIBLE, and the hint is the plain passphrase hint.
            if (formState != null) {
                // read formState.passphrase
                passphrase = formState.getPassphrase();
                // read formState.passphraseEvent
                final IntTag passphraseEvent = formState.passphraseEvent;
                // read formState.confirmPassphrase
                passwordValue = formState.getConfirmPassphrase();
                // read formState.passphraseValue
                passphraseValue = formState.getPassphraseValue();

                // Each flag compares the event by reference (==) with one IntTag constant, so only
                // that identical constant object matches. An event equal to none of the five gives
                // the same views as a null formState.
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
                        dirtyFlags |= 2097664L;
                    } else {
                        dirtyFlags |= 1048832L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isSmartLogin) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isInitiate) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }
                if ((dirtyFlags & 3) != 0) {
                    if (isForgot) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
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
            // isReset is overwritten only after isInitiateOrReset and isForgotOrReset are
            // computed, so from here on it means reset or smart-login, while the three
            // visibilities above used the original reset flag. Example: SMART_LOGIN_REVALIDATE
            // leaves serverInputLayout GONE, nextButton VISIBLE and the plain hint, yet makes
            // loginButton VISIBLE.
            if (isSmartLogin) {
                isReset = true;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isInitiateOrReset) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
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
            passphraseEditTextHint = this.userInputLayout.getResources().getString(isForgotOrReset ? R.string.passphrase_fragment_new_passphrase_edittext_hint : R.string.passphrase_fragment_passphrase_edittext_hint);
            // read (isReset || isSmartLogin) ? VISIBLE : GONE
            loginButtonVisibility = isReset ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3) != 0) {
            // Widens isForgot to forgot, initiate or reset, and the later visibilities read only
            // this widened value. Example: RESET gives serverInputLayout, loginButton, errorText
            // and passwordInputLayout VISIBLE, serverButton and nextButton GONE, and the
            // new-passphrase hint.
            if (isInitiateOrReset) {
                isForgot = true;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isForgot) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // read (isInitiate || isReset || isForgot) ? VISIBLE : GONE
            twoTextLayoutVisibility = isForgot ? View.VISIBLE : View.GONE;
            // errorText shares passwordInputLayout's visibility. On this layout it is shown for
            // forgot, initiate and reset, but not for smart-login or validate.
            serverAndResetVisibility = twoTextLayoutVisibility;
        }

        // serverInput shows passphrase, userInput shows passphraseValue and passwordInput shows
        // confirmPassphrase.
        if ((dirtyFlags & 3) != 0) {
            // Each of the three texts is null here when formState was null.
            BindingAdapters.setText(this.serverInput, passphrase);
            this.serverInputLayout.setVisibility(serverInputLayoutVisibility);
            this.serverButton.setVisibility(serverButtonVisibility);
            this.nextButton.setVisibility(nextButtonVisibility);
            this.loginButton.setVisibility(loginButtonVisibility);
            BindingAdapters.setText(this.userInput, passphraseValue);
            this.errorText.setVisibility(serverAndResetVisibility);
            this.userInputLayout.setHint(passphraseEditTextHint);
            BindingAdapters.setText(this.passwordInput, passwordValue);
            this.passwordInputLayout.setVisibility(twoTextLayoutVisibility);
        }
        // Only g sets bit 2, so listeners are reattached only on a pass after g. A pass started by
        // setFormState alone (bit 1) leaves the listeners as they were.
        if ((dirtyFlags & 2) != 0) {
            BindingAdapters.setListener(this.serverInput, firstListener);
            BindingAdapters.setListener(this.userInput, secondListener);
            BindingAdapters.setListener(this.passwordInput, thirdListener);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // True while any bit set by setFormState or g has not yet been taken by b. The check
            // uses the same lock b uses to clear the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by 2. Bit 2 also passes b's
            // (dirtyFlags & 3) checks, so this pass still refreshes everything a bit-1 pass would,
            // plus the listeners.
            dirtyFlags = 2;
        }
        l();
    }

    @Override
    public final boolean j(int localFieldId, Object object) {
        // Always false, whatever field id or object is given.
        return false;
    }

    @Override
    public final void setFormState(PassphraseViewModel formState) {
        // The model is stored before bit 1 is set under the lock. The b pass that later takes bit
        // 1 under the same lock therefore reads this model or a newer one.
        this.formState = formState;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        a(12);
        l();
    }

    public PassphraseBinding(DataBindingComponent bindingComponent, View rootView, TextInputEditText serverInput, TextInputLayout serverInputLayout, MaterialButton serverButton, AppCompatImageView logo, MaterialButton nextButton, ProgressBar logoutProgressBar, MaterialButton loginButton, TextInputEditText userInput, MaterialTextView errorText, TextInputLayout userInputLayout, MaterialButton passwordButton, ProgressBar proceedProgressBar, TextInputEditText passwordInput, TextInputLayout passwordInputLayout) {
        // Adds no state of its own; every view goes to PassphraseFormBindingBase unchanged and in
        // the same order.
        super(bindingComponent, rootView, serverInput, serverInputLayout, serverButton, logo, nextButton, logoutProgressBar, loginButton, userInput, errorText, userInputLayout, passwordButton, proceedProgressBar, passwordInput, passwordInputLayout);
    }

    static {
        // Ten ids, each paired with its own index from 11 to 20.
        viewIndices = new SparseIntArray();
        viewIndices.put(R.id.startSpacer, 11);
        viewIndices.put(R.id.endSpacer, 12);
        viewIndices.put(R.id.topSpacer, 13);
        viewIndices.put(R.id.bottomSpacer, 14);
        viewIndices.put(R.id.splitSpacer, 15);
        viewIndices.put(R.id.logo, 16);
        viewIndices.put(R.id.scrollView, 17);
        viewIndices.put(R.id.proceedButton, 18);
        viewIndices.put(R.id.proceedProgressBar, 19);
        viewIndices.put(R.id.logoutProgressBar, 20);
    }
}
