/*
 * Base type for the passphrase binding. It holds the layout's views in public final fields, keeps
 * the current PassphraseViewModel in mViewModel, and offers inflate for
 * fragment_personal_passphrase. The subclass's setViewModel writes mViewModel; getViewModel
 * returns it, and the subclass's b reads it during each binding pass.
 */
package app.databinding4;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import app.passphrase.PassphraseViewModel;

public abstract class PassphraseBindingBase extends q5.h_2 {

    public static final int DEFAULT_VALUE;
    /**
     * Not final, unlike the view fields: it starts null and is replaced on every setViewModel
     * call.
     */
    public PassphraseViewModel mViewModel;
    public final androidx.appcompat.widget.AppCompatImageView animationPersonalAvatar;
    public final com.google.android.material.button.MaterialButton confirmBtn;
    public final com.google.android.material.textview.MaterialTextView infoTextView;
    public final com.google.android.material.textfield.TextInputLayout passphraseContainer;
    public final com.google.android.material.textfield.TextInputEditText passphraseField;
    public final com.google.android.material.textview.MaterialTextView passphraseHelperTextView;
    public final androidx.appcompat.widget.AppCompatImageView personalAvatar;
    public final com.google.android.material.button.MaterialButton retryBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ProgressBar statusProgressBar;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views in the alphabetical order of their layout ids (the binding compiler's order, as the
     * mapper passes them). Callers must follow this parameter list, since several neighbours share
     * a type and would swap silently.
     */
    public PassphraseBindingBase(DataBindingComponent bindingComponent, View root
        , androidx.appcompat.widget.AppCompatImageView animationPersonalAvatar, com.google.android.material.button.MaterialButton confirmBtn
        , com.google.android.material.textview.MaterialTextView infoTextView, com.google.android.material.button.MaterialButton navBackBtn
        , com.google.android.material.textfield.TextInputLayout passphraseContainer
        , com.google.android.material.textfield.TextInputEditText passphraseField
        , com.google.android.material.textview.MaterialTextView passphraseHelperTextView
        , androidx.appcompat.widget.AppCompatImageView personalAvatar, android.widget.ProgressBar progressBar
        , com.google.android.material.button.MaterialButton retryBtn, androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ProgressBar statusProgressBar
    ) {
        // The 0 matches the subclass's j, which accepts no local field id.
        super(bindingComponent, root, 0);
        this.animationPersonalAvatar = animationPersonalAvatar;
        this.confirmBtn = confirmBtn;
        this.infoTextView = infoTextView;
        this.retryBtn = retryBtn;
        this.passphraseContainer = passphraseContainer;
        this.passphraseField = passphraseField;
        this.passphraseHelperTextView = passphraseHelperTextView;
        this.personalAvatar = personalAvatar;
        // navBackBtn and progressBar are declared at the end of the class, but as final fields
        // they are still assigned exactly once here, like the others.
        this.progressBar = progressBar;
        this.navBackBtn = navBackBtn;
        this.rootLayout = rootLayout;
        this.statusProgressBar = statusProgressBar;
    }
    /**
     * getViewModel returns whatever an implementation stores in mViewModel; the subclass stores
     * the argument there and then sets dirty bit 0x1.
     */
    public abstract void setViewModel(PassphraseViewModel viewModel);

    public PassphraseViewModel getViewModel() {
        return mViewModel;
    }

    public static PassphraseBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes the fragment_personal_passphrase layout id and a null last argument to q5.h_2.f,
        // and returns the result as this type.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_personal_passphrase, parent, attachToParent, null);
    }
    public final com.google.android.material.button.MaterialButton navBackBtn;
    public final android.widget.ProgressBar progressBar;
}
