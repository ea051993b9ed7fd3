/*
 * Builds an explicit intent for the file preview screen from a file name and optional ids, then
 * starts it from the receiver.
 */
package app.data

import android.content.Context
import android.content.Intent
import com.calvodex.pam360.feature.filepreview.FilePreviewActivity
import com.calvodex.pam360.ui.accounts.AccountsActivity
import navigation.FilePreviewNavigator

/**
 * Launches FilePreviewActivity for [fileName].
 *
 * Each of the optional ids is added as an extra only when it is given.
 */
fun FilePreviewNavigator.startFilePreview(
    fileName: String,
    accountId: String? = null,
    passwordId: String? = null,
    resourceId: String? = null,
    customFieldColumnName: String? = null
) {
    // The receiver must be an AccountsActivity; any other FilePreviewNavigator makes this cast
    // throw ClassCastException.
    val context: Context = this as AccountsActivity
    val intent = Intent(context, FilePreviewActivity::class.java).apply {
        putExtra("extra_file_name", fileName)
        passwordId?.let { putExtra("extra_password_id", it) }
        accountId?.let { putExtra("extra_account_id", it) }
        resourceId?.let { putExtra("extra_resource_id", it) }
        customFieldColumnName?.let { putExtra("extra_custom_field_column_name", it) }
    }
    // Starting from an activity context means no new-task flag is needed.
    context.startActivity(intent)
}
