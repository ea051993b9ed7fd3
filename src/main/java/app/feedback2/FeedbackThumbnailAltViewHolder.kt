/*
 * RecyclerView holder that only keeps its item view as a property.
 */
package app.feedback2

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class FeedbackThumbnailAltViewHolder(val view: View) : ViewHolder(view) {

}
