package app.feedback2

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Keeps the passed view as a property; everything else comes from ViewHolder.
 */
class FeedbackThumbnailViewHolder(val view: View) : ViewHolder(view) {

}
