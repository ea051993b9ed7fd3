package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The common base of the app's list view holders. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
