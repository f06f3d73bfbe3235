package app.media.callbacks;

import app.core.fn.ActionCallback;

public interface TimeSource extends ActionCallback {
   /**
    * DEFAULT is the holder, not a clock. Call getDefault() to get the system clock.
    */
   TimeSourceHolder DEFAULT = TimeSourceHolder.instance;

   final class TimeSourceHolder {
      static final TimeSourceHolder instance = new TimeSourceHolder();
      private static final TimeSource systemTime = SystemTimeSource.instance;

      private TimeSourceHolder() {}

      public final TimeSource getDefault() {
         return systemTime;
      }
   }
}
