/*
 * Emits composable content. It works out which of its three arguments changed, then provides two
 * values to the wrapper: timeoutMillis wrapped in q_2, and the current d1_2.a value merged with
 * content. Finally it registers a restart lambda.
 */
package app.offline.db;

import kotlin.jvm.functions.Function2;

import t1.d1_2;
import t1.i_2;

import t2.q_2;

import u3.i0_2;
import u3.s_2;
import u3.t_2;

import y1.d0_2;
import y1.j_2;
import y1.x1_2;

public abstract class ComposableHelper {
   public static final t_2 defaultProvider = new t_2(new s_2());

   public static final void Content(long timeoutMillis, i0_2 content, Function2 wrapper, y1.s_2 composer, int flags) {
      composer.d0(-684938728);
      // Records which arguments changed, then runs the body or skips it.
      int changed;
      // Each argument owns a bit pair: 6 for timeoutMillis, 0x30 for content and 0x180 for
      // wrapper. When the caller left a pair clear, the composer is asked, and the higher bit
      // marks a change.
      if ((flags & 6) == 0) {
         changed = (composer.e(timeoutMillis) ? 4 : 2) | flags;
      } else {
         changed = flags;
      }
      if ((flags & 0x30) == 0) {
         changed |= composer.f(content) ? 32 : 16;
      }
      if ((flags & 0x180) == 0) {
         changed |= composer.h(wrapper) ? 256 : 128;
      }
      // The second argument is false only when all three arguments were reported unchanged and bit
      // 1 is clear. For example, changed = 0x92 gives 0x92 & 0x93 = 146.
      if (composer.R(changed & 1, (changed & 0x93) != 146)) {
         p.s_2[] values = new p.s_2[2];
         d0_2 local = d1_2.a;
         i0_2 merged = ((i0_2) composer.j(local)).c(content);
         values[0] = i_2.a.a(new q_2(timeoutMillis));
         values[1] = local.a(merged);
         // This shifts the wrapper's bit pair from 0x180 down to 0x30. For example, changed =
         // 0x124 gives 0x24, masked to 0x20, then 0x28 after OR with 8.
         j_2.b(values, wrapper, composer, changed >> 3 & 0x70 | 8);
      } else {
         composer.U();
      }
      x1_2 scope = composer.s();
      if (scope != null) {
         scope.d = new ComposableContentLambda(timeoutMillis, content, wrapper, flags);
      }
   }
}
