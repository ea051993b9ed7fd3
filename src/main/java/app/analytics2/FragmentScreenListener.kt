/*
 * Tracks fragment screens in ScreenTracker's foregroundScreens map, which is keyed by start time
 * rather than by name. The listener also keeps its own name-to-start-time map, so a stop event can
 * find the entry that its start created.
 */
package app.analytics2

import app.analytics3.ScreenTracker
import app.zennonix.lifecycle.ZennonixTracker
import app.zennonix.lifecycle.FragmentEvent
import app.appupdate.d0_2

internal class FragmentScreenListener(
    private val screenTracker: ScreenTracker
) : ZennonixTracker {

    /**
     * Holds one start time per class name. A later start of the same class replaces the stored
     * time, so a stop ends only the most recent entry for that name.
     */
    private val screenStartTimes = HashMap<String, Long>()

    override fun onFragmentEvent(event: FragmentEvent, fragment: d0_2) {
        when (event) {
            FragmentEvent.FRAGMENT_ON_START -> {
                val screenName = fragment.javaClass.canonicalName
                if (screenName != null) {
                    var startTime = System.currentTimeMillis()
                    // For example, if 1000 and 1001 are already keys, a start at 1000 is stored
                    // under 1002.
                    while (screenTracker.foregroundScreens.containsKey(startTime)) startTime++
                    screenStartTimes[screenName] = startTime
                    // Keyed by start millisecond, moved past any key already in use, so two
                    // fragments starting in the same millisecond keep separate entries.
                    screenTracker.foregroundScreens[startTime] = ScreenTracker.createEngagement(startTime, screenName)
                    screenTracker.currentScreenName = screenName
                }
            }
            FragmentEvent.FRAGMENT_ON_STOP -> {
                val screenName = fragment.javaClass.canonicalName
                screenName?.let {
                    screenStartTimes[screenName]?.let {
                        screenTracker.endScreen(it)
                    }
                }
            }
        }
    }
}
