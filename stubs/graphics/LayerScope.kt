// Stand-in for Compose ui's internal ReusableGraphicsLayerScope (R8-merged): the layer properties and the
// changed-fields mask.
package graphics

interface LayerScope {
    fun setScaleX(value: Float)
    fun setScaleY(value: Float)
    fun setAlpha(value: Float)
    fun setTransformOrigin(value: Long)
    var changedFields: Int
    var shadowElevation: Float
    var cameraDistance: Float
    var shape: Any?
    var clip: Boolean
    var ambientShadowColor: Long
    var spotShadowColor: Long
    var compositingStrategy: Int
}
