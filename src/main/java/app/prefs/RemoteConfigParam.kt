/*
 * Holds one remote configuration parameter as built by the manager's parser: its id, name and
 * default value, plus a map from each condition id string to that condition's value string.
 */
package app.prefs

class RemoteConfigParam {
    lateinit var paramId: String
    lateinit var paramName: String
    lateinit var defaultValue: String
    lateinit var conditions: HashMap<String, String>

    /**
     * Equality and hashCode compare id, name and default value but ignore conditions, so
     * parameters differing only in their conditions compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteConfigParam) return false

        if (paramId != other.paramId) return false
        if (paramName != other.paramName) return false
        if (defaultValue != other.defaultValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paramId.hashCode()
        result = 31 * result + paramName.hashCode()
        result = 31 * result + defaultValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteConfigParam(paramID=$paramId, paramName=$paramName, defaultValue=$defaultValue)"
    }
}
