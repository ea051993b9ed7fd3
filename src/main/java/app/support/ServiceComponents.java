/*
 * Immutable holder of six typed components, copied from a ComponentsBuilder.
 */
package app.support;

import builders.ComponentsBuilder;

public final class ServiceComponents {

    public final PrimaryComponent firstComponent;

    public final SecondaryComponent secondComponent;

    public final TertiaryComponent thirdComponent;

    public final QuaternaryComponent fourthComponent;

    public final QuinaryComponent fifthComponent;

    public final SenaryComponent sixthComponent;

    /**
     * Casts each builder slot to its field type. A slot of the wrong type throws
     * ClassCastException here, and a null slot stays null.
     */
    public ServiceComponents(ComponentsBuilder builder) {
        this.firstComponent = (PrimaryComponent) builder.first;
        this.secondComponent = (SecondaryComponent) builder.second;
        this.thirdComponent = (TertiaryComponent) builder.third;
        this.fourthComponent = (QuaternaryComponent) builder.fourth;
        this.fifthComponent = (QuinaryComponent) builder.fifth;
        this.sixthComponent = (SenaryComponent) builder.sixth;
    }
}
