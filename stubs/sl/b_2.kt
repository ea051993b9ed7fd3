// Stand-in for kotlinx-coroutines-android's HandlerContext (internal) under R8's name: v = the handler
// its delayed resumptions are posted to (and removed from when cancelled).
package sl

import android.os.Handler

class b_2(@JvmField val v: Handler)
