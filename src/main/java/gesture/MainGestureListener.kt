package gesture

import android.view.GestureDetector
import com.calvodex.pam360.ui.MainActivity

/** The main screen's gesture listener (kind 2); it claims no gesture, so touches go on to the views. */
class MainGestureListener(private val activity: MainActivity, private val kind: Int) : GestureDetector.SimpleOnGestureListener()
