// Stand-in for R8's merged activity-result contract class as the files build it (r0_2(kind)): kind 4 hands on
// to androidx.activity's StartActivityForResult (an Intent in, an ActivityResult back); kind 5 starts the
// TOTP scanner activity (an Int in) and gives back the string it returns under "qr_data" on RESULT_OK, else null.
package app.appupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class r0_2(private val kind: Int) : ActivityResultContract<Any?, Any?>() {
    private val forResult = ActivityResultContracts.StartActivityForResult()

    override fun createIntent(context: Context, input: Any?): Intent =
        if (kind == 4) forResult.createIntent(context, input as Intent)
        else Intent().setClassName(context, "com.calvodex.pam360.feature.totp.TotpConfigurationActivity")

    override fun parseResult(resultCode: Int, intent: Intent?): Any? =
        if (kind == 4) forResult.parseResult(resultCode, intent)
        else if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("qr_data") else null
}
