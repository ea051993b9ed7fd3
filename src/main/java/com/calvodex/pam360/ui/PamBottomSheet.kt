/*
 * A base sheet fragment that passes itself to the activity's g1.a on attach and to g1.c from b,
 * where it also reads the display metrics. On first pre-draw it hands half the display height to
 * its BottomSheetBehavior's D, and it marks the window FLAG_SECURE when settings disallow
 * screenshots.
 */
package com.calvodex.pam360.ui

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvodex.pam360.preferences.SettingsPreferences
import javax.inject.Inject

open class PamBottomSheet : BaseBottomSheetFragment(),
    DefaultLifecycleObserver {

    @Inject
    lateinit var settingsPreference: SettingsPreferences

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Stays zero-filled until b runs, and D would then receive 0.
     */
    private val displayMetrics = DisplayMetrics()

    override fun b(owner: LifecycleOwner) {
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        requireActivity().g1.c(this)
    }

    override fun a(owner: LifecycleOwner) {}

    override fun l(owner: LifecycleOwner) {}

    override fun x() {}

    override fun c() {}

    override fun s() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().g1.a(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The behavior is only reachable once the sheet sits in its CoordinatorLayout parent
        view.doOnPreDraw {
            val layoutParams = (it.parent as View).layoutParams as CoordinatorLayout.LayoutParams
            bottomSheetBehavior = layoutParams.behavior as BottomSheetBehavior<*>
            // A 2400-pixel-tall display gives 1200, and integer division drops any odd pixel.
            bottomSheetBehavior.D(displayMetrics.heightPixels / 2)
        }
        // With no dialog, the safe calls skip setting the flag.
        if (!settingsPreference.isScreenshotsAllowed()) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

}
