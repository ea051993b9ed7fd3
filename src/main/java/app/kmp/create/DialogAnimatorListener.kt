/*
 * Reveals the dialog's loader and status views when the animation it is attached to ends; the
 * start, repeat and cancel callbacks are left empty.
 */
package app.kmp.create

import android.animation.Animator
import android.view.View
import ui.binding2.CertificateFormBinding

class DialogAnimatorListener(private val binding: CertificateFormBinding) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        with(binding.dialogBinding) {
            dialogViewLoader.visibility = View.VISIBLE
            dialogViewStatus.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
