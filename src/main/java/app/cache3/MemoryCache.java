/*
 * In-memory image cache backed by a size-bounded LRU whose weights are the sizes callers pass in.
 * An entry that fits is kept in the LRU. An entry larger than the whole cache is dropped from
 * memory and written to the delegate. The LRU hands entries it removes to the same delegate
 * through SizedLru, so the delegate receives what memory gives up.
 */
package app.cache3;

import imaging.ScreenState;

import java.util.Map;

public final class MemoryCache implements ImageCache {

    private final Cache delegate;

    private final SizedLru memory;

    /**
     * One stored image with its headers and the size it counts against the LRU budget.
     */
    static final class CacheEntry {

        private final ScreenState data;

        private final Map headers;
        private final long size;

        public CacheEntry(ScreenState data, Map headers, long size) {
            this.data = data;
            this.headers = headers;
            this.size = size;
        }

        public final Map getHeaders() {
            return this.headers;
        }

        public final ScreenState getData() {
            return this.data;
        }

        public final long getSize() {
            return this.size;
        }
    }

    public MemoryCache(long maxSize, Cache delegate) {
        this.delegate = delegate;
        // Passes this so the LRU can reach the delegate; the object is still under construction
        // when it is handed over.
        this.memory = new SizedLru(maxSize, this);
    }

    /**
     * Static accessor that lets SizedLru reach the private delegate.
     */
    public static final Cache getDelegate(MemoryCache memoryCache) {
        return memoryCache.delegate;
    }

    @Override
    public ImageStore.Value get(ImageStore.Key key) {
        CacheEntry entry = (CacheEntry) this.memory.get(key);
        if (entry == null) {
            return null;
        }
        // Builds a fresh Value from the image and headers; the stored size is not exposed.
        return new ImageStore.Value(entry.getData(), entry.getHeaders());
    }

    @Override
    public boolean remove(ImageStore.Key key) {
        // True only if the key had an entry in the LRU.
        return this.memory.remove(key) != null;
    }

    @Override
    public void put(ImageStore.Key key, ScreenState image, Map headers, long size) {
        // Entries larger than the whole cache go straight to the delegate
        if (size <= maxSize()) {
            this.memory.put(key, new CacheEntry(image, headers, size));
        } else {
            // Drops any older in-memory copy so get, which reads the LRU, cannot serve it instead
            // of the new image.
            this.memory.remove(key);
            this.delegate.put(key, image, headers, size);
        }
    }

    @Override
    public void clear() {
        this.memory.evictAll();
    }

    @Override
    public void trimTo(long size) {
        this.memory.trimToSize(size);
    }

    public long maxSize() {
        return this.memory.maxSize();
    }

    @Override
    public long getSize() {
        return this.memory.size();
    }
}
