/*
 * Supplies an object for SamlLoginFragment on demand, chosen by caseIndex: 0 yields a
 * ProgressDialog that cannot be cancelled, and any other value yields the server URL with a path
 * appended. The return type is Any, so each caller casts the result to the type its index yields.
 */
package app.login2

import android.app.Dialog
import android.app.ProgressDialog
import app.helpers.concatTwo
import app.internal.StringUtils
import app.paging2.ProductVersionCompat

class LoginDialogProvider(val host: SamlLoginFragment, val caseIndex: Int) : () -> Any {
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                val dialog: Dialog = ProgressDialog(host.requireContext())
                dialog.setCancelable(false)
                return dialog
            }

            else -> {
                val host = host
                val base = host.serverPreferences.serverUrl
                // Only a version of 11004 or higher on an MSP build appends the joined
                // organization URL name; every other case appends /PassTrixMain.cc.
                val append = if ((host.productVersionCompat as ProductVersionCompat).getVersion() >= 11004) {
                    if (host.organizationPreferences.isMspBuild) {
                        StringUtils.joinPath("/", host.organizationPreferences.loggedInOrgUrlName)
                    } else {
                        "/PassTrixMain.cc"
                    }
                } else {
                    "/PassTrixMain.cc"
                }
                return base.concatTwo(append)
            }
        }
    }
}
