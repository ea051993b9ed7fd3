// Stand-in for androidx.biometric's FingerprintDialogFragment: its context and dialog model.
package app.biometric;

import android.content.Context;
import androidx.fragment.app.DialogFragment;

public class FingerprintPromptFragment extends DialogFragment {
    public PromptViewModel dialogModel = new PromptViewModel();

    public Context findContext() { return getContext(); }
}
