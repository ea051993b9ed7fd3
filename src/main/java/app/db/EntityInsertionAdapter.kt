/*
 * Turns entity objects into single-row SQL inserts for one of ten tables, chosen by the integer
 * variant. i() supplies the INSERT text, and bind() fills its placeholders from an object of the
 * matching type. The two switches must therefore stay in step on both table and placeholder order.
 * insert() and insertAndReturnId() take a Statement from a(), run bind() on it and call h(), then
 * pass the statement to o() in a finally block. Every insert except ZennonixJwtInfo routes its row
 * id through nullif(?, 0), and only the ZennonixUserInfo insert replaces on conflict while the
 * rest abort.
 */
package app.db

import app.account.ZennonixJwtInfo
import app.account.HttpRequest
import app.analytics.user.UserInfo
import app.zennonix.EngagementStatsRow
import app.zennonix.crash.AnrStatsRecord
import app.zennonix.crash.CrashStats
import app.zennonix.crash.NonFatalStatsRecord
import app.sync.NotificationRow
import analytics.CommaJoiner
import feedback.FeedbackAttachment
import feedback.FeedbackEntity
import ka.a_2
import l7.f0_2
import ck.m_2.Statement

/**
 * One instance serves one table, chosen by variant. Both i() and bind switch on it, so the SQL and
 * the bound entity always belong to the same table. 0 is ZennonixDeviceInfo, 1 EngagementStats, 2
 * ANRStats, 3 CrashStats, 4 NonFatalStats, 5 AttachmentEntity, 6 FeedbackEntity, 7 ZennonixJwtInfo,
 * 8 ZennonixUserInfo, and any other value PNStats.
 */
class EntityInsertionAdapter : a_2 {
    /**
     * Both i() and bind() read this on every call, so its current value picks the SQL table and
     * the expected entity type together. Any value outside 0..8, for example -1 or 42, falls to
     * the PNStats branch in both.
     */
    public var variant : Int

    /**
     * With no selector given, variant starts at 0, the ZennonixDeviceInfo insert.
     */
    constructor(database: f0_2) : super(database) {
        this.variant = 0
    }

    /**
     * Delegates to the one-argument constructor, which sets variant to 0, then overwrites it with
     * contacts, so contacts is the table selector here.
     */
    constructor(db: f0_2, contacts: Int) : this(db) {
        this.variant = contacts
    }

    // The flag only distinguishes this overload; it is not read.
    constructor(db: f0_2, connection: Int, network: Boolean) : super(db) {
        // Gives the same result as the two-argument constructor but calls super directly instead
        // of going through this(db).
        this.variant = connection
    }

    /**
     * The downloader is not kept. This overload only fixes variant 7, the ZennonixJwtInfo insert.
     */
    constructor(downloader: HttpRequest, context: f0_2) : this(context) {
        // This runs after this(context) has already set variant to 0, so the final value is 7.
        this.variant = 7
    }

    /**
     * Each ? is filled by the index of the same position in bind(), counting from 1 left to right.
     * The ? inside nullif is counted too.
     */
    override fun i(): String {
        // Every branch, else included, returns, so a SQL string is always produced.
        when (this.variant) {
            0 -> {
                // Has 32 placeholders, and the last, inside nullif(?, 0), takes rowId. A rowId of
                // 0 is written as NULL and any other value as given. On a constraint conflict, OR
                // ABORT fails this statement and undoes only its own changes.
                return "INSERT OR ABORT INTO `ZennonixDeviceInfo` (`uuid`,`model`,`deviceType`,`appVersionName`,`appVersionCode`,`serviceProvider`,`timeZone`,`ram`,`rom`,`osVersion`,`screenWidth`,`screenHeight`,`zennonixAppVersionId`,`zennonixAppReleaseVersionId`,`zennonixPlatformId`,`zennonixFrameworkId`,`zennonixAaid`,`zennonixApid`,`zennonixMapId`,`zennonixRsaKey`,`isDirty`,`isAnonDirty`,`isValid`,`deviceTypeId`,`timeZoneId`,`modelId`,`deviceId`,`anonymousId`,`osVersionId`,`flagTime`,`os`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
            }2 -> {
                // Has ten placeholders, with the nullif on the fourth.
                return "INSERT OR ABORT INTO `ANRStats` (`deviceRowId`,`userRowId`,`timeStamp`,`rowId`,`anrJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)"
            }3 -> {
                // Has nine placeholders, with the nullif on the third.
                return "INSERT OR ABORT INTO `CrashStats` (`deviceRowId`,`userRowId`,`rowId`,`crashJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)"
            }4 -> {
                // Has ten placeholders, with the nullif on the fourth.
                return "INSERT OR ABORT INTO `NonFatalStats` (`deviceRowId`,`userRowId`,`sessionId`,`rowId`,`nonFatalJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)"
            }1 -> {
                // Has nine placeholders, and rowId, the third, goes through nullif. An
                // EngagementStatsRow with rowId 0 therefore gets a NULL rowId.
                return "INSERT OR ABORT INTO `EngagementStats` (`deviceRowId`,`userRowId`,`rowId`,`sessionStartTime`,`statsJson`,`syncFailedCounter`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)"
            }6 -> {
                // Has seven placeholders, with rowId on the third going through nullif.
                return "INSERT OR ABORT INTO `FeedbackEntity` (`deviceRowId`,`userRowId`,`rowId`,`feedbackId`,`feedInfoJson`,`guestMam`,`syncFailedCounter`) VALUES (?,?,nullif(?, 0),?,?,?,?)"
            }5 -> {
                // Has seven placeholders, with rowId on the second going through nullif.
                return "INSERT OR ABORT INTO `AttachmentEntity` (`feedbackRowId`,`rowId`,`fileUri`,`isLogFile`,`isDiagnosticsFile`,`isImageFile`,`syncFailedCounter`) VALUES (?,nullif(?, 0),?,?,?,?,?)"
            }7 -> {
                // The only insert here with no rowId column and no nullif, so all seven bound
                // values are stored exactly as given.
                return "INSERT OR ABORT INTO `ZennonixJwtInfo` (`mappedDeviceId`,`authToken`,`fetchedTimeInMillis`,`isAnonymous`,`anonymousIdTime`,`mappedIdForRefresh`,`mappedUserIds`) VALUES (?,?,?,?,?,?,?)"
            }8 -> {
                // Uses OR REPLACE instead of OR ABORT. A conflict on a unique key deletes the
                // existing row and inserts this one instead of failing.
                return "INSERT OR REPLACE INTO `ZennonixUserInfo` (`userId`,`appVersionId`,`isCurrent`,`rowId`,`zennonixUserId`,`orgId`,`zennonixOrgId`,`fromOldSDK`,`isCustomerTracked`,`userProperties`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)"
            }
            else -> {
                // Reached for every variant not listed above. Here rowId is the first placeholder,
                // not the last.
                return "INSERT OR ABORT INTO `PNStats` (`rowId`,`deviceRowId`,`isAnon`,`status`,`timeStamp`,`notificationId`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
            }
        }
    }

    /**
     * value must be the type that matches variant. Each branch casts with as first, so a
     * mismatched object throws ClassCastException before any index is bound. Numbers go to
     * statement.e, and each Boolean is written there as 1L or 0L.
     */
    fun bind(statement: Statement, value: Any) {
        // These scratch holders are reused across fields. Each one is reassigned right before it
        // is read, so no value carries over from one field to the next.
        var __tmp: String?
        var _tmpRowId: String?
        val v = value
        // The branches are ordered differently from i(), but each number selects the same table in
        // both.
        when (this.variant) {
            0 -> {
                var str: String?
                val babyDeviceInfo = v as AccountModel
                __tmp = babyDeviceInfo.uuid
                // This pattern repeats for every nullable text field: a null goes to statement.i
                // with the index alone, and a non-null value goes to statement.s with the text.
                if (__tmp == null) {
                    statement.i(1)
                } else {
                    statement.s(1, __tmp)
                }
                str = babyDeviceInfo.model
                if (str == null) {
                    statement.i(2)
                } else {
                    statement.s(2, str)
                }
                str = babyDeviceInfo.deviceType
                if (str == null) {
                    statement.i(3)
                } else {
                    statement.s(3, str)
                }
                str = babyDeviceInfo.appVersionName
                if (str == null) {
                    statement.i(4)
                } else {
                    statement.s(4, str)
                }
                str = babyDeviceInfo.appVersionCode
                if (str == null) {
                    statement.i(5)
                } else {
                    statement.s(5, str)
                }
                str = babyDeviceInfo.serviceProvider
                if (str == null) {
                    statement.i(6)
                } else {
                    statement.s(6, str)
                }
                str = babyDeviceInfo.timeZone
                if (str == null) {
                    statement.i(7)
                } else {
                    statement.s(7, str)
                }
                str = babyDeviceInfo.ram
                if (str == null) {
                    statement.i(8)
                } else {
                    statement.s(8, str)
                }
                str = babyDeviceInfo.rom
                if (str == null) {
                    statement.i(9)
                } else {
                    statement.s(9, str)
                }
                str = babyDeviceInfo.osVersion
                if (str == null) {
                    statement.i(10)
                } else {
                    statement.s(10, str)
                }
                str = babyDeviceInfo.screenWidth
                if (str == null) {
                    statement.i(11)
                } else {
                    statement.s(11, str)
                }
                str = babyDeviceInfo.screenHeight
                if (str == null) {
                    statement.i(12)
                } else {
                    statement.s(12, str)
                }
                str = babyDeviceInfo.zennonixAppVersionId
                if (str == null) {
                    statement.i(13)
                } else {
                    statement.s(13, str)
                }
                str = babyDeviceInfo.zennonixAppReleaseVersionId
                if (str == null) {
                    statement.i(14)
                } else {
                    statement.s(14, str)
                }
                str = babyDeviceInfo.zennonixPlatformId
                if (str == null) {
                    statement.i(15)
                } else {
                    statement.s(15, str)
                }
                str = babyDeviceInfo.zennonixFrameworkId
                if (str == null) {
                    statement.i(16)
                } else {
                    statement.s(16, str)
                }
                str = babyDeviceInfo.zennonixAaid
                if (str == null) {
                    statement.i(17)
                } else {
                    statement.s(17, str)
                }
                str = babyDeviceInfo.zennonixApid
                if (str == null) {
                    statement.i(18)
                } else {
                    statement.s(18, str)
                }
                str = babyDeviceInfo.zennonixMapId
                if (str == null) {
                    statement.i(19)
                } else {
                    statement.s(19, str)
                }
                str = babyDeviceInfo.zennonixRsaKey
                if (str == null) {
                    statement.i(20)
                } else {
                    statement.s(20, str)
                }
                // The three flags are stored as 1 or 0; for example, isValid true binds 1L at
                // index 23.
                statement.e(21, if (babyDeviceInfo.isDirty) 1L else 0L)
                statement.e(22, if (babyDeviceInfo.isAnonDirty) 1L else 0L)
                statement.e(23, if (babyDeviceInfo.isValid) 1L else 0L)
                // deviceTypeId, timeZoneId and modelId are numeric and bound without a null check.
                statement.e(24, babyDeviceInfo.deviceTypeId)
                statement.e(25, babyDeviceInfo.timeZoneId)
                statement.e(26, babyDeviceInfo.modelId)
                str = babyDeviceInfo.deviceId
                if (str == null) {
                    statement.i(27)
                } else {
                    statement.s(27, str)
                }
                str = babyDeviceInfo.anonymousId
                if (str == null) {
                    statement.i(28)
                } else {
                    statement.s(28, str)
                }
                statement.e(29, babyDeviceInfo.osVersionId)
                statement.e(30, babyDeviceInfo.flagTime)
                str = babyDeviceInfo.os
                if (str == null) {
                    statement.i(31)
                } else {
                    statement.s(31, str)
                }
                // rowId lands on the nullif placeholder, so a rowId of 0 here leaves the stored
                // rowId NULL.
                statement.e(32, babyDeviceInfo.rowId)
                return
            }1 -> {
                // The fields follow the EngagementStats column order, and rowId at index 3 passes
                // through nullif.
                val crashStats = v as EngagementStatsRow
                statement.e(1, crashStats.deviceRowId)
                statement.e(2, crashStats.userRowId)
                statement.e(3, crashStats.rowId)
                statement.e(4, crashStats.sessionStartTime)
                // statsJson is the only nullable text in this branch; every other index takes a
                // number through e.
                _tmpRowId = crashStats.statsJson
                if (_tmpRowId == null) {
                    statement.i(5)
                } else {
                    statement.s(5, _tmpRowId)
                }
                statement.e(6, crashStats.syncFailedCounter)
                statement.e(7, crashStats.retryCount)
                statement.e(8, crashStats.firstAttemptTimestamp)
                statement.e(9, crashStats.lastAttemptTimestamp)
                return
            }2 -> {
                // Variant 2 casts to AnrStatsRecord and binds ten values, one for each placeholder
                // of the ANRStats insert.
                val crashStats2 = v as AnrStatsRecord
                statement.e(1, crashStats2.deviceRowId)
                statement.e(2, crashStats2.userRowId)
                statement.e(3, crashStats2.timeStamp)
                statement.e(4, crashStats2.syncFailedCounter)
                _tmpRowId = crashStats2.sessionId
                if (_tmpRowId == null) {
                    statement.i(5)
                } else {
                    statement.s(5, _tmpRowId)
                }
                statement.e(6, crashStats2.retryCount)
                statement.e(7, crashStats2.lastAttemptTimestamp)
                statement.e(8, crashStats2.state)
                statement.e(9, crashStats2.firstSeenTimestamp)
                statement.e(10, crashStats2.lastSeenTimestamp)
                return
            }3 -> {
                // Variant 3 casts to CrashStats. Index 4 is its only text value, and a null
                // message goes to statement.i(4).
                val crashStats3 = v as CrashStats
                statement.e(1, crashStats3.deviceRowId)
                statement.e(2, crashStats3.userRowId)
                statement.e(3, crashStats3.pendingCount)
                __tmp = crashStats3.message
                if (__tmp == null) {
                    statement.i(4)
                } else {
                    statement.s(4, __tmp)
                }
                statement.e(5, crashStats3.uploadCount)
                statement.e(6, crashStats3.lastSeenMillis)
                statement.e(7, crashStats3.retryCount)
                statement.e(8, crashStats3.firstSeenMillis)
                statement.e(9, crashStats3.lastUploadMillis)
                return
            }4 -> {
                // Variant 4 casts to NonFatalStatsRecord. sessionId at index 3 is numeric, and
                // sessionIdText at index 5 is the only value that is null-checked.
                val crashStats4 = v as NonFatalStatsRecord
                statement.e(1, crashStats4.deviceRowId)
                statement.e(2, crashStats4.userRowId)
                statement.e(3, crashStats4.sessionId)
                statement.e(4, crashStats4.syncFailedCounter)
                _tmpRowId = crashStats4.sessionIdText
                if (_tmpRowId == null) {
                    statement.i(5)
                } else {
                    statement.s(5, _tmpRowId)
                }
                statement.e(6, crashStats4.retryCount)
                statement.e(7, crashStats4.lastAttemptTimestamp)
                statement.e(8, crashStats4.state)
                statement.e(9, crashStats4.firstSeenTimestamp)
                statement.e(10, crashStats4.lastSeenTimestamp)
                return
            }5 -> {
                // Variant 5 binds a FeedbackAttachment: feedbackRowId first, then rowId on the
                // nullif placeholder, then the file URI. The three file-kind flags follow, each as
                // 1 or 0.
                val feedbackEntity = v as FeedbackAttachment
                statement.e(1, feedbackEntity.feedbackRowId)
                statement.e(2, feedbackEntity.rowId)
                _tmpRowId = feedbackEntity.fileUri
                if (_tmpRowId == null) {
                    statement.i(3)
                } else {
                    statement.s(3, _tmpRowId)
                }
                statement.e(4, if (feedbackEntity.isLogFile) 1L else 0L)
                statement.e(5, if (feedbackEntity.isDiagnosticsFile) 1L else 0L)
                statement.e(6, if (feedbackEntity.isImageFile) 1L else 0L)
                statement.e(7, feedbackEntity.syncFailedCounter)
                return
            }6 -> {
                // Variant 6 binds a FeedbackEntity, and rowId at index 3 goes through nullif.
                // feedInfoJson and guestMam are each null-checked on their own.
                val crashStats5 = v as FeedbackEntity
                statement.e(1, crashStats5.deviceRowId)
                statement.e(2, crashStats5.userRowId)
                statement.e(3, crashStats5.rowId)
                statement.e(4, crashStats5.feedbackId)
                _tmpRowId = crashStats5.feedInfoJson
                if (_tmpRowId == null) {
                    statement.i(5)
                } else {
                    statement.s(5, _tmpRowId)
                }
                _tmpRowId = crashStats5.guestMam
                if (_tmpRowId == null) {
                    statement.i(6)
                } else {
                    statement.s(6, _tmpRowId)
                }
                statement.e(7, crashStats5.syncFailedCounter)
                return
            }7 -> {
                // Variant 7 casts to ZennonixJwtInfo. The three text values and the joined list
                // are null-checked, while the two time values and isAnonymous always go through e.
                val zennonixJwtInfo = v as ZennonixJwtInfo
                _tmpRowId = zennonixJwtInfo.mappedDeviceId
                if (_tmpRowId == null) {
                    statement.i(1)
                } else {
                    statement.s(1, _tmpRowId)
                }
                _tmpRowId = zennonixJwtInfo.authToken
                if (_tmpRowId == null) {
                    statement.i(2)
                } else {
                    statement.s(2, _tmpRowId)
                }
                statement.e(3, zennonixJwtInfo.fetchedTimeInMillis)
                statement.e(4, if (zennonixJwtInfo.isAnonymous) 1L else 0L)
                statement.e(5, zennonixJwtInfo.cacheTimeInMillis)
                _tmpRowId = zennonixJwtInfo.anonymousDeviceId
                if (_tmpRowId == null) {
                    statement.i(6)
                } else {
                    statement.s(6, _tmpRowId)
                }
                // pendingEvents is first turned into a single string by CommaJoiner.join. That
                // string, not the list, is what gets null-checked for index 7.
                _tmpRowId = CommaJoiner.join(zennonixJwtInfo.pendingEvents)
                if (_tmpRowId == null) {
                    statement.i(7)
                } else {
                    statement.s(7, _tmpRowId)
                }
                return
            }8 -> {
                // Variant 8 casts to UserInfo. isCurrent, fromOldSDK and isCustomerTracked are
                // stored as 1 or 0, and each of the six text fields goes to i() when it is null.
                val userInfo = v as UserInfo
                _tmpRowId = userInfo.userId
                if (_tmpRowId == null) {
                    statement.i(1)
                } else {
                    statement.s(1, _tmpRowId)
                }
                _tmpRowId = userInfo.appVersionId
                if (_tmpRowId == null) {
                    statement.i(2)
                } else {
                    statement.s(2, _tmpRowId)
                }
                statement.e(3, if (userInfo.isCurrent) 1L else 0L)
                // Index 4 is the nullif placeholder in the ZennonixUserInfo insert. Because of OR
                // REPLACE, a rowId that is already present replaces that row.
                statement.e(4, userInfo.rowId)
                _tmpRowId = userInfo.zennonixUserId
                if (_tmpRowId == null) {
                    statement.i(5)
                } else {
                    statement.s(5, _tmpRowId)
                }
                _tmpRowId = userInfo.orgId
                if (_tmpRowId == null) {
                    statement.i(6)
                } else {
                    statement.s(6, _tmpRowId)
                }
                _tmpRowId = userInfo.zennonixOrgId
                if (_tmpRowId == null) {
                    statement.i(7)
                } else {
                    statement.s(7, _tmpRowId)
                }
                statement.e(8, if (userInfo.fromOldSDK) 1L else 0L)
                statement.e(9, if (userInfo.isCustomerTracked) 1L else 0L)
                _tmpRowId = userInfo.userProperties
                if (_tmpRowId == null) {
                    statement.i(10)
                } else {
                    statement.s(10, _tmpRowId)
                }
                return
            }
            else -> {
                // Every variant outside 0..8 lands here and casts to NotificationRow. An object of
                // any other entity type therefore throws ClassCastException.
                val pNStats = v as NotificationRow
                // rowId is bound at index 1 to match the leading nullif placeholder in the PNStats
                // insert.
                statement.e(1, pNStats.rowId)
                statement.e(2, pNStats.deviceRowId)
                // isAnon is stored as 1 or 0, like every other Boolean in bind().
                statement.e(3, if (pNStats.isAnon) 1L else 0L)
                statement.e(4, pNStats.status)
                statement.e(5, pNStats.timeStamp)
                statement.e(6, pNStats.notificationId)
                statement.e(7, pNStats.syncFailedCounter)
                return
            }
        }
    }

    /**
     * Runs one insert and ignores whatever h() returns. o() is called in finally, so the statement
     * taken from a() is passed on even when the cast in bind() or the call to h() throws.
     */
    fun insert(value: Any) {
        val acquire : Statement
        acquire = this.a()
        try {
            this.bind(acquire, value)
            acquire.h()
        } finally  {
            this.o(acquire)
        }
    }

    /**
     * Follows the same steps as insert() but returns the Long from h(). That value is computed
     * before the finally block calls o().
     */
    fun insertAndReturnId(value: Any): Long {
        val acquire : Statement
        acquire = this.a()
        try {
            this.bind(acquire, value)
            return acquire.h()
        } finally  {
            this.o(acquire)
        }
    }
}
