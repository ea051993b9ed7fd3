package app.image

import app.image.holder.HolderIconTarget
import app.ui.personal.PersonalCategoryAdapter
import app.ui.personal.PersonalCategoryViewHolder

/** The online row's icon target: the same avatar target, with the adapter and the row's item it was bound for. */
class IconTarget(holder: PersonalCategoryViewHolder, val adapter: PersonalCategoryAdapter, val item: Any, kind: Int) : HolderIconTarget(holder, kind)
