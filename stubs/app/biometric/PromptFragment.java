// Stand-in for androidx.biometric's BiometricFragment: the fragment and its view model.
package app.biometric;

import androidx.fragment.app.Fragment;

public class PromptFragment extends Fragment {
    public PromptViewModel viewModel = new PromptViewModel();
}
