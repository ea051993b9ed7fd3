// Stand-in for the vendor analytics SDK's token manager (the tree's app/account/TokenManager.kt holds the SDK
// core's database and token fetchers, which can't be had): the type app.support.DataStoreHelper hands to the
// token jobs; nothing of it is read.
package app.account

class TokenManager
