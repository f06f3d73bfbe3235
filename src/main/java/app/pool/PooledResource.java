/*
 * Declares a Closeable pool contract of acquire, release and dispose, with DefaultImpls.close
 * making close just call dispose.
 */
package app.pool;

import java.io.Closeable;

public interface PooledResource extends Closeable {
    Object acquire();

    void release(Object obj);

    void dispose();

    abstract class DefaultImpls {
        // closing a pool disposes it
        public static void close(PooledResource pooledResource) {
            pooledResource.dispose();
        }
    }
}
