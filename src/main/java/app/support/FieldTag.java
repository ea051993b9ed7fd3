/*
 * Marker annotation with no elements; its class object keys encoder field metadata.
 */
package app.support;

public @interface FieldTag {
}
