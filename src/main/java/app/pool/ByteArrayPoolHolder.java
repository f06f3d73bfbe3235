/*
 * Exposes one shared pool, a ByteArrayPool created with the argument 128, whose newInstance makes
 * fresh 4096-byte arrays.
 */
package app.pool;

public abstract class ByteArrayPoolHolder {
    private static final PooledResource sharedPool = new ByteArrayPool(128) {
        @Override
        protected byte[] newInstance() {
            return new byte[4096];
        }
    };

    public static final PooledResource getSharedPool() {
        return sharedPool;
    }
}
