/*
 * Kotlin Function0 that returns a Long time. DEFAULT is a holder rather than a TimeSource itself;
 * call DEFAULT.getDefault() to get the system clock source.
 */
package app.media.callbacks;

import kotlin.jvm.functions.Function0;

public interface TimeSource extends Function0<Long> {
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
