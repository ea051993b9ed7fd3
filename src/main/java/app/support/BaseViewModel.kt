package app.support

import androidx.paging.PagedList

/** The paged lists' boundary callback that the paging helpers extend (every hook optional). */
open class BaseViewModel : PagedList.BoundaryCallback<Any>()
