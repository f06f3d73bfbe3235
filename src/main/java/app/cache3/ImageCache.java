/*
 * Same contract as Cache, plus reporting the total stored size and trimming down to a given size.
 */
package app.cache3;

import imaging.ScreenState;

import java.util.Map;

public interface ImageCache {
    ImageStore.Value get(ImageStore.Key key);

    boolean remove(ImageStore.Key key);

    void put(ImageStore.Key key, ScreenState image, Map headers, long size);

    void clear();

    void trimTo(long size);

    long getSize();
}
