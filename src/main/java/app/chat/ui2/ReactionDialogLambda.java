/*
 * Captures the eighteen arguments of a custom message item call and replays them through invoke
 * into CustomMessageItemKt.renderMessageItem, then appends the composer and value. Field names do
 * not follow parameter names. Each field is still read back in invoke at the position its
 * parameter had, so the call receives the arguments in constructor order.
 */
package app.chat.ui2;

import androidx.compose.ui.Modifier;

import app.chat.screen.ScreenState;
import app.state2.Normalizer2;

import app.core.fn.l_2;
import app.core.fn.p_2;
import app.core.fn.r_2;

import io.getstream.chat.android.models.ReactionSorting;

/** Re-invokes the custom message item composable with the captured arguments. */
public final class ReactionDialogLambda implements p_2 {
    public final Normalizer2 state;
    public final ScreenState reactionData;
    public final l_2 header;
    public final Modifier modifier;
    public final ReactionSorting sorting;
    public final r_2 contentA;
    public final r_2 contentB;
    public final r_2 contentC;
    public final r_2 contentD;
    public final l_2 onDismiss;
    public final l_2 onReaction;
    public final l_2 onMore;
    public final l_2 onCopy;
    public final l_2 onReply;
    public final r_2 itemContent;
    public final int changed;
    public final int changed1;
    public final int changed2;

    /**
     * Mapping by position: message goes to onDismiss, reaction to onMore, user to onCopy and
     * avatar to onReply. The r_2 parameters style, onCopy, onEdit, onReply and message_2 go to
     * contentA, contentB, contentC, contentD and itemContent. So field onCopy holds the parameter
     * user, not the parameter onCopy.
     */
    public ReactionDialogLambda(
            Normalizer2 state,
            ScreenState reactionData,
            ReactionSorting sorting,
            l_2 header,
            Modifier modifier,
            l_2 message,
            l_2 onReaction,
            l_2 reaction,
            l_2 user,
            l_2 avatar,
            r_2 style,
            r_2 onCopy,
            r_2 onEdit,
            r_2 onReply,
            r_2 message_2,
            int changed,
            int changed1,
            int changed2) {
        this.state = state;
        this.reactionData = reactionData;
        this.sorting = sorting;
        this.header = header;
        this.modifier = modifier;
        this.contentA = style;
        this.contentB = onCopy;
        this.contentC = onEdit;
        this.contentD = onReply;
        this.onDismiss = message;
        this.onReaction = onReaction;
        this.onMore = reaction;
        this.onCopy = user;
        this.onReply = avatar;
        this.itemContent = message_2;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // The five l_2 values after modifier and the five r_2 values after them sit side by side,
        // so a swap still compiles. value is cast to Integer, not Number.
        return CustomMessageItemKt.renderMessageItem(
                this.state,
                this.reactionData,
                this.sorting,
                this.header,
                this.modifier,
                this.onDismiss,
                this.onReaction,
                this.onMore,
                this.onCopy,
                this.onReply,
                this.contentA,
                this.contentB,
                this.contentC,
                this.contentD,
                this.itemContent,
                this.changed,
                this.changed1,
                this.changed2,
                (m0.l_2) composer,
                (Integer) value);
    }
}
