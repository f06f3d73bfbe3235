/*
 * Callback applied to a LazyListScope: it forwards the captured items, loading flag and three
 * content lambdas, together with that scope, to ListItems.lazyListContent and returns its result.
 */
package app.ui.row;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class LazyListContent implements Function1 {
    public final List items;
    public final boolean showLoading;
    /**
     * Takes three arguments, unlike the two-argument loading and footer slots.
     */
    public final Function3 itemContent;
    public final Function2 loadingContent;
    public final Function2 footerContent;

    public LazyListContent(List items, boolean showLoading, Function3 itemContent, Function2 loadingContent, Function2 footerContent) {
        this.items = items;
        this.showLoading = showLoading;
        this.itemContent = itemContent;
        this.loadingContent = loadingContent;
        this.footerContent = footerContent;
    }

    @Override
    public final Object invoke(Object o) {
        // The sole argument must be a LazyListScope; any other type fails the cast with
        // ClassCastException.
        return ListItems.lazyListContent(items, showLoading, itemContent, loadingContent, footerContent, (LazyListScope) o);
    }
}
