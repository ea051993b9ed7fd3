/*
 * Mutable crash tally for one device row and one user row; counters and timestamps change freely,
 * while equals, hashCode and toString use only the two final ids.
 */
package app.zennonix.crash;

public final class CrashStats {
   public final int deviceRowId;
   public String message;
   public long firstSeenMillis;
   public long lastSeenMillis;
   public int retryCount;
   public int pendingCount;
   public int uploadCount;
   public long lastUploadMillis;
   public final int userRowId;

   public CrashStats(int deviceRowId, int userRowId) {
      this.deviceRowId = deviceRowId;
      this.userRowId = userRowId;
      this.message = "";
   }

   /**
    * Two stats with the same ids are equal even if their message or counts differ.
    */
   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof CrashStats)) {
            return false;
         }

         CrashStats stats = (CrashStats)other;
         if (this.deviceRowId != stats.deviceRowId) {
            return false;
         }

         if (this.userRowId != stats.userRowId) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // For device 2 and user 5 this gives 2 * 31 + 5 = 67; only the final ids feed it, so the
      // hash holds while counters change.
      return Integer.hashCode(this.deviceRowId) * 31 + Integer.hashCode(this.userRowId);
   }

   @Override
   public String toString() {
      return "CrashStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ")";
   }
}
