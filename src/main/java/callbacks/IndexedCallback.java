package callbacks;

import androidx.databinding.InverseBindingListener;

import app.auth.binding.SecondFactorBinding;
import app.data.BindingAdapters;
import app.login3.LoginViewModel;

/**
 * Two-way text listener of a generated binding, picked by index. Index 13 copies the second-factor
 * field into the model's password, index 15 the personal passphrase field into the model's
 * passphrase; the edit is dropped while the model is null.
 */
public final class IndexedCallback implements InverseBindingListener {
    private final Object binding;
    private final int index;

    public IndexedCallback(Object binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    @Override
    public void onChange() {
        if (index == 13) {
            SecondFactorBinding b = (SecondFactorBinding) binding;
            String text = BindingAdapters.getTextValue(b.secondFactorField);
            LoginViewModel model = b.model;
            if (model != null) {
                model.setPassword(text);
            }
        } else if (index == 15) {
            app.databinding4.PassphraseBinding b = (app.databinding4.PassphraseBinding) binding;
            if (b.mViewModel != null) {
                b.mViewModel.passphrase = BindingAdapters.getTextValue(b.passphraseField);
            }
        }
    }
}
