package app.appupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app's base dialog fragment: a bottom sheet (AboutBottomSheet, the search filter sheet) unless
 * the subclass builds its own dialog in onCreateDialog (root-detected, privacy consent); subclasses
 * may build their view in the two-argument onCreateView, as with BaseFragment.
 */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateView(inflater, container)
}
