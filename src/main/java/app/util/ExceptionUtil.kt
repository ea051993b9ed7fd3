package app.util

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

object ExceptionUtil {
    // Shows the adapters one after another in a single list (a list followed by its footer).
    fun concatAdapter(vararg adapters: RecyclerView.Adapter<out RecyclerView.ViewHolder>): ConcatAdapter = ConcatAdapter(*adapters)
}
