/*
 * Read-only view of one lazy list item's data, index, key, offset and size.
 */
package ui.lazy;

public interface LazyListItemInfo {
    Object getData();

    int getIndex();

    Object getKey();

    long getOffset_nOcc_ac();

    long getSize_YbymL2g();
}
