/*
 * Two-argument callback forwarding its captured item, user and flag int, with the given Composer
 * and Integer, to UserItems.nameContent; it holds no click handler.
 */
package app.ui.row;

import androidx.compose.runtime.Composer;

import userstate.ArticleId;

import kotlin.jvm.functions.Function2;

import io.getstream.chat.android.models.User;

public final class UserNameContent implements Function2 {
    public ArticleId.Initial item;
    public final User user;
    public final int changedFlags;

    public UserNameContent(ArticleId.Initial item, User user, int changedFlags) {
        this.item = item;
        this.user = user;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Unlike UserItemContent, this delegates to UserItems rather than ListScreens.
        return UserItems.nameContent(item, user, changedFlags, (Composer) o, (Integer) o1);
    }
}
