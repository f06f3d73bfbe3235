/*
 * Write-through stage that forwards every put to the delegate. Reads always miss, and removal,
 * clearing, trimming and size do nothing or report zero.
 */
package app.cache3;

import imaging.ScreenState;

import java.util.Map;

public final class NoReadCache implements ImageCache {
    private final Cache delegate;

    public NoReadCache(Cache delegate) {
        this.delegate = delegate;
    }

    @Override
    public ImageStore.Value get(ImageStore.Key key) {
        return null;
    }

    @Override
    public boolean remove(ImageStore.Key key) {
        // Reports false even if the delegate holds the key, because nothing is kept at this level.
        return false;
    }

    @Override
    public void put(ImageStore.Key key, ScreenState image, Map headers, long size) {
        this.delegate.put(key, image, headers, size);
    }

    @Override
    public void clear() {
    }

    @Override
    public void trimTo(long size) {
    }

    @Override
    public long getSize() {
        return 0L;
    }
}
