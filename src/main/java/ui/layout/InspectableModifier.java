/*
 * A single modifier element that stores an inspection function and inspector info, taking all and
 * foldIn from ModifierElement.
 */
package ui.layout;

import e1.t_2;

import kotlin.jvm.functions.Function1;

public final class InspectableModifier implements ModifierElement {

    public final Function1 inspect;

    public final t_2 inspectorInfo;

    public InspectableModifier(Function1 inspect, t_2 inspectorInfo) {
        this.inspect = inspect;
        this.inspectorInfo = inspectorInfo;
    }
}
