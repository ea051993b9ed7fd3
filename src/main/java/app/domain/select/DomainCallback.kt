/*
 * Acts as a single function object for two jobs, chosen by id. It either installs a new domain
 * list in the sheet's adapter and redraws it, or stores the clicked domain in the shared view
 * model's domainState and closes the sheet.
 */
package app.domain.select

import com.calvodex.pam360.core.model.response.ServerDetailsResponse

// id 0 receives the domain list, any other id receives the picked domain
class DomainCallback(private val owner: DomainSelectionSheet, private val id: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // The unchecked cast throws ClassCastException if the observed value is not a list
                // of domains.
                val domains = p1 as List<ServerDetailsResponse.Domain>
                owner.domainAdapter.domains = domains
                owner.domainAdapter.notifyDataSetChanged()
            }
            else -> {
                val domain = p1 as ServerDetailsResponse.Domain
                owner.viewModel.domainState.value = domain
                owner.dismiss()
            }
        }
    }
}
