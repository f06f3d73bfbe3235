/*
 * Contract for anything that exposes a raw, untyped List of items.
 */
package app.image.compose;

import java.util.List;

public interface ItemsProvider {
    List getItems();
}
