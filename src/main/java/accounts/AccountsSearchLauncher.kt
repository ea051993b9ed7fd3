/*
 * Builds one explicit intent for AccountsActivity and sends it out, either as a plain start or
 * through a result launcher the caller registered.
 */
package accounts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.ui.accounts.AccountsActivity

/** Opens a resource's accounts screen with the extras AccountsActivity reads, through the caller's launcher if given. */
object AccountsSearchLauncher {
    fun start(context: Context, resourceId: String, resourceName: String, resourceFilter: ResourceFilter, totalCount: Int, caller: ActivityResultLauncher<Intent>?) {
        // The four extra keys have to match the keys AccountsActivity reads, or the screen gets no
        // values for them.
        val intent = Intent(context, AccountsActivity::class.java)
            .putExtra("extra_resource_id", resourceId)
            .putExtra("extra_resource_name", resourceName)
            .putExtra("extra_resource_view_type", resourceFilter)
            .putExtra("extra_total_accounts_count", totalCount)
        // With a launcher, the result returns to the caller's registered callback; with null, the
        // activity starts without a result.
        if (caller != null) caller.launch(intent) else context.startActivity(intent)
    }
}
