/*
 * Empty abstract base type with no members; subclasses supply any state.
 */
package app.support;

public abstract class BoundingBox {
}
