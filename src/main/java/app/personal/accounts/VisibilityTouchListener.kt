/*
 * Touch listener that consumes the event exactly when the touched view is visible; both id
 * branches behave the same.
 */
package app.personal.accounts

import android.view.MotionEvent
import android.view.View

class VisibilityTouchListener(private val id: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (id) {
            0 -> {
                v!!.visibility == View.VISIBLE
            }

            else -> {
                v!!.visibility == View.VISIBLE
            }
        }
    }

}
