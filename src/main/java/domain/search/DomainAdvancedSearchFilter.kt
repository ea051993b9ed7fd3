/*
 * Describes one advanced domain search filter by column, display name and type, with a settable
 * search value.
 */
package domain.search

import app.util.AppUtils

data class DomainAdvancedSearchFilter(
    val searchColumn: String,
    val searchColumnDisplayName:String,
    val searchType: String) {

    var searchValue=""

    companion object {
        val cache=  AppUtils(20);
    }
}
