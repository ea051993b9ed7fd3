/*
 * Abstract result exposing an Integer label index and a Point2 location.
 */
package app.support;

import app.geometry.Point2;

public abstract class Prediction {
    public abstract Integer getLabelIndex();

    public abstract Point2 getLocation();
}
