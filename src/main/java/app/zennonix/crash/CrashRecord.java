/*
 * Immutable value tying a crash timestamp in milliseconds to a device row id and a user row id.
 */
package app.zennonix.crash;

public final class CrashRecord {
   public final long timestampMillis;
   public final int deviceRowId;
   public final int userRowId;

   public CrashRecord(long timestampMillis, int deviceRowId, int userRowId) {
      this.deviceRowId = deviceRowId;
      this.userRowId = userRowId;
      this.timestampMillis = timestampMillis;
   }
}
