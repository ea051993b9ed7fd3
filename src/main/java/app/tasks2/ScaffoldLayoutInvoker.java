/*
 * Takes one of three roles chosen by kind: kinds 0 and 1 are recomposition lambdas that call a
 * scaffold composable with stored arguments, and kind 2 is the measure policy that lays out a
 * scaffold. In kind 2 the top bar, snackbar, floating button, bottom bar and main content are
 * subcomposed and measured in that order. The button and bottom bar sizes feed the snackbar offset
 * and the content padding. That padding goes into a shared PaddingState before the main content is
 * subcomposed, and ScaffoldMeasureBlock receives every placeable and offset for placement.
 */
package app.tasks2;

import app.compose.SlotRenderer;

import app.geometry.Placement;

import app.core2.MeasureResult;
import app.core2.MeasureScope;
import app.core2.Measurable;
import app.core2.Placeable;

import app.layout.measure.Constraints;
import app.layout.measure.ConstraintsUtil;
import app.layout.measure.LayoutDirection;

import app.layout.state.ItemTransform;
import app.layout.state.PaddingState;
import app.layout.state.ScaffoldMeasureBlock;
import app.layout.state.ScaffoldSpacing;

import app.runtime.ChangeFlags;
import app.runtime.Composer;

import app.support.ScaffoldContent;

import app.tasks.ScaffoldHost;
import app.tasks3.ScaffoldDimensions;

import ui.layout.BiasAlignment;
import ui.layout.Modifier;
import ui.layout.insets.InsetsProvider;
import ui.layout.insets.PaddingValues;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScaffoldLayoutInvoker implements Function2 {

    /**
     * 0 calls layoutBars, 1 calls invokeLayout, and 2 or any other value runs the measure policy.
     */
    public final int kind;
    public final Object owner;
    public final Object topBar;
    public final Object body;
    public final Object bottomBar;
    public final Object snackbar;
    public final Object fab;
    public final Object content;
    public final int flags;

    /**
     * Used for kinds 0 and 1. The six middle arguments are stored in order into topBar, body,
     * bottomBar, snackbar, fab and content, whatever the parameters are called.
     */
    public ScaffoldLayoutInvoker(Object owner, Object columnIndex, Object totalHeightPx, Object timeMinutes, Object gutterPx, Object leftPaddingPx, Object slots, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.topBar = columnIndex;
        this.body = totalHeightPx;
        this.bottomBar = timeMinutes;
        this.snackbar = gutterPx;
        this.fab = leftPaddingPx;
        this.content = slots;
        this.flags = flags;
    }

    /**
     * In kind 2 the fields do not hold what their names say: content holds the top bar slot,
     * topBar the snackbar slot, body the button slot, bottomBar the bottom bar slot, snackbar the
     * PaddingState and fab the main content.
     */
    public ScaffoldLayoutInvoker(InsetsProvider insets, Function2 content, Function2 topBar, Function2 snackbar, int changedFlags, Function2 fab, PaddingState bottomBar, Function2 main) {
        kind = 2;
        this.owner = insets;
        this.content = content;
        this.topBar = topBar;
        this.body = snackbar;
        this.flags = changedFlags;
        this.bottomBar = fab;
        this.snackbar = bottomBar;
        this.fab = main;
    }

    @Override
    public final Object invoke(Object composer2, Object flags) {
        switch (kind) {
            case 1: {
                Composer composer = (Composer) composer2;
                SlotRenderer composer3 = (SlotRenderer) owner;
                ((Integer) flags).intValue();
                // Flags pass through changedFlags first and then get the lowest bit set; kind 0
                // sets that bit before the call instead.
                int $changed = ChangeFlags.changedFlags(this.flags) | 1;
                composer3.invokeLayout(topBar, body, bottomBar, snackbar, fab, content, composer, $changed);
                return Unit.INSTANCE;
            }
            default: {
                MeasureScope measureScope = (MeasureScope) composer2;
                // For the measure policy the arguments are the MeasureScope and the incoming
                // Constraints, unpacked here to its packed long.
                long layoutDirection = ((Constraints) flags).value;

                InsetsProvider rowsIndex = (InsetsProvider) owner;

                int columnIndex = Constraints.maxWidth(layoutDirection);
                int totalHeightPx = Constraints.maxHeight(layoutDirection);
                long modelIndex = Constraints.create(layoutDirection, 0, 0, 0, 0, 10);
                // Start, end and bottom insets in pixels; start and end are resolved for the
                // current layout direction.
                int gutterPx = rowsIndex.startInset(measureScope, measureScope.getLayoutDirection());
                int leftPaddingPx = rowsIndex.endInset(measureScope, measureScope.getLayoutDirection());
                int slots = rowsIndex.bottomInset(measureScope);
                // Each slot must emit at least one measurable, since first throws on an empty
                // list; only the first one is measured.
                Measurable topBarPlaceable = (Measurable) CollectionsKt.first(measureScope.subcompose(ItemTransform.TopBar, (Function2) content));
                Placeable placeable = topBarPlaceable.measure(modelIndex);
                Measurable snackbarPlaceable = (Measurable) CollectionsKt.first(measureScope.subcompose(ItemTransform.Snackbar, (Function2) topBar));
                // Snackbar and button share constraints built from modelIndex, with both side
                // insets and the bottom inset passed negated to deflate.
                Placeable placeable2 = snackbarPlaceable.measure(ConstraintsUtil.deflate(modelIndex, -gutterPx - leftPaddingPx, -slots));
                Measurable mainPlaceable = (Measurable) CollectionsKt.first(measureScope.subcompose(ItemTransform.Fab, (Function2) body));
                Placeable placeable3 = mainPlaceable.measure(ConstraintsUtil.deflate(modelIndex, -gutterPx - leftPaddingPx, -slots));
                // A button measuring 0 by 0 counts as absent, which leaves fabPosition null and
                // drops the button offset below.
                boolean fabEmpty = placeable3.width == 0 && placeable3.height == 0;
                int fabPlacementMode = this.flags;
                int measuredLeft = 0;
                Placement fabPosition = fabEmpty ? null : new Placement();
                if (fabPosition != null) {
                    int y = placeable3.height;
                    // y holds the button's height here, not a coordinate; it is read back below to
                    // stack the offsets.
                    fabPosition.y = y;
                    // Mode 0 puts the button at the start edge, modes 2 and 3 at the end edge, any other mode centres it
                    if (fabPlacementMode == 0) {
                        if (measureScope.getLayoutDirection() == LayoutDirection.Ltr) {
                            measuredLeft = measureScope.roundToPx(ScaffoldSpacing.spacing) + gutterPx;
                        } else {
                            measuredLeft = columnIndex - measureScope.roundToPx(ScaffoldSpacing.spacing) - placeable3.width - leftPaddingPx;
                        }
                    } else if (fabPlacementMode == 2 || fabPlacementMode == 3) {
                        if (measureScope.getLayoutDirection() != LayoutDirection.Ltr) {
                            measuredLeft = measureScope.roundToPx(ScaffoldSpacing.spacing) + gutterPx;
                        } else {
                            // Example: width 1080, spacing rounding to 48, button width 168, end
                            // inset 0 gives 1080 - 48 - 168 - 0 = 864.
                            measuredLeft = columnIndex - measureScope.roundToPx(ScaffoldSpacing.spacing) - placeable3.width - leftPaddingPx;
                        }
                    } else {
                        // Example: width 1080, button width 168, insets 0 and 0 gives (1080 - 168
                        // + 0 - 0) / 2 = 456.
                        measuredLeft = ((columnIndex - placeable3.width) + gutterPx - leftPaddingPx) / 2;
                    }
                    fabPosition.x = measuredLeft;
                }
                Measurable bottomPlaceable = (Measurable) CollectionsKt.first(measureScope.subcompose(ItemTransform.BottomBar, (Function2) bottomBar));
                Placeable placeable4 = bottomPlaceable.measure(modelIndex);
                // A 0 by 0 bottom bar counts as absent, and the bottom inset then stands in for
                // its height in the offsets and padding.
                boolean bottomBarEmpty = placeable4.width == 0 && placeable4.height == 0;
                // Button height plus spacing plus either the bottom inset or the bottom bar
                // height; null when there is no button.
                Integer systemBarsInsets = null;
                if (fabPosition != null) {
                    int fieldValue = fabPosition.y;
                    // Example: button 168, spacing 48 and bottom inset 63 give 279; in another
                    // mode with a 240 bottom bar it is 168 + 240 + 48 = 456.
                    if (fabPlacementMode == 3 || bottomBarEmpty) {
                        systemBarsInsets = Integer.valueOf((measureScope.roundToPx(ScaffoldSpacing.spacing) + fieldValue) + rowsIndex.bottomInset(measureScope));
                    } else {
                        systemBarsInsets = Integer.valueOf(fieldValue + placeable4.height + measureScope.roundToPx(ScaffoldSpacing.spacing));
                    }
                }
                // The snackbar sits above the button, else above the bottom bar, else above the bottom inset
                int snackbarOffset = 0;
                // Stays 0 when the snackbar measures 0 high. Example with no button, a 240 bottom
                // bar and a 144 snackbar: 240 + 144 = 384.
                if (placeable2.height != 0) {
                    snackbarOffset = (systemBarsInsets == null ? (!bottomBarEmpty ? Integer.valueOf(placeable4.height) : null) != null ? Integer.valueOf(placeable4.height) : Integer.valueOf(rowsIndex.bottomInset(measureScope)) : systemBarsInsets).intValue() + placeable2.height;
                }
                // Top padding uses the top bar height, or the top inset when the top bar is 0 by
                // 0; every size is converted from pixels to dp.
                float top = ((placeable.width != 0 || placeable.height != 0) ? measureScope.toDp(placeable.height) : measureScope.toDp(rowsIndex.topInset(measureScope)));
                float bottom = (bottomBarEmpty ? measureScope.toDp(rowsIndex.bottomInset(measureScope)) : measureScope.toDp(placeable4.height));
                // In RTL the end inset fills the first padding slot and the start inset the third.
                float start = (measureScope.getLayoutDirection() == LayoutDirection.Ltr ?
                        measureScope.toDp(rowsIndex.startInset(measureScope, measureScope.getLayoutDirection())) :
                        measureScope.toDp(rowsIndex.endInset(measureScope, measureScope.getLayoutDirection())));
                float end = (measureScope.getLayoutDirection() == LayoutDirection.Ltr ?
                        measureScope.toDp(rowsIndex.endInset(measureScope, measureScope.getLayoutDirection())) :
                        measureScope.toDp(rowsIndex.startInset(measureScope, measureScope.getLayoutDirection())));
                // The padding is written to the PaddingState before the main content is
                // subcomposed, so the content composed next reads this pass's values.
                PaddingValues paddingValues = new PaddingValues(start, top, end, bottom);
                ((PaddingState) snackbar).contentPadding.setValue(paddingValues);
                Measurable mainContent = (Measurable) CollectionsKt.first(measureScope.subcompose(ItemTransform.MainContent, (Function2) fab));
                // Main content gets the same constraints as the bars, not reduced by them; the bar
                // sizes reach it only through the padding.
                Placeable placeable5 = mainContent.measure(modelIndex);
                // The scaffold takes the full maximum width and height, and ScaffoldMeasureBlock
                // places each part.
                return MeasureResult.layout(measureScope, columnIndex, totalHeightPx, new ScaffoldMeasureBlock(placeable5, placeable, placeable2, columnIndex, rowsIndex, measureScope, totalHeightPx, snackbarOffset, placeable4, fabPosition, placeable3, systemBarsInsets));
            }
            case 0: {
                Composer composer = (Composer) composer2;
                // Fails with NullPointerException when the second argument is null.
                flags.getClass();
                ScaffoldContent.layoutBars(
                        (ScaffoldHost) owner,
                        (ScaffoldDimensions) topBar,
                        (Modifier) body,
                        (BiasAlignment) bottomBar,
                        (Function1) snackbar,
                        (Function1) fab,
                        (Function2) content,
                        composer,
                        ChangeFlags.changedFlags(this.flags | 1)
                );
                return Unit.INSTANCE;
            }
        }
    }
}
