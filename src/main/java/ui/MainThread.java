package ui;

import android.os.Looper;

public abstract class MainThread {
   // -1 when the main looper's thread cannot be read.
   public static final long mainThreadId;

   static {
      long threadId;
      try {
         // Read once during class initialisation. Any failure is replaced by the -1 sentinel.
         threadId = Looper.getMainLooper().getThread().getId();
      } catch (Exception e) {
         threadId = -1L;
      }

      mainThreadId = threadId;
   }
}
