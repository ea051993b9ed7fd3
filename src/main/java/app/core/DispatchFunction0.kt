/*
 * Picks one argument-less action by switchId on each call and caches nothing. Branches that call a
 * constructor return a new object every time. The others return a default read from another class,
 * Unit, null, true or a random number, or they throw. Ids 17 and 18 also report an event. The
 * class holds no state besides switchId.
 */
package app.core

import app.ui3.AboutBottomSheet
import app.ambient.AmbientLocals
import app.display.DisplayDefaults
import app.display.DisplayLocals
import app.geometry.IntPair
import app.handlers.SimpleHandler
import app.misc.StateHolder
import app.platform.PlatformLocals
import app.platform.PlatformServices
import app.saveable.SaveableLocals
import app.saveable.SaveableMap
import app.snapshot.ChangeSet
import app.state.StateCounter
import app.state.StateDefaults
import app.state.StateEntry
import app.state.StateLocals
import com.calvodex.pam360.core.zennonix.InAppBrowser
import events.EventTracker
import kotlin.random.Random

/**
 * Dispatches to one of several argument-less factories or callbacks, chosen by [switchId].
 */
class DispatchFunction0(@JvmField val switchId: Int) : Function0<Any?> {
    /**
     * Any id not listed falls to the last branch and builds an AboutBottomSheet. This includes
     * negative ids and ids above 28.
     */
    override operator fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                // The change set is started before it is returned, so the caller receives it
                // already running.
                val changeSet = ChangeSet(SimpleHandler(11))
                changeSet.start()
                changeSet
            }
            1 -> HashSet<Any?>()
            2 -> {
                val local = StateLocals.current
                StateDefaults.instance
            }
            3 -> StateEntry()
            4 -> StateCounter(0)
            // Id 5 never yields a value: selecting it always throws.
            5 -> throw IllegalStateException("Unexpected access to LocalNavAnimatedContentScope. You should only access LocalNavAnimatedContentScope inside a NavEntry passed to NavDisplay.")
            // nextInt(2147418112) yields 0 to 2147418111. Adding 65536 gives 65536 up to
            // 2147483647 (Int.MAX_VALUE), so the sum cannot overflow.
            6 -> Random.Default.nextInt(2147418112) + 65536
            7 -> Unit
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> {
                val local = AmbientLocals.local
                null
            }
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> {
                val local = DisplayLocals.local
                DisplayDefaults.defaultValue
            }
            16 -> StateHolder()
            17 -> {
                // Ids 17 and 18 differ only in the enum constant. Each sends that constant's name
                // with the fixed category string and a new, empty property map.
                val browser = InAppBrowser.ENTERPRISE
                val properties = HashMap<String, Any>()
                val listeners = EventTracker.listeners
                EventTracker.trackEvent(browser.name, "InAppBrowser", properties)
                Unit
            }
            18 -> {
                val browser = InAppBrowser.PERSONAL
                val properties = HashMap<String, Any>()
                val listeners = EventTracker.listeners
                EventTracker.trackEvent(browser.name, "InAppBrowser", properties)
                Unit
            }
            19 -> SaveableMap(mutableMapOf())
            20 -> {
                val local = SaveableLocals.local
                null
            }
            21 -> IntPair(0, 0)
            22 -> Unit
            23 -> Unit
            24 -> {
                val local = PlatformLocals.local
                null
            }
            25 -> {
                val local = PlatformServices.local
                null
            }
            26 -> true
            27 -> Unit
            28 -> Unit
            else -> AboutBottomSheet()
        }
    }
}
