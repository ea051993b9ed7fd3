package logout

import androidx.fragment.app.Fragment

/** Base of a screen that logs the user out; DispatchingTask kind 25 builds its logout progress dialog. */
open class LogoutFragment : Fragment()
