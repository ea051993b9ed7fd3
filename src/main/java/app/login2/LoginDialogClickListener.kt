/*
 * Acts on a dialog click for SamlLoginFragment according to caseIndex: 0 stops the SAML web view
 * and, when callbacks is set, calls LoginNavigator with 2; any other value shows the logout
 * progress message and then starts the domain SSO logout.
 */
package app.login2

import android.content.DialogInterface
import app.login.LoginNavigator
import com.calvodex.pmp.R

class SamlLoginFragmentObserver(val fragment: SamlLoginFragment, val caseIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(p1: DialogInterface?, p2: Int) {
        when (caseIndex) {
            0 -> {
                fragment.binding.samlWebView.stopLoading()
                if (fragment.callbacks != null) {
                    LoginNavigator.navigate(fragment.callbacks!!, 2)
                }
            }

            else -> {

                (fragment.getString(R.string.common_logout_progress_message)).also { message ->
                    fragment.showProgress(message)
                }

                fragment.samlViewModel.logoutDomainSSOAction()
            }

        }
    }
}
