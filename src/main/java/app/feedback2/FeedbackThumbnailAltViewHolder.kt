package app.feedback2

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder as q1_2

/**
 * Same shape as FeedbackThumbnailViewHolder but a distinct type, so each can be matched by type.
 */
class FeedbackThumbnailAltViewHolder(val view: View) : q1_2(view) {

}
