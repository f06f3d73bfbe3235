/*
 * Two-argument callback that forwards a captured RowScope, item, current user and flag int, plus
 * the Composer and Integer it receives, to UserItems.rowContent.
 */
package app.ui.row;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import userstate.ArticleId;

import kotlin.jvm.functions.Function2;

import io.getstream.chat.android.models.User;

public final class UserRowContent implements Function2 {
    public ArticleId.Initial item;
    /**
     * The RowScope captured at construction is the one rowContent receives, whenever invoke runs.
     */
    public final RowScope rowScope;
    public final User currentUser;
    public final int changedFlags;

    public UserRowContent(RowScope rowScope, ArticleId.Initial item, User currentUser, int changedFlags) {
        this.rowScope = rowScope;
        this.item = item;
        this.currentUser = currentUser;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return UserItems.rowContent(rowScope, item, currentUser, changedFlags, (Composer) o, (Integer) o1);
    }
}
