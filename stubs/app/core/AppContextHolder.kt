// Stand-in for the member of the vendor SDK core's context holder that app.account.ZennonixSessionManager calls
// (the SDK core can't be had; the tree's holder is appcontext.AppContextHolder, which lacks it): the SDK's user
// manager.
package app.core

object AppContextHolder {
    fun getUserRepository(): Any = di.ZennonixModule.userManager.value
}
