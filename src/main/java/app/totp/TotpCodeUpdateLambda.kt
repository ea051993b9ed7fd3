package app.totp

import android.text.SpannableStringBuilder
import app.accounts.detail.PersonalAccountDetailsSheet
import kotlinx.coroutines.CoroutineScope

/** One tick of a personal account's TOTP row, on the main thread: the time left on the ring and the current code. */
class TotpCodeUpdateLambda(
    private val sheet: PersonalAccountDetailsSheet,
    private val progress: Int,
    private val code: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val row = sheet.lastDetailBinding
        row.progressBar.progress = progress
        sheet.maskedTextSetter(row, true, SpannableStringBuilder(code))
    }
}
