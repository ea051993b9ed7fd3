// Stand-in name for Okio's internal BlackholeSink (the tree's R8 name): hands on to okio's blackholeSink().
package zm

import okio.Sink
import okio.blackholeSink

class d_2 : Sink by blackholeSink()
