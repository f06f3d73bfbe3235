/*
 * Connection resource released through Closeable's close(), so try-with-resources applies.
 */
package connection;

import java.io.Closeable;

public interface ManagedResource extends Closeable {
}
