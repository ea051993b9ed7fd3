package app.appupdate

import androidx.fragment.app.Fragment

/** The fragment-scoped helper the search screens get injected: it holds their host fragment (kind as built). */
class AdvanceSearchHelper(val kind: Int, val fragment: Fragment)
