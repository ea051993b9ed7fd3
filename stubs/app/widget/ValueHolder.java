// Stand-in for a library holder of one value.
package app.widget;

public class ValueHolder {
    public Object value;
}
