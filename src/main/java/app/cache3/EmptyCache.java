/*
 * Cache that keeps nothing: reads always miss, removals report false, and writes and clears do
 * nothing.
 */
package app.cache3;

import imaging.ScreenState;

import java.util.Map;

public final class EmptyCache implements Cache {
    @Override
    public ImageStore.Value get(ImageStore.Key key) {
        // Every lookup misses, whatever was put before.
        return null;
    }

    @Override
    public boolean remove(ImageStore.Key key) {
        return false;
    }

    @Override
    public void put(ImageStore.Key key, ScreenState image, Map headers, long size) {
    }

    @Override
    public void clear() {
    }
}
