// Stand-in for the vendor SDK core's token lookup under the name the session runner calls (the SDK core can't be
// had): it is the tree's app.support.DataStoreHelper.fetchWithFlags (the tree's TokenFetchJob), with its defaults mask.
package app.jwt

import app.account.TokenManager
import app.support.DataStoreHelper

internal suspend fun getJwtToken(manager: TokenManager, key: String, force: Boolean, defaultMask: Int): String? =
    DataStoreHelper.fetchWithFlags(manager, key, force, defaultMask)
