// Stand-in for the vendor analytics SDK's server environment under the name the tree imports (its core can't be had).
package app.concurrency

enum class CoroutineDispatchers { PRODUCTION }
