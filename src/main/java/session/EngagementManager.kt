package session

import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.CornerTreatment

/**
 * What LogoutManager.buildSnapshot fills in (the R8-merged shape model it shares its fields with):
 * the four corners, their sizes and the four edges (OptionalModuleUtils instances).
 */
class EngagementManager(@Suppress("UNUSED_PARAMETER") kind: Int) {
    lateinit var topLeftCorner: CornerTreatment
    lateinit var topRightCorner: CornerTreatment
    lateinit var bottomRightCorner: CornerTreatment
    lateinit var bottomLeftCorner: CornerTreatment
    lateinit var topLeftCornerSize: CornerSize
    lateinit var topRightCornerSize: CornerSize
    lateinit var bottomRightCornerSize: CornerSize
    lateinit var bottomLeftCornerSize: CornerSize
    lateinit var topEdge: Any
    lateinit var rightEdge: Any
    lateinit var bottomEdge: Any
    lateinit var leftEdge: Any
}
