// Stand-in for the vendor analytics SDK's user entity (the SDK core can't be had): the fields its
// queries construct it from.
package app.analytics.user

class UserInfo(val userId: String?, val appVersionId: String?, val isCurrent: Boolean)
