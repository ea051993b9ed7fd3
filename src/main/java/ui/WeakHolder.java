/*
 * WeakReference subclass adding nothing: the referent may be collected once it is only weakly
 * reachable.
 */
package ui;

import java.lang.ref.WeakReference;

public final class WeakHolder extends WeakReference {
   public WeakHolder(Object referent) {
      super(referent);
   }
}
