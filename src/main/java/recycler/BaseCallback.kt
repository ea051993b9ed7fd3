package recycler

import androidx.recyclerview.widget.DiffUtil

/** The app's diff callback base: a DiffUtil.ItemCallback over list items of any model class. */
abstract class BaseCallback : DiffUtil.ItemCallback<Any>()
