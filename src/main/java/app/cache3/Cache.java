/*
 * Keyed store of images with their headers and size that can be read, removed and cleared.
 */
package app.cache3;

import imaging.ScreenState;

import java.util.Map;

public interface Cache {
    ImageStore.Value get(ImageStore.Key key);

    boolean remove(ImageStore.Key key);

    void put(ImageStore.Key key, ScreenState image, Map headers, long size);

    void clear();
}
