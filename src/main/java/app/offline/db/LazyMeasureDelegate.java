/*
 * Wraps a c1_2 in the state holder that j_2.l returns. Each of the four measuring methods reads
 * that holder at call time and passes its density and direction arguments straight to whatever
 * c1_2 it then holds.
 */
package app.offline.db;

import f4.c_2;
import f4.m_2;

import ui.layout.insets.c1_2;

import y1.j_2;
import y1.m1_2;

// Forwards every call to the value currently held in state.
public final class LazyMeasureDelegate implements c1_2 {
   public final m1_2 delegate;

   @Override
   public final int a(c_2 density) {
      return ((c1_2) this.delegate.getValue()).a(density);
   }

   @Override
   public final int b(c_2 density, m_2 direction) {
      return ((c1_2) this.delegate.getValue()).b(density, direction);
   }

   @Override
   public final int c(c_2 density) {
      return ((c1_2) this.delegate.getValue()).c(density);
   }

   @Override
   public final int d(c_2 density, m_2 direction) {
      return ((c1_2) this.delegate.getValue()).d(density, direction);
   }

   public LazyMeasureDelegate(c1_2 measurable) {
      this.delegate = j_2.l(measurable);
   }
}
