/*
 * Holds one ANRStats record: three final key fields set at construction, plus mutable sync
 * bookkeeping such as counters, state and timestamps. Equality, hashing and toString use only the
 * key fields. Two rows that differ only in counters, state or session therefore compare equal.
 */
package app.zennonix.crash;

/**
 * Row of the ANRStats table.
 */
public final class AnrRow {

    public final long timeStamp;
    public final int deviceRowId;
    public final int userRowId;

    /**
     * Starts as the empty string, not null.
     */
    public String sessionId;
    public int retryCount;
    public int syncFailedCounter;
    public int state;
    public long lastAttemptTimestamp;
    public long lastSeenTimestamp;
    public long firstSeenTimestamp;
    // The value and owner that a posted clean-up clears.
    public Object value;
    public Object owner;



    public AnrRow(long timeStamp, int deviceRowId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.timeStamp = timeStamp;
        this.sessionId = "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AnrRow)) return false;

        AnrRow that = (AnrRow) other;

        // The mutable fields are left out, so a row stays findable in hash-based collections while
        // its counters change.
        if (this.deviceRowId != that.deviceRowId) return false;
        if (this.userRowId != that.userRowId) return false;
        if (this.timeStamp != that.timeStamp) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, keeping hashCode
        // consistent with equals.
        int result = Integer.hashCode(deviceRowId);
        result = 31 * result + Integer.hashCode(userRowId);
        result = 31 * result + Long.hashCode(timeStamp);

        return result;
    }

    @Override
    public String toString() {
        return "ANRStats(deviceRowId=" + deviceRowId + ", userRowId=" + userRowId + ", timeStamp=" + timeStamp + ")";
    }

}
