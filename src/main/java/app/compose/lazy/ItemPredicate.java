package app.compose.lazy;

import androidx.compose.foundation.lazy.LazyListItemInfo;

/**
 * Condition tested against a lazy list item.
 */
public interface ItemPredicate {

    /**
     * Returns whether {@code itemInfo} matches this predicate.
     */
    boolean matches(LazyListItemInfo itemInfo);
}
