/*
 * Runtime annotation carrying a required array of name strings.
 */
package typeinfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamesAnnotation {
   String[] names();
}
