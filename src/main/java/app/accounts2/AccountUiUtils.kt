package app.accounts2

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.load
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pmp.R
import app.support.avatarDrawable
import app.support.getInitials

// Account-related UI helpers

/** Map of account IDs to their corresponding drawables */
private val accountImageMap = HashMap<String, Drawable?>()
/**
 * These maps are private to this file and only filled by the callbacks below. Entries are
 * therefore reused for every later bind of the same account id.
 */
private val drawableResMap = HashMap<String, Int?>()

/** Returns the string resource for the given password status */
fun PasswordStatus.passwordStatusToStringResource(): Int {
    // Statuses not listed here map to 0, so callers must treat 0 as having no text.
    return when (this) {
        PasswordStatus.REQUEST -> R.string.accounts_detail_bottom_sheet_fragment_request_text
        PasswordStatus.IN_USE -> R.string.accounts_detail_bottom_sheet_fragment_in_use_text
        PasswordStatus.WAITING -> R.string.accounts_detail_bottom_sheet_fragment_waiting_text
        PasswordStatus.CHECK_IN, PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED ->
                R.string.accounts_detail_bottom_sheet_fragment_check_in_text
        PasswordStatus.CHECK_OUT ->
                R.string.accounts_detail_bottom_sheet_fragment_check_out_text
        else -> 0
    }
}

/** Sets an image to the given image view based on the given [accountId] */
fun ImageView.setImageToAccountImageView(
        accountId: String,
        accountName: String
) {
    // The cached drawable and resource for this id are passed in. The callbacks store new ones, so
    // the next bind can skip rebuilding them.
    val drawable =
            avatarDrawable(
                    accountImageMap[accountId],
                    accountName.getInitials(),
                    drawableResMap[accountId],
                    { false },
                    { drawableResMap[accountId] = it },
                    { accountImageMap[accountId] = it },
            )
    // Hands the drawable to Coil, which sets it on this view.
    load(drawable)
}

/** The row avatar loader under the name the adapter calls. */
object AccountUiUtils {
    fun loadAccountImage(view: ImageView, accountId: String, accountName: String) = view.setImageToAccountImageView(accountId, accountName)
}
