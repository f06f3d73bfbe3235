/*
 * Two-argument callback taking a Composer and an Integer. It passes them, with its captured item,
 * user, click handler, modifier, three slot lambdas and two flag ints, to UserItems.itemContent.
 */
package app.ui.row;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import userstate.ArticleId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import io.getstream.chat.android.models.User;

public final class MessageItemContent implements Function2 {
    /**
     * Left non-final, unlike the other fields, so it can be reassigned after construction.
     */
    public ArticleId.Initial item;
    public final User user;
    public final Function1 onClick;
    public final Modifier modifier;
    public final Function4 leadingContent;
    public final Function4 centerContent;
    public final Function4 trailingContent;
    /**
     * Both flag ints are passed through unchanged; this class never reads or alters them.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public MessageItemContent(ArticleId.Initial item, User user, Function1 onClick, Modifier modifier, Function4 leadingContent,
            Function4 centerContent, Function4 trailingContent, int changedFlags, int defaultFlags) {
        this.item = item;
        this.user = user;
        this.onClick = onClick;
        this.modifier = modifier;
        this.leadingContent = leadingContent;
        this.centerContent = centerContent;
        this.trailingContent = trailingContent;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // o must be a Composer and o1 an Integer, or the casts throw ClassCastException.
        return UserItems.itemContent(item, user, onClick, modifier, leadingContent, centerContent, trailingContent, changedFlags,
                defaultFlags, (Composer) o, (Integer) o1);
    }
}
