/*
 * Supplies the SQL text for one of many shared Room statements, picked by the kind given at
 * construction. The statements reset stored device and user details, delete or update rows in the
 * stats, attachment and feedback tables, and age out old rows. Callers bind the placeholders, from
 * none to two depending on the kind.
 */
package app.db;

import androidx.room.SharedSQLiteStatement;

import l7.f0_2;

public final class CleanupStatement extends SharedSQLiteStatement {
    /**
     * Values outside 0 to 23 all fall through to the last query, the push-notification age cut.
     */
    public final int kind;

    public CleanupStatement(f0_2 database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "UPDATE APPTICSDEVICEINFO SET isAnonDirty = 0, isDirty = 0, isValid = 0, deviceTypeId = -1, timeZoneId = -1, modelId = -1, osVersionId = -1, deviceId = '', anonymousId = '', flagTime = 0";
            case 1:
                // Adds one to a single row's failure count. Together with kind 3, a row is deleted
                // once its count reaches the bound threshold; for example, a threshold of 3
                // removes it after its third failed sync.
                return "UPDATE EngagementStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?";
            case 2:
                return "DELETE FROM EngagementStats WHERE rowId = ?";
            case 3:
                return "DELETE FROM EngagementStats WHERE syncFailedCounter >= ?";
            case 4:
                // Rows whose sessionStartTime is 0 survive this age cut, and only non-zero times
                // older than the bound value are deleted. The ANR, crash and non-fatal tables use
                // the same rule.
                return "DELETE FROM EngagementStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 5:
                return "DELETE FROM EngagementStats WHERE retryCount >= 5";
            case 6:
                // The CASE keeps retryCount from going below 0. The timestamp is bound first and
                // the row id second.
                return "UPDATE EngagementStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId = ?";
            case 7:
                return "UPDATE EngagementStats SET lastAttemptTimestamp = ? WHERE rowId = ?";
            case 8:
                return "DELETE FROM ANRStats WHERE syncFailedCounter >=?";
            case 9:
                return "DELETE FROM ANRStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 10:
                return "DELETE FROM ANRStats WHERE retryCount >= 5";
            case 11:
                return "DELETE FROM CrashStats WHERE syncFailedCounter >= ?";
            case 12:
                return "DELETE FROM CrashStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 13:
                return "DELETE FROM CrashStats WHERE retryCount >= 5";
            case 14:
                return "DELETE FROM NonFatalStats WHERE syncFailedCounter >= ?";
            case 15:
                return "DELETE FROM NonFatalStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 16:
                return "DELETE FROM NonFatalStats WHERE retryCount >= 5";
            case 17:
                return "DELETE FROM AttachmentEntity WHERE feedbackRowId = ? AND syncFailedCounter >= 3";
            case 18:
                return "DELETE FROM AttachmentEntity where feedbackRowId =?";
            case 19:
                return "DELETE FROM FEEDBACKENTITY where rowId = ?";
            case 20:
                return "DELETE FROM ZennonixJwtInfo";
            case 21:
                return "UPDATE ZennonixUserInfo SET isCurrent = 0";
            case 22:
                return "UPDATE ZennonixUserInfo SET zennonixUserId = '', zennonixOrgId = '', appVersionId = ''";
            case 23:
                return "DELETE FROM PNStats WHERE syncFailedCounter >= ?";
            // Any kind not matched above, including negative values, gets this query.
            default:
                return "DELETE FROM PNStats WHERE timeStamp < ?";
        }
    }
}
