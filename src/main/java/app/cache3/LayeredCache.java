/*
 * Two-level image store where lookups try the memory level first and fall back to disk. Writes go
 * only to the memory level. Removal and clearing act on both levels, while trimming and size
 * reporting only touch memory. One lock serializes every operation, so a read never observes the
 * two levels halfway through another call.
 */
package app.cache3;

import kotlin.Unit;

public final class LayeredCache implements ImageStore {
    private final Cache disk;

    private final ImageCache memory;

    private final Object lock = new Object();

    public LayeredCache(ImageCache memory, Cache disk) {
        this.memory = memory;
        this.disk = disk;
    }

    @Override
    public ImageStore.Value get(ImageStore.Key key) {
        ImageStore.Value value;
        synchronized (this.lock) {
            ImageStore.Value memoryValue = this.memory.get(key);
            // A memory hit wins even if disk also holds the key; disk is asked only on a memory
            // miss.
            value = memoryValue == null ? this.disk.get(key) : memoryValue;
            // Images that cannot be shared are dropped from the cache once handed out
            if (value != null && !value.getImage().isShareable()) {
                // remove takes the same lock again; Java monitors are reentrant, so this nested
                // call does not block itself.
                remove(key);
            }
        }
        return value;
    }

    public boolean remove(ImageStore.Key key) {
        boolean removed;
        synchronized (this.lock) {
            // Both levels are called into separate variables so disk removal still runs when
            // memory already removed the key, which a short-circuiting || would skip.
            boolean removedFromMemory = this.memory.remove(key);
            boolean removedFromDisk = this.disk.remove(key);
            removed = removedFromMemory || removedFromDisk;
        }
        return removed;
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.memory.clear();
            this.disk.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void trimTo(long size) {
        synchronized (this.lock) {
            this.memory.trimTo(size);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void put(ImageStore.Key key, ImageStore.Value data) {
        synchronized (this.lock) {
            long size = data.getImage().getSize();
            // Rejects a negative size before anything is stored; zero is accepted.
            if (size < 0) {
                throw new IllegalStateException(("Image size must be non-negative: " + size).toString());
            }
            // Disk is not written here; the value goes only to the memory level.
            this.memory.put(key, data.getImage(), data.getHeaders(), size);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public long getSize() {
        long size;
        synchronized (this.lock) {
            // Only the memory level is counted; disk contents are not included.
            size = this.memory.getSize();
        }
        return size;
    }
}
