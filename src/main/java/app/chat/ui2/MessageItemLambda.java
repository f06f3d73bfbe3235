/*
 * Captures the arguments of a custom message content call so the call can run again later. The
 * constructor stores all fourteen values, and invoke forwards them unchanged to
 * CustomMessageContentKt.invokeCustomMessageContent, followed by the composer and value it
 * receives. The forwarded order follows the constructor's parameter order, not the order in which
 * the fields are declared.
 */
package app.chat.ui2;

import androidx.compose.ui.Modifier;

import app.state2.Normalizer2;

import app.core.fn.l_2;
import app.core.fn.p_2;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

/** Re-invokes the custom message content composable with the captured arguments. */
public final class MessageItemLambda implements p_2 {
    public final Normalizer2 state;
    public final Message message;
    public final l_2 header;
    public final Modifier modifier;
    public final l_2 avatar;
    public final l_2 reactions;
    public final l_2 onReply;
    public final p_2 onReaction;
    public final p_2 message_2;
    public final p_2 menu;
    public final int remaining_2;
    public final int changed1;
    public final int changed2;
    public final User user;


    /**
     * Four l_2 and three p_2 parameters share types, so swapping two of them still compiles; keep
     * this order identical to the call in invoke.
     */
    public MessageItemLambda(
            Normalizer2 state,
            Message message,
            User user,
            Modifier modifier,
            l_2 header,
            l_2 avatar,
            l_2 reactions,
            l_2 onReply,
            p_2 onReaction,
            p_2 message_2,
            p_2 menu,
            int remaining_2,
            int changed1,
            int changed2) {

        this.state = state;
        this.message = message;
        this.user = user;
        this.header = header;
        this.modifier = modifier;
        this.avatar = avatar;
        this.reactions = reactions;
        this.onReply = onReply;
        this.onReaction = onReaction;
        this.message_2 = message_2;
        this.menu = menu;
        this.remaining_2 = remaining_2;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // composer is cast to m0.l_2 and value to Integer, so a value of any other Number type
        // fails with ClassCastException, unlike CustomMessagesLambda, which accepts any Number.
        return CustomMessageContentKt.invokeCustomMessageContent(
                this.state,
                this.message,
                this.user,
                this.modifier,
                this.header,
                this.avatar,
                this.reactions,
                this.onReply,
                this.onReaction,
                this.message_2,
                this.menu,
                this.remaining_2,
                this.changed1,
                this.changed2,
                (m0.l_2) composer,
                (Integer) value);
    }
}
