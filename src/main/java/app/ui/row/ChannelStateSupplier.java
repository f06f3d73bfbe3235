/*
 * No-argument callback that forwards its captured click handler and item to UserItems.onItemClick
 * and returns that result.
 */
package app.ui.row;

import userstate.ArticleId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChannelStateSupplier implements Function0 {
    /**
     * Left non-final, so the item can be swapped before invoke runs.
     */
    public ArticleId.Initial item;
    public final Function1 onClick;

    public ChannelStateSupplier(Function1 onClick, ArticleId.Initial item) {
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        return UserItems.onItemClick(onClick, item);
    }
}
