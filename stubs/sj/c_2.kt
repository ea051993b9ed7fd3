// The vendor analytics SDK's event tracker under its obfuscated name: a(event, group, properties) is
// events.EventTracker.trackEvent.
package sj

object c_2 {
    @JvmStatic
    fun a(event: String, group: String, properties: HashMap<String, String>) = events.EventTracker.trackEvent(event, group, properties)
}
