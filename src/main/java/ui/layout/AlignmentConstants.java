/*
 * Holds shared alignment instances as bias pairs on a -1 to 1 scale, horizontal first then
 * vertical, where -1 puts content at the start or top, 0 centres it and 1 puts it at the end or
 * bottom.
 */
package ui.layout;

public final class AlignmentConstants {

    public static final BiasAlignment topStart = new BiasAlignment(-1.0f, -1.0f);

    public static final BiasAlignment topCenter = new BiasAlignment(0.0f, -1.0f);

    public static final BiasAlignment topEnd = new BiasAlignment(1.0f, -1.0f);

    public static final BiasAlignment centerStart = new BiasAlignment(-1.0f, 0.0f);

    public static final BiasAlignment center = new BiasAlignment(0.0f, 0.0f);

    public static final BiasAlignment centerEnd = new BiasAlignment(1.0f, 0.0f);

    public static final BiasAlignment bottomStart = new BiasAlignment(-1.0f, 1.0f);

    public static final BiasAlignment bottomCenter = new BiasAlignment(0.0f, 1.0f);

    public static final BiasAlignment bottomEnd = new BiasAlignment(1.0f, 1.0f);

    public static final VerticalBias verticalTop = new VerticalBias(-1.0f);

    public static final VerticalBias verticalCenter = new VerticalBias(0.0f);

    public static final HorizontalBias horizontalStart = new HorizontalBias(-1.0f);

    static {
        // Builds a centred HorizontalBias at class load without keeping a reference to it.
        new HorizontalBias(0.0f);
    }
}
