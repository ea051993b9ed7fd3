/*
 * A flow whose current value can also be read directly.
 */
package flow.internal;

public interface StateFlow extends Flow {

    Object getValue();
}
