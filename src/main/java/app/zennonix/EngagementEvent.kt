package app.zennonix

import org.json.JSONException
import org.json.JSONObject

/**
 * A tracked engagement (event, screen, session, update action): its JSON record, its kind and
 * the size the record takes in a batch.
 */
interface EngagementEvent {
    @Throws(JSONException::class)
    fun toJson(): JSONObject?

    fun type(): Int

    @Throws(JSONException::class)
    fun size(): Int
}
