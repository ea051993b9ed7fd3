package app.resource.selection

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calvodex.pam360.core.model.ResourceFilter

/** The screen that opens a resource picked in the resource list (its accounts screen). */
interface ResourceSelectionListener {
    fun onResourceSelected(
        context: Context,
        resourceId: String,
        resourceName: String,
        resourceFilter: ResourceFilter,
        resType: Int,
        caller: ActivityResultLauncher<Intent>?
    )
}
