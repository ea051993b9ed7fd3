// Stand-in under R8's name for an R8-merged kotlinx.coroutines flow operator (the coroutines library is renamed
// in this build); which operator a kind stood for is not visible, so the upstream's values pass on unchanged.
package sk

import kotlinx.coroutines.flow.Flow

class f_2(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> by upstream
