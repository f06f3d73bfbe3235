package app.helpers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/**
 * Adds an item to the list only if [condition] is true.
 *
 * @param condition whether the item is added.
 * @param key a stable and unique key representing the item. Using the same key for multiple items
 * in the list is not allowed. Type of the key should be saveable via Bundle on Android.
 * If null is passed the position in the list will represent the key. When you specify the key
 * the scroll position will be maintained based on the key, which means if you add/remove items
 * before the current visible item the item with the given key will be kept as the first visible one.
 * @param contentType the type of the content of this item. The item compositions of the same type
 * could be reused more efficiently.
 */
fun LazyListScope.itemIf(
    condition: Boolean,
    key: Any? = null,
    contentType: Any? = null,
    content: @Composable LazyItemScope.() -> Unit
) {
    // When false, nothing is emitted, so the key is not reserved.
    if (condition) {
        item(key = key, contentType = contentType, content = content)
    }
}
