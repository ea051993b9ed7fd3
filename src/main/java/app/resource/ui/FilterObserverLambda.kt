/*
 * Coroutine body that watches the view model's filter index source for ResourceFragment, where
 * mode picks what each new index drives. Mode 0 feeds indices to ResourceFilterFlow mode 0, which
 * updates the toolbar title, the filter name and the offline button. Any other mode turns each
 * index into that filter's work-info flow and passes it to the fragment's offline-state collector.
 */
package app.resource.ui

import app.resources.filter.ResourceListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.transformLatest

class FilterObserverLambda : suspend (CoroutineScope) -> Unit {
    val mode: Int
    val fragment: ResourceFragment
    val viewModel: ResourceListViewModel

    constructor(mode: Int, fragment: ResourceFragment, viewModel: ResourceListViewModel) {
        this.mode = mode
        this.fragment = fragment
        this.viewModel = viewModel
    }

    /** The argument order the merged launcher (z_2 case 3) builds it with; the continuation is not kept. */
    constructor(fragment: ResourceFragment, viewModel: ResourceListViewModel, completion: Any?, mode: Int) : this(mode, fragment, viewModel)

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // Both branches return at once, collecting nothing, when the fragment shows
                // resource group resources.
                if (fragment.isResourceGroupResources) return
                val collector = ResourceFilterFlow(0, viewModel, fragment)
                viewModel.filterIndexSource.collect(collector)
            }
            else -> {
                if (fragment.isResourceGroupResources) return
                val source = viewModel.filterIndexSource
                // transformLatest drops the lookup for the previous index when a new one arrives,
                // so only the newest filter's work status reaches the collector.
                source.transformLatest(FilterLookupLambda(fragment, viewModel))
                    .collect(fragment.makeOfflineStateCollector)
            }
        }
    }
}
