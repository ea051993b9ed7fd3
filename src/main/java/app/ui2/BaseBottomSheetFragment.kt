/*
 * Gives bottom-sheet dialogs a sheet that reacts to the soft keyboard, plus a guard against
 * screenshots. onAttach registers the fragment as an observer of the activity lifecycle, and the
 * onCreate(owner) callback records the window height once and then unregisters. After the first
 * pre-draw, onViewCreated adds a global layout listener to the activity's decor view. On each
 * layout pass that listener sets the sheet's peek height and expands or collapses the sheet.
 * onDestroyView removes the listener again. While bottomSheetBehavior is null, the listener still
 * runs but changes nothing.
 */
package app.ui2

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvodex.pam360.core.preferences.SettingsPreferences

import androidx.core.view.OneShotPreDrawListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

open class BaseBottomSheetFragment : BottomSheetDialogFragment(0), DefaultLifecycleObserver, ol.b_2 {

    // Hilt's fragment component manager, made on first use: generatedComponent() of the Hilt bases.
    private val componentManager by lazy { ml.f_2(this) }

    /**
     * Delegates to the lazily built manager's c(), so the manager is created on the first call.
     */
    override fun c(): Any = componentManager.c()

    /**
     * Null here, so every ?. use in the layout listener skips the peek height and state changes
     * until this is assigned.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Window height in pixels, set in onCreate(owner) and 0 until then; the layout listener does
     * not read it, because it declares a local of the same name.
     */
    var screenHeight = 0

    /**
     * Kept so onDestroyView removes the same listener instance that was added.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    @Inject
    open lateinit var settingsPreference: SettingsPreferences


    open override fun onAttach(context: Context) {
        super.onAttach(context)
        // Observing the activity makes onCreate(owner) below run once the activity reaches
        // CREATED; if it already has, the observer is called as soon as it is added.
        requireActivity().lifecycle.addObserver(this)
    }
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // From API 30 the window's current bounds are read; older versions use the deprecated
        // display metrics.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
        // Unregistering keeps this to one measurement per attach and stops the activity lifecycle
        // from holding this fragment as an observer.
        requireActivity().lifecycle.removeObserver(this)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Waiting for the first pre-draw means the decor view is laid out before the listener
        // starts reading its frame.
        OneShotPreDrawListener.add(view) {
            val decorView = requireActivity().window.decorView
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)

                val screenHeight = decorView.rootView.height
                // rect.bottom is the bottom of the visible frame, so the difference is the height
                // hidden below it, such as by a keyboard.
                val keypadHeight = screenHeight - rect.bottom

                // Example: with a 2000 px root and a frame ending at 1400, 600 > 300 counts as
                // open and the peek becomes 1700; a frame ending at 1950 leaves 50, below the 15%
                // threshold, and the peek becomes 1000.
                if (keypadHeight > screenHeight * 0.15) { // Keyboard is open
                    // Open the bottom sheet in expanded state
                    bottomSheetBehavior?.peekHeight = (screenHeight * 0.85).toInt()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                } else { // Keyboard is closed
                    bottomSheetBehavior?.peekHeight = (screenHeight * 0.50).toInt()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            globalLayoutListener = listener
            decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        // With screenshots disallowed, FLAG_SECURE on the dialog's window keeps the sheet out of
        // screenshots and non-secure displays.
        if (!settingsPreference.isScreenshotsAllowed) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onDestroyView() {
        // The decor view belongs to the activity and outlives this view, so without this removal
        // the listener would keep resizing the sheet after the view is gone.
        globalLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        super.onDestroyView()
    }
}
