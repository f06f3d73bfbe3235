/*
 * Captures fourteen arguments of a custom messages screen call and replays them through invoke
 * into CustomMessagesScreenKt.CustomMessagesScreenEntry. The composer, cast to m0.l_2, and value,
 * cast to Integer, follow them. Fields keep their parameter names, and invoke passes them in
 * constructor order, not declaration order; reactionIcon, for instance, is declared first but
 * travels sixth.
 */
package app.chat.ui2;

import app.chat.query.ChannelMode;
import app.chat.sheet.SheetStyle;
import app.state2.Normalizer2;

import app.core.fn.l_2;
import app.core.fn.p_2;

import io.getstream.chat.android.models.ReactionSorting;

/** Re-invokes the custom messages screen composable with the captured arguments. */
public final class ReactionPickerLambda implements p_2 {
    public final l_2 reactionIcon;
    public final Normalizer2 state;
    public final ChannelMode reactionTypes;
    public final ReactionSorting sorting;
    public final h51.a_2 onReactionClickNext;
    public final l_2 label;
    public final h51.a_2 onLongClick;
    public final boolean isMine;
    public final boolean isSelected;
    /**
     * A boolean, passed ninth, directly ahead of isSelected in both the constructor and the call.
     */
    public final boolean onReactionClick;
    public final SheetStyle style;
    public final int changed;
    public final int changed1;
    public final int changed2;

    /**
     * The three booleans (isMine, onReactionClick, isSelected), the two h51.a_2 and the two l_2
     * parameters share types, so swapping a pair of the same type compiles. Keep this order
     * matched to the call in invoke.
     */
    public ReactionPickerLambda(
            Normalizer2 state,
            ChannelMode reactionTypes,
            boolean isMine,
            ReactionSorting sorting,
            h51.a_2 onReactionClickNext,
            l_2 reactionIcon,
            h51.a_2 onLongClick,
            l_2 label,
            boolean onReactionClick,
            boolean isSelected,
            SheetStyle style,
            int changed,
            int changed1,
            int changed2) {
        this.reactionIcon = reactionIcon;
        this.state = state;
        this.reactionTypes = reactionTypes;
        this.sorting = sorting;
        this.onReactionClickNext = onReactionClickNext;
        this.label = label;
        this.onLongClick = onLongClick;
        this.isMine = isMine;
        this.isSelected = isSelected;
        this.onReactionClick = onReactionClick;
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        return CustomMessagesScreenKt.CustomMessagesScreenEntry(
                this.state,
                this.reactionTypes,
                this.isMine,
                this.sorting,
                this.onReactionClickNext,
                this.reactionIcon,
                this.onLongClick,
                this.label,
                this.onReactionClick,
                this.isSelected,
                this.style,
                this.changed,
                this.changed1,
                this.changed2,
                (m0.l_2) composer,
                (Integer) value);
    }
}
