/*
 * Handles the three clickable controls of the personal passphrase screen, with the action code
 * picking the handler. Code 0 presses back through the activity's dispatcher, and 1 plays the
 * avatar's reverse animation before a deferred back action. Any other code launches the passphrase
 * task on the view model's scope on the IO dispatcher. The fragment supplies the binding and the
 * shared animating flag, which this listener both reads and sets.
 */
package app.passphrase

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.viewModelScope
import app.dialog.DialogAnimationListener
import app.login2.LazyInitAction
import app.support.getDrawableBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonalClickListener(
    private val fragment: PersonalPassphraseFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> handleRetryClick()
            1 -> handleBackButtonClick()
            else -> handleConfirmButtonClick()
        }
    }

    private fun handleRetryClick() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun handleBackButtonClick() {
        val dataBinding = fragment.binding
        // Disabling the button before anything else stops further taps on it while this handler's
        // work is pending.
        dataBinding.navBackBtn.isEnabled = false

        val backAnimationAction = LazyInitAction(fragment, 18)

        // If an animation is already running, the deferred action runs at once and no new
        // animation starts.
        if (fragment.animating) {
            backAnimationAction.invoke()
            return
        }

        fragment.animating = true

        val sourceView = dataBinding.personalAvatar
        val targetView = dataBinding.animationPersonalAvatar

        val sourceBounds = sourceView.getDrawableBounds()
        val targetBounds = targetView.getDrawableBounds()

        // Start values place the animated avatar over the static one: with index 2 of the bounds
        // at 200 and 100, scaleX is 2.0, which the animation below brings back to 1.0.
        val scaleX = sourceBounds[2].toFloat() / targetBounds[2]
        val scaleY = sourceBounds[3].toFloat() / targetBounds[3]
        val translationX = org.spongycastle.crypto.digests.a_2.t(sourceBounds[2], targetBounds[2], 2, sourceBounds[0] - targetBounds[0])
        val translationY = org.spongycastle.crypto.digests.a_2.t(sourceBounds[3], targetBounds[3], 2, sourceBounds[1] - targetBounds[1])

        targetView.apply {
            this.scaleX = scaleX
            this.scaleY = scaleY
            this.translationX = translationX
            this.translationY = translationY
        }

        dataBinding.apply {
            passphraseContainer.visibility = 8
            passphraseHelperTextView.visibility = View.GONE
            confirmBtn.visibility = View.GONE
            infoTextView.visibility = View.GONE
        }
        targetView.visibility = View.VISIBLE

        dataBinding.animationPersonalAvatar.animate()
            .scaleX(1.0f).scaleY(1.0f).translationX(0f).translationY(0f)
            .setInterpolator(DecelerateInterpolator(1.0f))
            .setDuration(300L)
            .setListener(DialogAnimationListener(3, dataBinding, backAnimationAction))
            .start()
    }

    private fun handleConfirmButtonClick() {
        val passphraseViewModel = fragment.viewModel
        passphraseViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = PassphraseTask(passphraseViewModel, null, 0)
        )
    }
}
