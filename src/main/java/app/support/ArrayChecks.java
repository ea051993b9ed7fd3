/*
 * Checks that the first i slots of an array hold no null and throws NullPointerException at the
 * first null index it meets.
 */
package app.support;

import kotlin.collections.c_2;

/**
 * Simple static checks.
 */
public abstract class ArrayChecks {

  public static void checkNotNullElements(int i, Object[] elements) {
    for (int index = 0; index < i; index++) {
      Object object = elements[index];
      if (object == null) {
        throw new NullPointerException(c_2.m(index, "at index "));
      }
    }
  }

}
