// Stand-in for androidx.biometric's BiometricViewModel: the helper made on first use and the
// fingerprint dialog's state and help message.
package app.biometric;

import androidx.lifecycle.ViewModel;

public class PromptViewModel extends ViewModel {
    public PromptHelper helper;
    public int dialogState;
    public CharSequence helpMessage;

    public void setDialogState(int state) { dialogState = state; }

    public void setHelpMessage(CharSequence message) { helpMessage = message; }
}
