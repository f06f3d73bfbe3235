/*
 * Size-bounded LRU for MemoryCache entries, weighted by each entry's stored size. Whenever it
 * removes an entry, it writes the old entry into the owning MemoryCache's delegate.
 */
package app.cache3;

import lru.BoundedLruCache;

public final class SizedLru extends BoundedLruCache {
    final MemoryCache memoryCache;

    SizedLru(long maxSize, MemoryCache cache) {
        // Set before super, so the field is already assigned if the base constructor calls
        // overridden methods.
        this.memoryCache = cache;
        super(maxSize);
    }

    @Override
    public void entryRemoved(Object key, Object oldValue, Object newValue) {
        spillEntry((ImageStore.Key) key, (MemoryCache.CacheEntry) oldValue, (MemoryCache.CacheEntry) newValue);
    }

    @Override
    public long sizeOf(Object key, Object value) {
        return entrySize((ImageStore.Key) key, (MemoryCache.CacheEntry) value);
    }

    // Entries leaving the LRU are handed over to the delegate cache
    public void spillEntry(ImageStore.Key key, MemoryCache.CacheEntry oldEntry, MemoryCache.CacheEntry newEntry) {
        // Only oldEntry is used; newEntry is ignored, and the old image, headers and size go to
        // the delegate unchanged.
        MemoryCache.getDelegate(this.memoryCache).put(key, oldEntry.getData(), oldEntry.getHeaders(), oldEntry.getSize());
    }

    public long entrySize(ImageStore.Key key, MemoryCache.CacheEntry entry) {
        // Weight equals the size given at put time; for example, an entry of size 2048 uses 2048
        // of maxSize.
        return entry.getSize();
    }
}
