/*
 * Extends TimeSource with a timer query, a start/shutdown lifecycle and a static elapsed-time
 * helper.
 */
package timing;

public interface Recorder extends TimeSource {
    BaseQuery timer();

    void start();

    void shutdown();

    abstract class RecorderUtil {
        public static long currentElapsed(Recorder $this) {
            return $this.timer().elapsed();
        }
    }
}
