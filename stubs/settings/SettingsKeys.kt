// Stand-in names for the access-request widget's state keys (the tree's licenses.AccessRequestWidget) as
// analytics/RatingsConfigLambda.kt's merged bodies name them: limit = the error code, flag = loading, count = requests.
package settings

import licenses.AccessRequestWidget

object SettingsKeys {
    val limitKey get() = AccessRequestWidget.errorCodeKey
    val flagKey get() = AccessRequestWidget.isLoadingKey
    val countKey get() = AccessRequestWidget.requestsCountKey
}
