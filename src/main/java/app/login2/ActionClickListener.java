package app.login2;

import android.content.DialogInterface;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.q0_2;

import app.csr.DispatchLambda;
import app.login3.PassphraseLoadCallback;
import app.login3.PassphraseSaveCoroutine;
import app.login3.PassphraseViewModel;
import app.support.AppInstanceHolder;
import app.tasks.LiveDataObserverAdapter;

/**
 * classId picks the action. 0 clears the cache. 1 drops the saved key and launches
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
                    q0_2 loadingState = viewModel.loadingState;
                    o0_2 clearCache = viewModel.clearCache(viewModel.userInfoRepository, f1_2.j(viewModel));
                    DispatchLambda onResult = new DispatchLambda(viewModel, 2);
                    loadingState.l(clearCache, new LiveDataObserverAdapter(onResult));
                    return;
                }
            case 1:
                {
                    fragment.getLoginPreference();
                    // The key is cleared before the coroutine is launched, not alongside it.
                    AppInstanceHolder.getDefaultInstance().clearKey("pam_swift_key");
                    PassphraseViewModel viewModel = fragment.getViewModel();
                    rl.i0_2.o(f1_2.j(viewModel), new PassphraseLoadCallback(viewModel), null, new PassphraseSaveCoroutine(viewModel, null, 1), 2);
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
