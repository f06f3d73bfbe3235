/*
 * Two-argument callback that passes its captured item, user, click handler and flag int, plus the
 * given Composer and Integer, to ListScreens.userItemContent.
 */
package app.ui.row;

import androidx.compose.runtime.Composer;

import userstate.ArticleId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import io.getstream.chat.android.models.User;

public final class UserItemContent implements Function2 {
    /**
     * Left non-final, so the item may be replaced between invocations.
     */
    public ArticleId.Initial item;
    public final User user;
    public final Function1 onClick;
    public final int changedFlags;

    public UserItemContent(ArticleId.Initial item, User user, Function1 onClick, int changedFlags) {
        this.item = item;
        this.user = user;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Arguments of the wrong type fail the casts with ClassCastException.
        return ListScreens.userItemContent(item, user, onClick, changedFlags, (Composer) o, (Integer) o1);
    }
}
