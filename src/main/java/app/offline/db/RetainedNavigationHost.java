/*
 * A node of type l that answers two y1_2 callbacks. Each callback passes a fresh a_2 callback,
 * built with argument 1 or 2, to m_2.n together with f_2.a. W fails with a NullPointerException
 * while navigationWiring is null.
 */
package app.offline.db;

import k3.m_2;
import k3.y1_2;

import kotlin.Unit;

import ui.layout.l;

import r3.y_2;

import app.offline.db.a_2;
import app.offline.db.f_2;

public final class RetainedNavigationHost extends l implements y1_2 {
   public a_2 navigationWiring;

   @Override
   public final void W(y_2 properties) {
      a_2 callback = new a_2(1);
      m_2.n(this, f_2.a, callback);
      navigationWiring.getClass();
      Unit unit = Unit.INSTANCE;
   }

   @Override
   public final void g0() {
      a_2 callback = new a_2(2);
      m_2.n(this, f_2.a, callback);
   }
}
