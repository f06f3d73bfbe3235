/*
 * TimeSource backed by System.currentTimeMillis, boxed to Long on each call, with one shared
 * instance.
 */
package app.media.callbacks;

final class SystemTimeSource implements TimeSource {
   public static final SystemTimeSource instance = new SystemTimeSource();

   @Override
   public final Long invoke() {
      return System.currentTimeMillis();
   }
}
