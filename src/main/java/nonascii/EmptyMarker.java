/*
 * Member-less marker annotation retained at run time for reflective lookup.
 */
package nonascii;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EmptyMarker {
}
