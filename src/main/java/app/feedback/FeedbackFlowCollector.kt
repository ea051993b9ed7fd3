package app.feedback

import kotlinx.coroutines.flow.FlowCollector

// Collects values without doing anything with them.
internal class FeedbackFlowCollector(private val type: Int) : FlowCollector<Any?> {
    /**
     * Emissions are dropped; collecting with this only drives the flow to completion.
     */
    override suspend fun emit(value: Any?) {}
}
