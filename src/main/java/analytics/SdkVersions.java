/*
 * Defines nine fixed ZennonixMigration constants, each created once in the static initializer.
 */
package analytics;

public abstract class SdkVersions {
    public static final ZennonixMigration LEVEL_1;
    public static final ZennonixMigration LEVEL_2;
    public static final ZennonixMigration LEVEL_3;
    public static final ZennonixMigration LEVEL_4;
    public static final ZennonixMigration LEVEL_5;
    public static final ZennonixMigration LEVEL_6;
    public static final ZennonixMigration LEVEL_7;
    public static final ZennonixMigration LEVEL_8;
    public static final ZennonixMigration LEVEL_9;

    static {
        // Every level n is built from the arguments (n, n + 1, n - 1); for example LEVEL_3 is (3,
        // 4, 2) and LEVEL_9 is (9, 10, 8), so consecutive levels chain from one number to the
        // next.
        LEVEL_1 = new ZennonixMigration(1, 2, 0);
        LEVEL_2 = new ZennonixMigration(2, 3, 1);
        LEVEL_3 = new ZennonixMigration(3, 4, 2);
        LEVEL_4 = new ZennonixMigration(4, 5, 3);
        LEVEL_5 = new ZennonixMigration(5, 6, 4);
        LEVEL_6 = new ZennonixMigration(6, 7, 5);
        LEVEL_7 = new ZennonixMigration(7, 8, 6);
        LEVEL_8 = new ZennonixMigration(8, 9, 7);
        LEVEL_9 = new ZennonixMigration(9, 10, 8);
    }
}
