/*
 * Holds one NonFatalStats record: three final key fields set at construction, plus mutable sync
 * bookkeeping. Equality, hashing and toString use only deviceRowId, userRowId and the numeric
 * sessionId. Records differing only in counters, timestamps or sessionIdText therefore compare
 * equal.
 */
package app.zennonix.crash;

/**
 * Row of the NonFatalStats table.
 */
public final class NonFatalStatsRecord {

    /**
     * A numeric key that takes part in equality; sessionIdText is a separate string field that
     * equals ignores.
     */
    public final long sessionId;
    public final int deviceRowId;
    public final int userRowId;
    public long firstSeenTimestamp;
    public long lastSeenTimestamp;
    public int retryCount;
    public int syncFailedCounter;
    public int state;
    public long lastAttemptTimestamp;
    /**
     * Starts as the empty string, not null.
     */
    public String sessionIdText;


    public NonFatalStatsRecord(long sessionId, int deviceRowId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.sessionId = sessionId;
        this.sessionIdText = "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NonFatalStatsRecord)) return false;

        NonFatalStatsRecord that = (NonFatalStatsRecord) other;

        // Mutable fields are excluded so a record keeps the same identity as its counters change.
        if (this.deviceRowId != that.deviceRowId) return false;
        if (this.userRowId != that.userRowId) return false;
        if (this.sessionId != that.sessionId) return false;


        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, with the usual 31 multiplier.
        int result = Integer.hashCode(deviceRowId);
        result = 31 * result + Integer.hashCode(userRowId);
        result = 31 * result + Long.hashCode(sessionId);

        return result;
    }

    @Override
    public String toString() {
        return "NonFatalStats(deviceRowId=" + deviceRowId + ", userRowId=" + userRowId + ", sessionId=" + sessionId + ")";
    }
}
