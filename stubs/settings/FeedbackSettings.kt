// Stand-in for the vendor feedback SDK's screen settings (its core can't be had): the theme the app gives the
// SDK's screens, which the SDK session base keeps (ZennonixSessionBase.themeRes, 0 when none), and the context
// wrapper the SDK's screens start in (the tree's analytics.ThemedContextWrapper).
package settings

import analytics.ZennonixSessionBase

object FeedbackSettings {
    val themeResId: Int get() = ZennonixSessionBase.themeRes
}

typealias LocaleContextWrapper = analytics.ThemedContextWrapper
