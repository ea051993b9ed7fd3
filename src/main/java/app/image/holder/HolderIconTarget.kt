package app.image.holder

import android.graphics.drawable.Drawable
import app.ui.personal.PersonalCategoryViewHolder
import coil.target.Target

/** Coil target that shows the placeholder, the loaded icon or the error icon on a category row's avatar. */
open class HolderIconTarget(val holder: PersonalCategoryViewHolder, val kind: Int) : Target {
    override fun onStart(placeholder: Drawable?) { holder.binding.avatar.setImageDrawable(placeholder) }
    override fun onSuccess(result: Drawable) { holder.binding.avatar.setImageDrawable(result) }
    override fun onError(error: Drawable?) { holder.binding.avatar.setImageDrawable(error) }
}
