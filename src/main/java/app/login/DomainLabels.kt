@file:JvmName("DomainLabels")

package app.login

import android.content.Context
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pmp.R

/**
 * Converts the internal LOCAL domain marker to the user-facing string.
 */
fun ServerDetailsResponse.Domain.localizedDomainName(context: Context): String {
    // Only the exact, case-sensitive name LOCAL is replaced; every other name is returned
    // unchanged.
    return if (name == "LOCAL") {
        context.getString(R.string.login_fragment_local_domain_authentication_name)
    } else {
        name
    }
}
