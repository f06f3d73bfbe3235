/*
 * Scales longs by one million in each direction, rounding up when dividing.
 */
package app.timing2;

import app.helpers.CollectionUtils;

import java.util.List;

public abstract class TimeConversions {
   private static final List FEATURE_FLAGS = CollectionUtils.listOf("TransformOriginInterruptionHandling");

   public static final long toNanos(long $this$toNanos) {
      // Example: 3 becomes 3,000,000.
      return $this$toNanos * 1000000L;
   }

   public static final long toMillisCeil(long $this$toMillisCeil) {
      // Ceiling division: 1 gives 1, 1,000,000 gives 1, 1,000,001 gives 2, and 0 gives 0.
      return ($this$toMillisCeil + 999999) / 1000000;
   }
}
