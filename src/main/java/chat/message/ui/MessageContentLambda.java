/*
 * Holds every argument of one message-content composable call so the call can be run again: the
 * constructor stores each of the sixteen arguments in a final field, and invoke passes all of
 * them, in the same order, to MessageContentKt.recompose along with the composer and force value
 * it receives. No field is reassigned after construction, so each re-run sees the same references
 * that were captured the first time.
 */
package chat.message.ui;

import androidx.compose.ui.d_2;

import h1.e3_2;

import app.core.fn.a_2;
import app.core.fn.l_2;
import app.core.fn.p_2;
import app.core.fn.q_2;

import io.getstream.chat.android.models.Message;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageContentLambda implements p_2 {
    public final Message message;
    public final List messages;
    public final Set messageSet;
    public final l_2 state;
    public final a_2 factory;
    public final d_2 modifier;
    public final e3_2 colors;
    public final long timestamp;
    public final Map lookup;
    public final int index;
    public final a_2 handler;
    public final q_2 firstSlot;
    public final q_2 secondSlot;
    public final int widthPx;
    public final int heightPx;
    public final int flags;

    public MessageContentLambda(Message message, List messages, Set messageSet, l_2 state, a_2 factory, d_2 modifier, e3_2 colors, long timestamp, Map lookup, int index, a_2 handler, q_2 firstSlot, q_2 secondSlot, int widthPx, int heightPx, int flags) {
        this.message = message;
        this.messages = messages;
        this.messageSet = messageSet;
        this.state = state;
        this.factory = factory;
        this.modifier = modifier;
        this.colors = colors;
        this.timestamp = timestamp;
        this.lookup = lookup;
        this.index = index;
        this.handler = handler;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.flags = flags;
    }

    /**
     * The two untyped arguments are cast to m0.l_2 and Integer, so arguments of any other type
     * fail with ClassCastException before recompose runs; the result of recompose is returned
     * unchanged.
     */
    @Override
    public final Object invoke(Object $composer, Object $force) {
        return MessageContentKt.recompose(this.message, this.messages, this.messageSet, this.state, this.factory, this.modifier, this.colors, this.timestamp, this.lookup, this.index, this.handler, this.firstSlot, this.secondSlot, this.widthPx, this.heightPx, this.flags, (m0.l_2) $composer, (Integer) $force);
    }
}
