/*
 * Wraps one Object together with an int kind, and each instance method casts that object to the
 * type that method expects, so one class serves as a failure listener, a value source, a
 * transformer and a result callback. Each constructor picks the kind and builds the value,
 * sometimes by nesting holders: the kind-16 constructor wraps a kind-13 or kind-14 holder inside
 * an HttpRequest. A caller may then use only the methods that match the holder's kind, because a
 * mismatched cast throws ClassCastException. Two static methods manage a SQLite schema:
 * createTables issues the DDL, and validateSchema builds the same layout in memory and compares it
 * table by table with what the database reports. onFailure advances a synchronized queue of tasks
 * after one of them fails.
 */
package app.holder;

import app.queue.ComponentImpl;
import app.queue.CrashRecord;

import android.media.Image;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import app.transition.Gain;
import app.transition.Constants;
import app.transition.Weights;

import app.core.ScaleTable;
import app.core.Transformer;
import app.core.ComponentHolder;
import app.core.HiltComponent;
import app.core.ResourceDetailsFragment;
import app.core.Anchor;

import camera.core.IntTag;
import camera.core.AnrDao;

import app.appupdate.LifecycleOwner;

import app.support.TouchPathData;
import app.support.BarcodeParcelable;

import app.camera.HeaderMap;
import app.camera.ComposeStateHolder;
import app.camera.ValueSource;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.sync.SyncUpdateAction;

import app.entry.EntryFieldDescriptors;
import app.descriptor.DescriptorFactory;

import app.state.ChangeFlags;
import app.state.MutableResult;
import app.state.StateResult;

import app.loader.Dispatcher;
import app.result.ImmediateResult;
import app.result.ListenerAdapter;

import app.task.FailureListener;
import app.task.ResultList;
import app.concurrent.ResultCallback;

import app.db.LazyMethodCache;
import app.db.transaction.ColumnInfo;
import app.db.transaction.IndexInfo;
import app.db.transaction.TableInfo;

import app.internal.DetectorSource;
import app.metrics.Density;
import app.quirk.QuirkRegistry;
import app.text.TextViewDelegate;
import app.account.HttpRequest;
import app.run.Runner;

public class ValueHolder implements FailureListener, ValueSource, Transformer, ResultCallback {
    /**
     * Chooses the branch in every kind switch and, with it, the type that value is cast to; it is
     * fixed at construction.
     */
    public final int kind;
    /**
     * Public and mutable, so code that assigns it directly must keep it consistent with kind; none
     * of the casts below check it first.
     */
    public Object value;

    /**
     * Sets only the kind and leaves value null, for holders whose value is assigned later or never
     * read.
     */
    public ValueHolder(int kind, boolean empty) {
        this.kind = kind;
    }

    public ValueHolder(DetectorSource detector, int ignoredKind, int ignoredFlags) {
        // Kind 26 is the holder that submitValues reads as a DetectorSource; the two int arguments
        // are not stored.
        this.kind = 26;
        value = detector;
    }

    /**
     * General form used for kinds whose value is built elsewhere, for example the Image.Plane read
     * by the stride and buffer getters, the ComponentImpl read by onFailure, or the kind-25
     * descriptor from createForType.
     */
    public ValueHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public ValueHolder(Density density) {
        // Kind 7 holds a Constants config whose friction comes from the shared Gain.friction and
        // whose coefficient is scaled by the screen density.
        this.kind = 7;
        float friction = Gain.friction;
        Constants config = new Constants(0);
        config.friction = friction;
        // For a density of 2.0 the coefficient below works out to 2.0 × 386.0878 × 160 × 0.84 ≈
        // 103780.4, so it grows linearly with density.
        float densityValue = density.getDensity();
        float rate = Weights.rate;
        // physical coefficient derived from the screen density
        config.coefficient = densityValue * 386.0878F * 160.0F * 0.84F;
        this.value = config;
    }

    // Looks up a camera quirk in the shared registry
    public ValueHolder(int kind) {
        this.kind = kind;
        // Kind 2 fetches ExtraSupportedSurfaceCombinationsQuirk and any other kind falls to
        // SmallDisplaySizeQuirk, so an unexpected kind still stores the small-display entry;
        // whatever the registry returns is stored without a check.
        switch (kind) {
            case 2:
                this.value = (ExtraSupportedSurfaceCombinationsQuirk) QuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            default:
                this.value = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                return;
        }
    }

    /**
     * Builds kind 12: one row of HiltComponent per adjacent pair of segments, where segment i runs
     * from componentDensities[i] and linePointArrays[i] to index i + 1. With n densities there are
     * n − 1 rows, so linePointArrays needs at least n entries and componentTypes at least n − 1.
     */
    public ValueHolder(int[] componentTypes, float[] componentDensities, float[][] linePointArrays) {
        this.kind = 12;
        // Carries over between iterations: only type 3 reads it, and it flips between 1 and 2 each
        // time, while types 1 and 2 reset it.
        int startIndex = 1;
        // keeps its value for types not handled below
        int pointCount = 1;
        // A single density gives zero rows and an empty outer array; an empty densities array
        // makes this −1 and the array allocation throws NegativeArraySizeException.
        int componentCount = componentDensities.length - 1;
        HiltComponent[][] componentResult = new HiltComponent[componentCount][];

        for (int i = 0; i < componentCount; i++) {
            // Worked trace for types {3, 3, 2, 3}: pointCount is 2, then 1, then 2 (type 2 also
            // sets startIndex to 2), then 1, because each type 3 toggles startIndex from its
            // previous value.
            switch (componentTypes[i]) {
                case 0:
                    pointCount = 3;
                    break;

                case 1:
                    startIndex = 1;
                    pointCount = startIndex;
                    break;

                case 2:
                    pointCount = 2;
                    startIndex = pointCount;
                    break;

                case 3:
                    // Toggling lets a run of type-3 segments alternate between 1 and 2.
                    startIndex = startIndex == 1 ? 2 : 1;
                    pointCount = startIndex;
                    break;

                case 4:
                    pointCount = 4;
                    break;

                case 5:
                    pointCount = 5;
                    break;

                default:
                    break;
            }

            // The end points of segment i are the start points of segment i + 1, so neighbouring
            // rows share a point array.
            float[] from = linePointArrays[i];
            float[] to = linePointArrays[i + 1];
            float fromDensity = componentDensities[i];
            float toDensity = componentDensities[i + 1];

            // Rounds up, so a from array of length 5 gives 3 pairs and the third pair reads
            // from[5]; even-length arrays, with to at least as long as from, keep every read in
            // bounds.
            int pairCount = (from.length / 2) + (from.length % 2);
            HiltComponent[] subComponents = new HiltComponent[pairCount];

            for (int j = 0; j < pairCount; j++) {
                int x = j * 2;
                int y = x + 1;
                // Points are read as interleaved x,y pairs: pair j uses indices 2j and 2j + 1 of
                // both the from and to arrays.
                subComponents[j] = new HiltComponent(pointCount, fromDensity, toDensity, from[x], from[y], to[x], to[y]);
            }
            componentResult[i] = subComponents;
        }
        this.value = componentResult;
    }

    public ValueHolder(ComposeStateHolder quirks, int kind) {
        this.kind = kind;
        // Kind 3 stores the CaptureSessionOnClosedNotCalledQuirk itself, and every other kind
        // stores a field of AeFpsRangeLegacyQuirk instead of the quirk.
        switch (kind) {
            case 3:
                this.value = (CaptureSessionOnClosedNotCalledQuirk) quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
            default:
                {
                    AeFpsRangeLegacyQuirk quirk = (AeFpsRangeLegacyQuirk) quirks.get(AeFpsRangeLegacyQuirk.class);
                    // When the quirk is absent the value is left null, so readers of this holder
                    // must handle null as well as the field's own value.
                    if (quirk == null) {
                        this.value = null;
                    } else {
                        this.value = quirk.a;
                    }
                    return;
                }
        }
    }

    public ValueHolder(TextView view) {
        // Kind 5 wraps the TextView in a new delegate, so each holder gets its own delegate.
        this.kind = 5;
        this.value = new TextViewDelegate(view);
    }

    public ValueHolder(EditText text) {
        // Kind 4 wraps the EditText in a new AppDependencies instance.
        this.kind = 4;
        this.value = new AppDependencies(text);
    }

    /**
     * Builds kind 16, the holder that isEnabled, computeDelta, scaleAndApply, applyTransform and
     * combineValues all cast to HttpRequest.
     */
    public ValueHolder(float damping, float springStiffness, ComponentHolder impulseHolder) {
        this.kind = 16;
        int[] scaleValues = ScaleTable.values;
        // A non-null holder gives one Anchor per component (kind 13); with null a single shared
        // Anchor is used (kind 14). The floats are passed on in the same order, so damping becomes
        // rawRange and springStiffness becomes amplitude in the single-Anchor case.
        ValueHolder holder = impulseHolder != null
                ? new ValueHolder(impulseHolder, damping, springStiffness)
                : new ValueHolder(damping, springStiffness);
        this.value = new HttpRequest(holder);
    }

    /**
     * Kind 13 holds one Anchor per component of the holder, and getItemAt reads element i of it.
     */
    public ValueHolder(ComponentHolder holder, float dampingRatio, float stiffness) {
        this.kind = 13;
        // A size of zero yields an empty array, so any later getItemAt on this holder throws
        // ArrayIndexOutOfBoundsException.
        int count = holder.getSize();
        Anchor[] anchors = new Anchor[count];
        for (int i = 0; i < count; i++) {
            anchors[i] = new Anchor(dampingRatio, stiffness, holder.get(i));
        }
        this.value = anchors;
    }

    public ValueHolder(float rawRange, float amplitude) {
        this.kind = 14;
        // Kind 14 holds one Anchor with a fixed third argument of 0.01; getItemAt returns this
        // same Anchor for every index.
        this.value = new Anchor(rawRange, amplitude, 0.01F);
    }

    /**
     * Creates ten tables and one unique index, then records the schema's identity hash; every
     * statement uses IF NOT EXISTS or OR REPLACE, so calling this again on an existing database
     * leaves it unchanged.
     */
    public static void createTables(LazyMethodCache db) {
        // Every column here has to match the ColumnInfo entries in validateSchema in name, type,
        // nullability and primary-key position, or validation fails on the next check.
        db.execute("CREATE TABLE IF NOT EXISTS `ZennonixDeviceInfo` (`uuid` TEXT NOT NULL, `model` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `appVersionName` TEXT NOT NULL, `appVersionCode` TEXT NOT NULL, `serviceProvider` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `ram` TEXT NOT NULL, `rom` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `screenWidth` TEXT NOT NULL, `screenHeight` TEXT NOT NULL, `zennonixAppVersionId` TEXT NOT NULL, `zennonixAppReleaseVersionId` TEXT NOT NULL, `zennonixPlatformId` TEXT NOT NULL, `zennonixFrameworkId` TEXT NOT NULL, `zennonixAaid` TEXT NOT NULL, `zennonixApid` TEXT NOT NULL, `zennonixMapId` TEXT NOT NULL, `zennonixRsaKey` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, `isAnonDirty` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, `deviceTypeId` INTEGER NOT NULL, `timeZoneId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `anonymousId` TEXT NOT NULL, `osVersionId` INTEGER NOT NULL, `flagTime` INTEGER NOT NULL, `os` TEXT NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `ZennonixJwtInfo` (`mappedDeviceId` TEXT NOT NULL, `authToken` TEXT NOT NULL, `fetchedTimeInMillis` INTEGER NOT NULL, `isAnonymous` INTEGER NOT NULL, `anonymousIdTime` INTEGER NOT NULL, `mappedIdForRefresh` TEXT NOT NULL, `mappedUserIds` TEXT NOT NULL, PRIMARY KEY(`mappedDeviceId`))");
        db.execute("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)");
        // validateSchema checks this index by name, uniqueness, columns userId and orgId, and
        // ascending order, so renaming it or changing its columns breaks validation.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_ZennonixUserInfo_userId_orgId` ON `ZennonixUserInfo` (`userId`, `orgId`)");
        db.execute("CREATE TABLE IF NOT EXISTS `EngagementStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionStartTime` INTEGER NOT NULL, `statsJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `CrashStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedbackId` INTEGER NOT NULL, `feedInfoJson` TEXT NOT NULL, `guestMam` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`feedbackRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileUri` TEXT NOT NULL, `isLogFile` INTEGER NOT NULL, `isDiagnosticsFile` INTEGER NOT NULL, `isImageFile` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
        db.execute("CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
        // A single row keyed by id 42 holds the identity hash; INSERT OR REPLACE overwrites that
        // row rather than adding a second one.
        db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '604ca822edc81379206ca257df7be2f3')");
    }

    private void handleError(Throwable e) {
    }

    // Compares each expected table layout with the one found in the database
    public static SyncUpdateAction validateSchema(LazyMethodCache db) {
        // Each map's initial capacity equals the table's column count; 32 here matches the 32
        // columns created for this table.
        final HashMap _columnsZennonixDeviceInfo = new HashMap(32);
        // In each ColumnInfo the second argument is 1 only for the column declared PRIMARY KEY in
        // createTables, and the boolean is true for every NOT NULL column.
        _columnsZennonixDeviceInfo.put("uuid", new ColumnInfo("uuid", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("model", new ColumnInfo("model", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("deviceType", new ColumnInfo("deviceType", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("appVersionName", new ColumnInfo("appVersionName", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("appVersionCode", new ColumnInfo("appVersionCode", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("serviceProvider", new ColumnInfo("serviceProvider", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("timeZone", new ColumnInfo("timeZone", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("ram", new ColumnInfo("ram", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("rom", new ColumnInfo("rom", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("osVersion", new ColumnInfo("osVersion", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("screenWidth", new ColumnInfo("screenWidth", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("screenHeight", new ColumnInfo("screenHeight", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixAppVersionId", new ColumnInfo("zennonixAppVersionId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixAppReleaseVersionId", new ColumnInfo("zennonixAppReleaseVersionId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixPlatformId", new ColumnInfo("zennonixPlatformId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixFrameworkId", new ColumnInfo("zennonixFrameworkId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixAaid", new ColumnInfo("zennonixAaid", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixApid", new ColumnInfo("zennonixApid", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixMapId", new ColumnInfo("zennonixMapId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("zennonixRsaKey", new ColumnInfo("zennonixRsaKey", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("isDirty", new ColumnInfo("isDirty", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("isAnonDirty", new ColumnInfo("isAnonDirty", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("isValid", new ColumnInfo("isValid", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("deviceTypeId", new ColumnInfo("deviceTypeId", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("timeZoneId", new ColumnInfo("timeZoneId", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("modelId", new ColumnInfo("modelId", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("deviceId", new ColumnInfo("deviceId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("anonymousId", new ColumnInfo("anonymousId", 0, 1, "TEXT", true, null));
        _columnsZennonixDeviceInfo.put("osVersionId", new ColumnInfo("osVersionId", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("flagTime", new ColumnInfo("flagTime", 0, 1, "INTEGER", true, null));
        _columnsZennonixDeviceInfo.put("os", new ColumnInfo("os", 0, 1, "TEXT", true, null));
        // rowId is the AUTOINCREMENT primary key, so it alone has 1 as its second argument.
        _columnsZennonixDeviceInfo.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        final HashSet _foreignKeysZennonixDeviceInfo = new HashSet(0);
        final HashSet _indicesZennonixDeviceInfo = new HashSet(0);
        final TableInfo _infoZennonixDeviceInfo = new TableInfo("ZennonixDeviceInfo", _columnsZennonixDeviceInfo, _foreignKeysZennonixDeviceInfo, _indicesZennonixDeviceInfo);
        // The stored layout is read back under the same name, and TableInfo.equals decides the
        // match, so any difference in columns, foreign keys or indices counts.
        final TableInfo _existingZennonixDeviceInfo = TableInfo.read(db, "ZennonixDeviceInfo");
        if (!_infoZennonixDeviceInfo.equals(_existingZennonixDeviceInfo)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("ZennonixDeviceInfo(com.zoho.zennonix.core.device.ZennonixDeviceInfo).\n Expected:\n",
                    _infoZennonixDeviceInfo, "\n Found:\n", _existingZennonixDeviceInfo));
        }
        final HashMap _columnsZennonixJwtInfo = new HashMap(7);
        // Here mappedDeviceId has 1 as its second argument because it is this table's declared
        // PRIMARY KEY, and no rowId column exists.
        _columnsZennonixJwtInfo.put("mappedDeviceId", new ColumnInfo("mappedDeviceId", 1, 1, "TEXT", true, null));
        _columnsZennonixJwtInfo.put("authToken", new ColumnInfo("authToken", 0, 1, "TEXT", true, null));
        _columnsZennonixJwtInfo.put("fetchedTimeInMillis", new ColumnInfo("fetchedTimeInMillis", 0, 1, "INTEGER", true, null));
        _columnsZennonixJwtInfo.put("isAnonymous", new ColumnInfo("isAnonymous", 0, 1, "INTEGER", true, null));
        _columnsZennonixJwtInfo.put("anonymousIdTime", new ColumnInfo("anonymousIdTime", 0, 1, "INTEGER", true, null));
        _columnsZennonixJwtInfo.put("mappedIdForRefresh", new ColumnInfo("mappedIdForRefresh", 0, 1, "TEXT", true, null));
        _columnsZennonixJwtInfo.put("mappedUserIds", new ColumnInfo("mappedUserIds", 0, 1, "TEXT", true, null));
        final HashSet _foreignKeysZennonixJwtInfo = new HashSet(0);
        final HashSet _indicesZennonixJwtInfo = new HashSet(0);
        final TableInfo _infoZennonixJwtInfo = new TableInfo("ZennonixJwtInfo", _columnsZennonixJwtInfo, _foreignKeysZennonixJwtInfo, _indicesZennonixJwtInfo);
        final TableInfo _existingZennonixJwtInfo = TableInfo.read(db, "ZennonixJwtInfo");
        if (!_infoZennonixJwtInfo.equals(_existingZennonixJwtInfo)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("ZennonixJwtInfo(com.zoho.zennonix.core.jwt.ZennonixJwtInfo).\n Expected:\n",
                    _infoZennonixJwtInfo, "\n Found:\n", _existingZennonixJwtInfo));
        }
        final HashMap _columnsZennonixUserInfo = new HashMap(10);
        _columnsZennonixUserInfo.put("userId", new ColumnInfo("userId", 0, 1, "TEXT", true, null));
        _columnsZennonixUserInfo.put("appVersionId", new ColumnInfo("appVersionId", 0, 1, "TEXT", true, null));
        _columnsZennonixUserInfo.put("isCurrent", new ColumnInfo("isCurrent", 0, 1, "INTEGER", true, null));
        _columnsZennonixUserInfo.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsZennonixUserInfo.put("zennonixUserId", new ColumnInfo("zennonixUserId", 0, 1, "TEXT", true, null));
        _columnsZennonixUserInfo.put("orgId", new ColumnInfo("orgId", 0, 1, "TEXT", true, null));
        _columnsZennonixUserInfo.put("zennonixOrgId", new ColumnInfo("zennonixOrgId", 0, 1, "TEXT", true, null));
        _columnsZennonixUserInfo.put("fromOldSDK", new ColumnInfo("fromOldSDK", 0, 1, "INTEGER", true, null));
        _columnsZennonixUserInfo.put("isCustomerTracked", new ColumnInfo("isCustomerTracked", 0, 1, "INTEGER", true, null));
        // The only column with false for its boolean, matching userProperties, the one column
        // createTables declares without NOT NULL.
        _columnsZennonixUserInfo.put("userProperties", new ColumnInfo("userProperties", 0, 1, "TEXT", false, null));
        final HashSet _foreignKeysZennonixUserInfo = new HashSet(0);
        // The only table with a non-empty index set; it mirrors the unique index createTables
        // builds on userId and orgId.
        final HashSet _indicesZennonixUserInfo = new HashSet(1);
        _indicesZennonixUserInfo.add(new IndexInfo("index_ZennonixUserInfo_userId_orgId", true, Arrays.asList("userId", "orgId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoZennonixUserInfo = new TableInfo("ZennonixUserInfo", _columnsZennonixUserInfo, _foreignKeysZennonixUserInfo, _indicesZennonixUserInfo);
        final TableInfo _existingZennonixUserInfo = TableInfo.read(db, "ZennonixUserInfo");
        if (!_infoZennonixUserInfo.equals(_existingZennonixUserInfo)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("ZennonixUserInfo(com.zoho.zennonix.core.user.ZennonixUserInfo).\n Expected:\n",
                    _infoZennonixUserInfo, "\n Found:\n", _existingZennonixUserInfo));
        }
        final HashMap _columnsEngagementStats = new HashMap(9);
        _columnsEngagementStats.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("userRowId", new ColumnInfo("userRowId", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("sessionStartTime", new ColumnInfo("sessionStartTime", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("statsJson", new ColumnInfo("statsJson", 0, 1, "TEXT", true, null));
        _columnsEngagementStats.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("retryCount", new ColumnInfo("retryCount", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("firstAttemptTimestamp", new ColumnInfo("firstAttemptTimestamp", 0, 1, "INTEGER", true, null));
        _columnsEngagementStats.put("lastAttemptTimestamp", new ColumnInfo("lastAttemptTimestamp", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysEngagementStats = new HashSet(0);
        final HashSet _indicesEngagementStats = new HashSet(0);
        final TableInfo _infoEngagementStats = new TableInfo("EngagementStats", _columnsEngagementStats, _foreignKeysEngagementStats, _indicesEngagementStats);
        final TableInfo _existingEngagementStats = TableInfo.read(db, "EngagementStats");
        if (!_infoEngagementStats.equals(_existingEngagementStats)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("EngagementStats(com.zoho.zennonix.core.engage.EngagementStats).\n Expected:\n",
                    _infoEngagementStats, "\n Found:\n", _existingEngagementStats));
        }
        final HashMap _columnsNonFatalStats = new HashMap(10);
        _columnsNonFatalStats.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("userRowId", new ColumnInfo("userRowId", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("sessionId", new ColumnInfo("sessionId", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("nonFatalJson", new ColumnInfo("nonFatalJson", 0, 1, "TEXT", true, null));
        _columnsNonFatalStats.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("sessionStartTime", new ColumnInfo("sessionStartTime", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("retryCount", new ColumnInfo("retryCount", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("firstAttemptTimestamp", new ColumnInfo("firstAttemptTimestamp", 0, 1, "INTEGER", true, null));
        _columnsNonFatalStats.put("lastAttemptTimestamp", new ColumnInfo("lastAttemptTimestamp", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysNonFatalStats = new HashSet(0);
        final HashSet _indicesNonFatalStats = new HashSet(0);
        final TableInfo _infoNonFatalStats = new TableInfo("NonFatalStats", _columnsNonFatalStats, _foreignKeysNonFatalStats, _indicesNonFatalStats);
        final TableInfo _existingNonFatalStats = TableInfo.read(db, "NonFatalStats");
        if (!_infoNonFatalStats.equals(_existingNonFatalStats)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("NonFatalStats(com.zoho.zennonix.core.exceptions.NonFatalStats).\n Expected:\n",
                    _infoNonFatalStats, "\n Found:\n", _existingNonFatalStats));
        }
        final HashMap _columnsCrashStats = new HashMap(9);
        _columnsCrashStats.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("userRowId", new ColumnInfo("userRowId", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsCrashStats.put("crashJson", new ColumnInfo("crashJson", 0, 1, "TEXT", true, null));
        _columnsCrashStats.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("sessionStartTime", new ColumnInfo("sessionStartTime", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("retryCount", new ColumnInfo("retryCount", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("firstAttemptTimestamp", new ColumnInfo("firstAttemptTimestamp", 0, 1, "INTEGER", true, null));
        _columnsCrashStats.put("lastAttemptTimestamp", new ColumnInfo("lastAttemptTimestamp", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysCrashStats = new HashSet(0);
        final HashSet _indicesCrashStats = new HashSet(0);
        final TableInfo _infoCrashStats = new TableInfo("CrashStats", _columnsCrashStats, _foreignKeysCrashStats, _indicesCrashStats);
        final TableInfo _existingCrashStats = TableInfo.read(db, "CrashStats");
        if (!_infoCrashStats.equals(_existingCrashStats)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("CrashStats(com.zoho.zennonix.core.exceptions.CrashStats).\n Expected:\n",
                    _infoCrashStats, "\n Found:\n", _existingCrashStats));
        }
        final HashMap _columnsFeedbackEntity = new HashMap(7);
        _columnsFeedbackEntity.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsFeedbackEntity.put("userRowId", new ColumnInfo("userRowId", 0, 1, "INTEGER", true, null));
        _columnsFeedbackEntity.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsFeedbackEntity.put("feedbackId", new ColumnInfo("feedbackId", 0, 1, "INTEGER", true, null));
        _columnsFeedbackEntity.put("feedInfoJson", new ColumnInfo("feedInfoJson", 0, 1, "TEXT", true, null));
        _columnsFeedbackEntity.put("guestMam", new ColumnInfo("guestMam", 0, 1, "TEXT", true, null));
        _columnsFeedbackEntity.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysFeedbackEntity = new HashSet(0);
        final HashSet _indicesFeedbackEntity = new HashSet(0);
        final TableInfo _infoFeedbackEntity = new TableInfo("FeedbackEntity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final TableInfo _existingFeedbackEntity = TableInfo.read(db, "FeedbackEntity");
        if (!_infoFeedbackEntity.equals(_existingFeedbackEntity)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("FeedbackEntity(com.zoho.zennonix.core.feedback.FeedbackEntity).\n Expected:\n",
                    _infoFeedbackEntity, "\n Found:\n", _existingFeedbackEntity));
        }
        // This table has feedbackRowId in place of the deviceRowId and userRowId pair used by the
        // other stats tables.
        final HashMap _columnsAttachmentEntity = new HashMap(7);
        _columnsAttachmentEntity.put("feedbackRowId", new ColumnInfo("feedbackRowId", 0, 1, "INTEGER", true, null));
        _columnsAttachmentEntity.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsAttachmentEntity.put("fileUri", new ColumnInfo("fileUri", 0, 1, "TEXT", true, null));
        _columnsAttachmentEntity.put("isLogFile", new ColumnInfo("isLogFile", 0, 1, "INTEGER", true, null));
        _columnsAttachmentEntity.put("isDiagnosticsFile", new ColumnInfo("isDiagnosticsFile", 0, 1, "INTEGER", true, null));
        _columnsAttachmentEntity.put("isImageFile", new ColumnInfo("isImageFile", 0, 1, "INTEGER", true, null));
        _columnsAttachmentEntity.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysAttachmentEntity = new HashSet(0);
        final HashSet _indicesAttachmentEntity = new HashSet(0);
        final TableInfo _infoAttachmentEntity = new TableInfo("AttachmentEntity", _columnsAttachmentEntity, _foreignKeysAttachmentEntity, _indicesAttachmentEntity);
        final TableInfo _existingAttachmentEntity = TableInfo.read(db, "AttachmentEntity");
        if (!_infoAttachmentEntity.equals(_existingAttachmentEntity)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("AttachmentEntity(com.zoho.zennonix.core.feedback.AttachmentEntity).\n Expected:\n",
                    _infoAttachmentEntity, "\n Found:\n", _existingAttachmentEntity));
        }
        final HashMap _columnsANRStats = new HashMap(10);
        _columnsANRStats.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("userRowId", new ColumnInfo("userRowId", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("timeStamp", new ColumnInfo("timeStamp", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsANRStats.put("anrJson", new ColumnInfo("anrJson", 0, 1, "TEXT", true, null));
        _columnsANRStats.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("sessionStartTime", new ColumnInfo("sessionStartTime", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("retryCount", new ColumnInfo("retryCount", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("firstAttemptTimestamp", new ColumnInfo("firstAttemptTimestamp", 0, 1, "INTEGER", true, null));
        _columnsANRStats.put("lastAttemptTimestamp", new ColumnInfo("lastAttemptTimestamp", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysANRStats = new HashSet(0);
        final HashSet _indicesANRStats = new HashSet(0);
        final TableInfo _infoANRStats = new TableInfo("ANRStats", _columnsANRStats, _foreignKeysANRStats, _indicesANRStats);
        final TableInfo _existingANRStats = TableInfo.read(db, "ANRStats");
        if (!_infoANRStats.equals(_existingANRStats)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("ANRStats(com.zoho.zennonix.core.exceptions.ANRStats).\n Expected:\n",
                    _infoANRStats, "\n Found:\n", _existingANRStats));
        }
        final HashMap _columnsPNStats = new HashMap(7);
        _columnsPNStats.put("rowId", new ColumnInfo("rowId", 1, 1, "INTEGER", true, null));
        _columnsPNStats.put("deviceRowId", new ColumnInfo("deviceRowId", 0, 1, "INTEGER", true, null));
        _columnsPNStats.put("isAnon", new ColumnInfo("isAnon", 0, 1, "INTEGER", true, null));
        _columnsPNStats.put("status", new ColumnInfo("status", 0, 1, "INTEGER", true, null));
        _columnsPNStats.put("timeStamp", new ColumnInfo("timeStamp", 0, 1, "INTEGER", true, null));
        _columnsPNStats.put("notificationId", new ColumnInfo("notificationId", 0, 1, "INTEGER", true, null));
        _columnsPNStats.put("syncFailedCounter", new ColumnInfo("syncFailedCounter", 0, 1, "INTEGER", true, null));
        final HashSet _foreignKeysPNStats = new HashSet(0);
        final HashSet _indicesPNStats = new HashSet(0);
        final TableInfo _infoPNStats = new TableInfo("PNStats", _columnsPNStats, _foreignKeysPNStats, _indicesPNStats);
        final TableInfo _existingPNStats = TableInfo.read(db, "PNStats");
        if (!_infoPNStats.equals(_existingPNStats)) {
            return new SyncUpdateAction(false,
                    org.spongycastle.crypto.digests.a_2.i("PNStats(com.zoho.zennonix.pns.PNStats).\n Expected:\n", _infoPNStats,
                    "\n Found:\n", _existingPNStats));
        }
        // Reached only when all ten comparisons have matched.
        return new SyncUpdateAction(true, null);
    }

    /**
     * Kind 25 holds whatever descriptor the factory builds for the field descriptors of type t.
     */
    public static ValueHolder createForType(int t) {
        return new ValueHolder(DescriptorFactory.create(EntryFieldDescriptors.forType(t)), 25);
    }

    @Override
    public void onFailure(Exception e) {
        // The value must be a ComponentImpl whose record owns the queue shared with the other
        // tasks of that record.
        ComponentImpl task = (ComponentImpl) value;
        ComponentImpl next;
        // The head check, the removal and the peek at the successor all happen under the queue's
        // lock, so no other thread can change the head between them.
        synchronized (task.record.queue) {
            // Only the task at the head of the queue removes itself and resets count; a failing
            // task that is not at the head leaves the queue and count untouched and starts
            // nothing.
            if (task.record.queue.peek() != task) {
                next = null;
            } else {
                task.record.queue.remove();
                CrashRecord record = task.record;
                record.count = 0;
                next = (ComponentImpl) record.queue.peek();
            }
        }

        // Runs after the lock is released, so the failure is delivered and the next task started
        // without holding the queue lock; the exception is set before the successor starts.
        task.source.setException(e);
        if (next != null) {
            next.start();
        }
    }

    public ResourceDetailsFragment getItemAt(int i) {
        ResourceDetailsFragment anchor;
        // Kind 13 indexes the Anchor array, so i must lie in 0 to size − 1; kind 14 ignores i and
        // returns its single Anchor; any other kind returns value itself and also ignores i.
        switch (this.kind) {
            case 13:
                anchor = ((Anchor[]) value)[i];
                break;
            case 14:
                anchor = ((Anchor) value);
                break;
            default:
                anchor = ((ResourceDetailsFragment) value);
        }
        return anchor;
    }

    public ByteBuffer getBuffer2() {
        // Valid only on a holder whose value is an android.media.Image.Plane, as with the two
        // stride getters below.
        return ((Image.Plane) value).getBuffer();
    }

    public String getPrimaryLabel() {
        String str;
        // Kind 28 reads from TouchPathData and every other kind reads from BarcodeParcelable, so a
        // holder of some third kind throws ClassCastException.
        switch (this.kind) {
            case 28:
                str = ((TouchPathData) this.value).primaryLabel;
                break;
            default:
                str = ((BarcodeParcelable) this.value).primaryLabel;
        }
        return str;
    }

    public StateResult acquireResult() {
        Dispatcher dispatcher = Dispatcher.get();
        // State 1 gives a result that is already true and registers nothing.
        if (dispatcher.getState() == 1) {
            return new ImmediateResult(true);
        }

        // Otherwise the caller gets a result that starts as FALSE; the adapter registered with the
        // dispatcher holds both this result and this holder.
        MutableResult result = ChangeFlags.of(Boolean.FALSE);
        dispatcher.register(new ListenerAdapter(result, this));
        return result;
    }

    public int getPixelStride2() {
        return ((Image.Plane) value).getPixelStride();
    }

    public String getSecondaryLabel() {
        String str;
        // Same split as getPrimaryLabel: kind 28 uses TouchPathData, and every other kind uses
        // BarcodeParcelable.
        switch (this.kind) {
            case 28:
                str = ((TouchPathData) this.value).secondaryLabel;
                break;
            default:
                str = ((BarcodeParcelable) this.value).secondaryLabel;
        }
        return str;
    }

    public int getRowStride2() {
        return ((Image.Plane) value).getRowStride();
    }

    /**
     * The value must be a LifecycleOwner; this stops the session it holds.
     */
    public void stopSession() {
        ((LifecycleOwner) value).session.stop();
    }

    public ResultList submitValues(Object cameraImage) {
        // Only for a kind-26 holder; the argument must be a List, or the cast below throws
        // ClassCastException.
        DetectorSource detectorSource = ((DetectorSource) value);
        List list = (List) cameraImage;
        // getClass() throws NullPointerException when no detector is held, so a null value fails
        // here rather than later.
        detectorSource.getClass();

        // The list passed in is set directly as the result of a new ResultList; the detector is
        // not called.
        ResultList arrayList = new ResultList();
        arrayList.setResult(list);

        return arrayList;
    }

    @Override
    public boolean isEnabled() {
        ((HttpRequest) this.value).getClass();
        return false;
    }

    @Override
    public long computeDelta(ComponentHolder start, ComponentHolder end, ComponentHolder initialVelocity) {
        // This and the other transform methods below pass their arguments straight to the
        // HttpRequest built by the kind-16 constructor.
        return ((HttpRequest) this.value).computeDelta(start, end, initialVelocity);
    }

    @Override
    public void onResult(Object obj) {
        // Kinds 20 and 21 ignore the result; every other kind runs value as a Runner, and the
        // result object is never read.
        switch (this.kind) {
            case 20:
                break;
            case 21:
                break;
            default:
                ((Runner) value).run();
                break;
        }
    }

    @Override
    public HeaderMap getHolderValue() {
        // Valid only when value is a HeaderMap; any other value throws ClassCastException.
        return (HeaderMap) this.value;
    }

    @Override
    public ComponentHolder scaleAndApply(long j, ComponentHolder initialState, ComponentHolder initialVelocity, ComponentHolder coefficient) {
        return ((HttpRequest) this.value).scaleAndApply(j, initialState, initialVelocity, coefficient);
    }

    // Closes the held resource; exceptions from close() are rethrown unchecked
    @Override
    public void closeQuietly(Throwable th) {
        try {
            // Kind 20 closes an AnrDao, kind 21 closes an IntTag, and every other kind returns
            // without doing anything; the Throwable argument is not read.
            switch (this.kind) {
                case 20:
                    ((AnrDao) value).close();
                    return;
                case 21:
                    ((IntTag) value).close();
                    return;
                default:
                    return;
            }
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    @Override
    public ComponentHolder applyTransform(long j, ComponentHolder start, ComponentHolder initialVelocity, ComponentHolder expectedChange) {
        return ((HttpRequest) this.value).applyTransform(j, start, initialVelocity, expectedChange);
    }

    @Override
    public ComponentHolder combineValues(ComponentHolder initialVelocity, ComponentHolder expectedChange, ComponentHolder delta) {
        return ((HttpRequest) this.value).combineValues(initialVelocity, expectedChange, delta);
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes through
     * without being declared; the unchecked cast is erased, and the same exception object is
     * thrown unchanged. The RuntimeException return type lets callers write throw rethrow(x), so
     * the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
        throw (T) x;
    }
}
