// Stand-in for Compose ui's PointerInputChange under its R8 name: the change built from an event and its previous state.
package e3

class m_2(
    val id: Any?, val uptime: Long, val position: Long, val pressed: Boolean, val pressure: Any?,
    val previousUptime: Long, val previousPosition: Long, val previousPressed: Boolean,
    val type: Any?, val historical: Any?, val scrollDelta: Any?, val originalEventPosition: Any?
)
