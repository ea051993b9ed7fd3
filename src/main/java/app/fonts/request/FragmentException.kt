/*
 * Abstract unchecked exception carrying the BaseFragment it concerns alongside its message.
 */
package app.fonts.request

import app.appupdate.BaseFragment

abstract class FragmentException(
    @JvmField val fragment: BaseFragment,
    s: String?
) : RuntimeException(s)
