package app.support;

/**
 * Abstract marker type.
 */
public abstract class AbstractMarker {
}
