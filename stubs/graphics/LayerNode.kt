// Stand-in for Compose ui's internal SimpleGraphicsLayerModifier node (R8-merged): the layer properties it applies.
package graphics

interface LayerNode {
    val scaleX: Float
    val scaleY: Float
    val alpha: Float
    val shadowElevation: Float
    val cameraDistance: Float
    val transformOrigin: Long
    val shape: Any?
    val clip: Boolean
    val ambientShadowColor: Long
    val spotShadowColor: Long
    val compositingStrategy: Int
}
