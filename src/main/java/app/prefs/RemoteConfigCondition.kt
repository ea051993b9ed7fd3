/*
 * Holds one remote configuration condition as built by the manager's parser: its id, its name and
 * a map from each criterion key to its list of value strings.
 */
package app.prefs

class RemoteConfigCondition {
    lateinit var conditionId: String
    lateinit var conditionName: String
    lateinit var criteria: HashMap<String, ArrayList<String>>

    /**
     * Equality and hashCode use only id and name, so two conditions with different criteria still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteConfigCondition) return false

        if (conditionId != other.conditionId) return false
        if (conditionName != other.conditionName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = conditionId.hashCode()
        result = 31 * result + conditionName.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteConfigCondition(conditionID=$conditionId, conditionName=$conditionName)"
    }

}
