// Stand-in for Compose ui-graphics' DrawScope under R8's member names: its draw context.
package drawing

import drawcontext.DrawingContext

interface DrawingScope {
    fun drawContext(): DrawingContext
}
