package app.feedback

import androidx.fragment.app.Fragment

/** Gives the resource-groups screen its own fragment from the fragment component. */
class ResourceGroupsHelper(val fragment: Fragment)
