/*
 * Maps fl.b_2 ordinals 0 to 3 onto switch case numbers 1 to 4.
 */
package biometric;

public abstract class FormatSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[fl.b_2.values().length];
        iArr[0] = 1;
        iArr[1] = 2;
        iArr[2] = 3;
        iArr[3] = 4;
        $EnumSwitchMapping$0 = iArr;
    }
}
