// Stand-in name for the continuation the Recomposer resumes: kotlin's Continuation.
package app.coroutines

typealias PendingContinuation = kotlin.coroutines.Continuation<Unit>
