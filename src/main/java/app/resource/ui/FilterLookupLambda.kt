/*
 * Turns a selected filter index into the WorkManager work-info flow for the unique work named
 * after that filter, so that an upstream transformLatest can switch to the matching work stream.
 */
package app.resource.ui

import app.resources.filter.ResourceListViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import androidx.work.WorkManager

class FilterLookupLambda : suspend (FlowCollector<Any?>, Any?) -> Unit {
    val fragment: ResourceFragment
    val viewModel: ResourceListViewModel

    constructor(fragment: ResourceFragment, viewModel: ResourceListViewModel) {
        this.fragment = fragment
        this.viewModel = viewModel
    }

    override suspend fun invoke(collector: FlowCollector<Any?>, filterIndex: Any?) {
        // The value must be a Number that indexes availableFilters. A non-Number fails the cast,
        // and an index out of range throws.
        val index = (filterIndex as Number).toInt()
        val context = fragment.requireContext()
        val workManagerProvider = WorkManager.getInstance(context)
        val filter = viewModel.availableFilters[index]
        val source = workManagerProvider.getWorkInfosForUniqueWorkFlow(filter.filterName)
        // emitAll forwards every work-info update from the source until transformLatest cancels
        // this block for a newer index.
        collector.emitAll(source)
    }
}
