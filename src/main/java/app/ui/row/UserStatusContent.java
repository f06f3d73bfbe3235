/*
 * Two-argument callback forwarding a captured RowScope, item and flag int, with the Composer and
 * Integer it is given, to UserItems.statusContent.
 */
package app.ui.row;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import userstate.ArticleId;

import kotlin.jvm.functions.Function2;

public final class UserStatusContent implements Function2 {
    /**
     * Left non-final; unlike UserRowContent, no user is captured.
     */
    public ArticleId.Initial item;
    public final RowScope rowScope;
    public final int changedFlags;

    public UserStatusContent(RowScope rowScope, ArticleId.Initial item, int changedFlags) {
        this.rowScope = rowScope;
        this.item = item;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return UserItems.statusContent(rowScope, item, changedFlags, (Composer) o, (Integer) o1);
    }
}
