/*
 * Copies user edits from PasswordFormBinding's inputs back into its fields, with one listener per
 * input chosen by caseId. Each call reads the input's text, stores it, sets that field's dirty bit
 * under the binding's lock, then calls a() with an id and l() on the binding.
 */
package app.databinding3;

import app.data.s7_2;

import androidx.databinding.InverseBindingListener;

public final class TextChangeListener implements InverseBindingListener {
    public final int caseId;
    public final PasswordFormBinding binding;

    public TextChangeListener(PasswordFormBinding passwordFormBinding, int n) {
        this.caseId = n;
        this.binding = passwordFormBinding;
    }

    @Override
    public final void onChange() {
        switch (this.caseId) {
            default: {
                String textString = s7_2.a(this.binding.secondaryInput);
                PasswordFormBinding binding = this.binding;
                String valueName = binding.inputValue;
                PasswordFormBinding binding2 = this.binding;
                if (binding2 != null) {
                    binding2.inputValue = textString;
                    // Locks on the binding itself, the same monitor b() uses to read and clear the
                    // flags, so the bit can't be lost between the two.
                    synchronized (binding2) {
                        binding2.dirtyFlags |= 1;
                    }
                    binding2.a(24);
                    binding.l();
                    return;
                }
                return;
            }
            case 0: {
                // Case 0 reads primaryInput into titleText with bit 8, which b() tests with mask
                // 40 to write primaryInput again; any other caseId reads secondaryInput into
                // inputValue with bit 1, which b() tests with mask 33.
                String textString = s7_2.a(this.binding.primaryInput);
                PasswordFormBinding binding = this.binding;
                String valueName = binding.titleText;
                PasswordFormBinding binding2 = this.binding;
                if (binding2 != null) {
                    binding2.titleText = textString;
                    synchronized (binding2) {
                        binding2.dirtyFlags |= 8;
                    }
                    binding2.a(14);
                    binding.l();
                    return;
                }
                return;
            }
        }
    }
}
