package app.init;

import net.rentarex.c0_2;

import e0.c_2;

import app.support.vd_2;

import f0.k1_2;
import f0.m1_2;

import h0.a_2;

public abstract class AppStateInitializer {
   /**
    * Volatile, so a value written on one thread is seen by others without locking.
    */
   public static volatile m1_2 stateHolder;

   static {
      // Registers the default entry when the class is loaded.
      k1_2 registry = k1_2.c;
      a_2 key = vd_2.a();
      c_2 factory = new c_2(3);
      registry.a.g(key, new c0_2(factory, 10));
   }
}
