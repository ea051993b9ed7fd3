package app.personal.ui

import kotlinx.coroutines.CoroutineScope
import personal.ui.PersonalCategoryViewModel

/** The coroutine that marks (kind 0) or unmarks (kind 1) a personal account as favourite. */
class PersonalFavouriteTask(
    private val viewModel: PersonalCategoryViewModel,
    private val accountId: String,
    private val ignored: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.setFavourite(accountId, kind)
}
