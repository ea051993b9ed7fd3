/*
 * Drives views and callbacks from Animator events, with one listener class serving several
 * behaviours chosen by mode, and the two captured values cast differently per mode. In mode 0,
 * start resets ringProgress's rotation count. Each repeat in mode 0 records dotProgressBar's trims
 * and rotation, advances its colour, and either restarts a finishing animation or counts a
 * rotation. Mode 1 shows a fragment's loader and status views on end, while the higher modes hide
 * an avatar on start and run a callback on end.
 */
package app.dialog

import android.animation.Animator
import app.databinding4.PassphraseBindingBase
import app.login2.LazyInitAction
import app.personal.accounts.PersonalAccountsAddFragment

class DialogAnimationListener(val mode: Int, val capturedA: Any?, val capturedB: Any?) : Animator.AnimatorListener {
    /**
     * Builds a mode 0 listener with dotProgressBar as capturedA and ringProgress as capturedB, the
     * order the mode 0 casts expect.
     */
    constructor(ringProgress: AppInfo, dotProgressBar: ActivityImpl) : this(0, dotProgressBar, ringProgress)

    private fun onAnimationEvent(animation: Animator?) {
    }

    private fun onAnimationUpdate(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {}
            1 -> {
                val fragment = capturedA as PersonalAccountsAddFragment
                val loaderView = fragment.binding.headerBinding.dialogViewLoader
                loaderView.setVisibility(0)
                val statusView = fragment.binding.headerBinding.dialogViewStatus
                statusView.setVisibility(0)
                // The callback is optional here, so a null capturedB just leaves the two views
                // shown.
                val onDialogReady = capturedB as Function0<*>?
                onDialogReady?.invoke()
                Unit
            }
            2 -> {
                val onEnd = capturedA as Function0<*>
                onEnd.invoke()
                Unit
            }
            else -> {
                // Covers mode 3 and any other value: capturedA must be a PassphraseBindingBase and
                // capturedB a LazyInitAction, or the casts throw.
                val progressBar = (capturedA as PassphraseBindingBase).progressBar
                progressBar.setVisibility(0)
                val action = capturedB as LazyInitAction
                action.invoke()
                Unit
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> {
                val ringProgress = capturedB as AppInfo
                val dotProgressBar = capturedA as ActivityImpl
                ringProgress.applyTransformation(1f, dotProgressBar, true)
                // Records the current trims and rotation as the starting values for the next
                // cycle.
                dotProgressBar.startingStartTrim = dotProgressBar.startTrim
                dotProgressBar.startingEndTrim = dotProgressBar.endTrim
                dotProgressBar.startingRotation = dotProgressBar.rotation
                // Cycles through the colours: with 3 colours, index 2 wraps to 0. colors must be
                // non-empty, since % 0 throws.
                dotProgressBar.setColorIndex(
                    (dotProgressBar.colorIndex + 1) % dotProgressBar.colors.size
                )
                if (ringProgress.finishing) {
                    ringProgress.finishing = false
                    // A finishing ring clears its flag and is cancelled and started again with a
                    // 1332 ms duration, instead of adding a rotation.
                    animation.cancel()
                    animation.setDuration(1332)
                    animation.start()
                    if (dotProgressBar.showArrow) {
                        dotProgressBar.showArrow = false
                    }
                } else {
                    ringProgress.rotationCount = ringProgress.rotationCount + 1f
                }
                Unit
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                val ringProgress = capturedB as AppInfo
                ringProgress.rotationCount = 0f
                Unit
            }
            1 -> {}
            2 -> {
                val binding = capturedB as PassphraseBindingBase
                val animationAvatar = binding.animationPersonalAvatar
                // Visibility 4 is View.INVISIBLE, so the avatar keeps its layout space while
                // hidden. Mode 2 reads this binding from capturedB but takes its end callback from
                // capturedA.
                animationAvatar.setVisibility(4)
                Unit
            }
            else -> {
                val binding = capturedA as PassphraseBindingBase
                val personalAvatar = binding.personalAvatar
                personalAvatar.setVisibility(4)
                Unit
            }
        }
    }
}
