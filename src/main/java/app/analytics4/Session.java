/*
 * Records one engagement session as a mutable event. It is created with its start time and battery
 * level, and the remaining fields are filled in later. toJson produces JSON only once both
 * startTime and endTime are nonzero, and size() measures that JSON's text length. Equality and
 * hashing use only startTime and batteryIn.
 */
package app.analytics4;

import org.json.JSONException;
import org.json.JSONObject;

import app.zennonix.EngagementEvent;

public final class Session implements EngagementEvent {
    public final long startTime;
    public final int batteryIn;
    public long endTime;
    public boolean firstSession;
    public int orientation;
    public int networkStatus;
    public String edge;
    public String ram;
    public String rom;
    public int batteryOut;
    public String serviceProvider;

    public Session(
            long startTime,
            int batteryIn
    ) {
        this.startTime = startTime;
        this.batteryIn = batteryIn;
        // These -1 and empty-string values mark fields not yet set, and they go into the JSON
        // unchanged if never assigned.
        this.networkStatus = -1;
        this.batteryOut = -1;
        this.serviceProvider = "";
        this.orientation = -1;
        this.edge = "";
        this.ram = "";
        this.rom = "";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // endTime stays 0 until it is assigned, so a session that has not ended yields null
        // instead of JSON.
        if (startTime != 0 && endTime != 0) {
            JSONObject json = new JSONObject();
            json.put("firstsession", firstSession);
            json.put("starttime", startTime);
            json.put("endtime", endTime);
            json.put("networkstatus", networkStatus);
            // The bandwidth key is always written with 0, whatever the other fields hold.
            json.put("networkbandwidth", 0);
            json.put("orientation", orientation);
            json.put("edge", edge);
            json.put("ram", ram);
            json.put("rom", rom);
            json.put("serviceprovider", serviceProvider);
            json.put("batteryin", batteryIn);
            json.put("batteryout", batteryOut);
            return json;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Session)) {
            return false;
        }
        Session other = (Session) o;
        // Every mutable field is ignored here, so two sessions that differ only in endTime or
        // battery out compare equal.
        if (startTime != other.startTime) {
            return false;
        }
        return batteryIn == other.batteryIn;
    }

    @Override
    public int hashCode() {
        // For example, startTime 10 and batteryIn 5 give 10*31 + 5 = 315.
        int result = Long.hashCode(startTime) * 31;
        return Integer.hashCode(batteryIn) + result;
    }

    @Override
    public String toString() {
        return "Session(startTime=" + startTime + ", batteryIn=" + batteryIn + ")";
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public int size() throws JSONException {
        // toJson is rebuilt on each call, so the size follows the current field values; it is 0
        // whenever toJson returns null.
        JSONObject json = toJson();
        if (json != null) {
            String text = json.toString();
            if (text != null) {
                return text.length();
            }
        }
        return 0;
    }
}
