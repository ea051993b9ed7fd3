/*
 * Runs a one-second countdown for two screens: kind 0 drives the Duo web sign-in countdown, and
 * any other kind drives the resend-OTP countdown on the login screen. Each tick rewrites the
 * owner's timer label through its binding. On finish, kind 0 expires the Duo session, while the
 * OTP kind either leaves the second factor screen or re-enables resend, depending on the retry
 * limit.
 */
package app.login2

import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import app.paging2.getColorCompat
import app.paging2.showShortToast
import com.calvodex.pmp.R

/**
 * The owner must be a DuoWebAuthFragment when kind is 0 and a LoginFragment otherwise, or the
 * casts in both callbacks throw.
 */
class AuthTimer(millisInFuture: Long, val owner: Fragment, val kind: Int) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                val f = owner as DuoWebAuthFragment
                val remainingSeconds = (millisUntilFinished / 1000).toInt()
                val timeColorRes =
                    if (remainingSeconds < 60) R.color.totp_no_time_available_color else if (remainingSeconds < 180) R.color.totp_warning_time_color else R.color.totp_more_time_available_color
                val prefix = f.getString(R.string.duo_web_auth_fragment_timer_prefix)
                val timeString = f.getString(
                    R.string.duo_web_auth_fragment_timer_label,
                    remainingSeconds / 60,
                    remainingSeconds % 60
                )
                val fullText = "$prefix $timeString"
                val spannable = SpannableString(fullText)
                val color = getColorCompat(f.requireContext(), timeColorRes)
                // Only the time part is coloured: the span starts after the prefix and the joining
                // space, at prefix.length + 1, and runs to the end of the text.
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    prefix.length + 1,
                    fullText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                f.binding.timerText.text = spannable
                // This keeps the fragment's record of the colour band in step, and it can only
                // change at the 60 and 180 second boundaries.
                if (timeColorRes != f.lastTimerColor) {
                    f.lastTimerColor = timeColorRes
                }
            }

            else -> {
                val f2 = owner as LoginFragment
                // Integer division truncates, so 4999 ms shows as 4 seconds.
                val seconds = millisUntilFinished / 1000
                f2.binding.secondFactorView.resendOTPTextView.setText(
                    f2.getString(R.string.second_factor_resend_otp_in_seconds, seconds)
                )
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> (owner as DuoWebAuthFragment).showSessionExpired()
            else -> {
                val f = owner as LoginFragment
                val failureLimit = f.viewModel.failureCount
                // Nothing happens at finish when the view model has no failure limit.
                failureLimit?.let {
                    f.viewModel.sessionStartTime = 0
                    f.viewModel.isLoggingIn = false
                    // Once the retry count reaches the limit, the user is told and sent back;
                    // otherwise the resend link is shown and enabled again.
                    if (f.viewModel.retryCount >= it) {
                        val ctx = f.context
                        // The toast is skipped when the fragment has no context, but the back
                        // navigation still runs.
                        ctx?.let { it2 ->
                            it2.showShortToast(
                                f.getString(R.string.second_factor_max_limit_reached)
                            )
                        }
                        f.onBackPressed()
                    } else {
                        f.setResendOtpText(
                            f.getString(R.string.second_factor_resend_otp),
                            enabled = true
                        )
                    }
                }
            }
        }
    }
}
