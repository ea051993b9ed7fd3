/*
 * Handles the two buttons of the storage permission dialog that ScanResultCallback builds for
 * ScannerFragment.
 */
package scanner2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.calvodex.pmp.R

class PermissionDialogClickListener(
    val owner: ScannerFragment,
    val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            // Action 0 closes the dialog, opens the app's details settings through
            // mediaPermissionLauncher, and shows a short hint toast.
            0 -> {
                dialog.cancel()
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.fromParts("package", owner.d0().getPackageName(), null)
                intent.setData(uri)
                owner.mediaPermissionLauncher.a(intent)
                Toast.makeText(
                    owner.f0(),
                    R.string.mem_scanner_storage_permission_description_read_file,
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                dialog.cancel()
                // Any other action closes the dialog and requests READ_EXTERNAL_STORAGE directly.
                owner.storagePermissionLauncher.a("android.permission.READ_EXTERNAL_STORAGE")
            }
        }
    }

}
