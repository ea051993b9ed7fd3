package app.feedback2

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder as q1_2

/**
 * Keeps the passed view as a property; everything else comes from q1_2.
 */
class FeedbackThumbnailViewHolder(val view: View) : q1_2(view) {

}
