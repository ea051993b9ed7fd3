/*
 * Runtime annotation whose single flag, false unless set, allows unsafe non-ASCII values.
 */
package nonascii;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NonAsciiFlag {
   boolean allowUnsafeNonAsciiValues() default false;
}
