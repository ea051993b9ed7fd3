/*
 * Identifies one nf entry to sync by id, device id type and dirty flag.
 */
package app.sync

import org.json.JSONObject

class NfSyncKey(
    val nfId: String,
    val type: DeviceIdType,
    val isDirty: Boolean
) {
    /**
     * Equality and hashCode both cover all three fields, so the same nfId and type with different
     * isDirty values are two distinct keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NfSyncKey) return false

        if (nfId != other.nfId) return false
        if (type != other.type) return false
        if (isDirty != other.isDirty) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nfId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + if (isDirty) 1 else 0
        return result
    }

    /**
     * Renders as a JSON object such as {"type":"<name>","isDirty":true,"nfId":"<id>"}, using the
     * enum name for type.
     */
    override fun toString(): String {
        val json = JSONObject()
        json.put("type", type.name)
        json.put("isDirty", isDirty)
        json.put("nfId", nfId)
        return json.toString()
    }
}
