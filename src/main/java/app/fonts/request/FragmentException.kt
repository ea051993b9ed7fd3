package app.fonts.request

import app.appupdate.BaseFragment as ScreenFragment

/**
 * Carries the fragment involved along with a message that may be null.
 */
abstract class FragmentException(
    @JvmField val fragment: ScreenFragment,
    s: String?
) : RuntimeException(s)
