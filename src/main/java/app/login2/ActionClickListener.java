/*
 * Runs one of two PassphraseFragment actions, picked by the integer given at construction; the
 * dialog and the button pressed are ignored. Both actions go through the fragment's
 * PassphraseViewModel and its viewModelScope. The logout action hands that scope to performLogout,
 * and the key action launches the save coroutine in it, so the work is tied to the view model
 * rather than to the dialog.
 */
package app.login2;

import android.content.DialogInterface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelKt;

import app.csr.DispatchLambda;
import app.login3.PassphraseLoadCallback;
import app.login3.PassphraseSaveCoroutineKt;
import app.login3.PassphraseViewModel;
import app.support.AppInstanceHolder;
import app.tasks.LiveDataObserverAdapter;

/**
 * classId picks the action. 0 logs out (the logout clears the stored session and caches). 1 drops the saved key and launches
 * PassphraseSaveCoroutine. Any other value only fetches the view model.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final PassphraseFragment fragment;

    public ActionClickListener(PassphraseFragment passphraseFragment, int i) {
        this.classId = i;
        this.fragment = passphraseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int classId = this.classId;
        PassphraseFragment fragment = this.fragment;
        switch (classId) {
            case 0:
                {
                    PassphraseViewModel viewModel = fragment.getViewModel();
                    MediatorLiveData loadingState = viewModel.getLoadingState();
                    LiveData clearCache = viewModel.performLogout(fragment.requireContext(), ViewModelKt.getViewModelScope(viewModel));
                    DispatchLambda onResult = new DispatchLambda(viewModel, 2);
                    // addSource forwards each value of the logout LiveData to the DispatchLambda
                    // only while loadingState has an active observer, so nothing reaches it until
                    // something observes the loading state.
                    loadingState.addSource(clearCache, new LiveDataObserverAdapter(onResult));
                    return;
                }
            case 1:
                {
                    fragment.getLoginPreference();
                    // The stored key is cleared before the save coroutine is launched.
                    AppInstanceHolder.getDefaultInstance().clearKey("pam_swift_key");
                    PassphraseViewModel viewModel = fragment.getViewModel();
                    rl.i0_2.o(ViewModelKt.getViewModelScope(viewModel), new PassphraseLoadCallback(viewModel), null, PassphraseSaveCoroutineKt.passphraseSaveCoroutine(viewModel), 2);
                    return;
                }
            default:
                {
                    fragment.getViewModel();
                    return;
                }
        }
    }
}
