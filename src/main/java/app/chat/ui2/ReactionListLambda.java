/*
 * Captures the twenty-seven arguments of a custom message list call, twenty-three values and four
 * ints, and replays them through invoke into CustomMessageListKt.CustomMessageListContent. The
 * composer, cast to m0.l_2, and value, cast to Integer, follow them. Each field keeps its
 * parameter's name. invoke lists the fields in constructor parameter order, which differs from the
 * order in which they are declared.
 */
package app.chat.ui2;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.Modifier;

import app.chat.query.BaseQuery;
import app.chat.sheet.BottomSheetState;
import app.chat.sheet.SheetStyle;
import app.state2.Normalizer2;

import app.core.fn.l_2;
import app.core.fn.p_2;
import app.core.fn.q_2;

import io.getstream.chat.android.models.ReactionSorting;

/** Re-invokes the custom message list composable with the captured arguments. */
public final class ReactionListLambda implements p_2 {
    public final Normalizer2 state;
    public final Modifier modifier;
    public final ReactionSorting sorting;
    public final BaseQuery reactionSet;
    public final PaddingValues padding;
    public final BottomSheetState header;
    public final SheetStyle footer;
    public final l_2 onSelect;
    public final l_2 onLongPress;
    public final l_2 onReply;
    /**
     * onDismiss and onAction are the only h51.a_2 values; they travel as the eleventh and
     * thirteenth arguments in both the constructor and the call.
     */
    public final h51.a_2 onDismiss;
    public final l_2 leading;
    public final h51.a_2 onAction;
    public final p_2 emptyContent;
    public final l_2 itemContent;
    public final p_2 empty;
    public final p_2 error;
    public final q_2 retry;
    public final l_2 footerContent;
    public final l_2 onScroll;
    public final l_2 loading;
    public final q_2 onRefresh;
    public final l_2 trailing;
    /**
     * The four ints are stored and forwarded unchanged, after retry and before the composer.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * Nine l_2, three p_2 and two q_2 parameters share types, so a swap among them compiles.
     * Adding a parameter means changing the field list, this constructor and the call in invoke
     * together, at the same position in the last two.
     */
    public ReactionListLambda(
            Normalizer2 state,
            BaseQuery reactionSet,
            ReactionSorting sorting,
            Modifier modifier,
            PaddingValues padding,
            BottomSheetState header,
            SheetStyle footer,
            l_2 onSelect,
            l_2 onLongPress,
            l_2 onReply,
            h51.a_2 onDismiss,
            l_2 leading,
            h51.a_2 onAction,
            l_2 trailing,
            l_2 itemContent,
            l_2 loading,
            l_2 footerContent,
            l_2 onScroll,
            p_2 emptyContent,
            p_2 empty,
            q_2 onRefresh,
            p_2 error,
            q_2 retry,
            int changed,
            int changed1,
            int changed2,
            int changed3) {
        this.state = state;
        this.reactionSet = reactionSet;
        this.sorting = sorting;
        this.modifier = modifier;
        this.padding = padding;
        this.header = header;
        this.footer = footer;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onReply = onReply;
        this.onDismiss = onDismiss;
        this.leading = leading;
        this.onAction = onAction;
        this.trailing = trailing;
        this.itemContent = itemContent;
        this.loading = loading;
        this.footerContent = footerContent;
        this.onScroll = onScroll;
        this.emptyContent = emptyContent;
        this.empty = empty;
        this.onRefresh = onRefresh;
        this.error = error;
        this.retry = retry;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Example of the positional rule: loading is the sixteenth argument both as a constructor
        // parameter and here, though it is declared as the twenty-first field.
        return CustomMessageListKt.CustomMessageListContent(
                this.state,
                this.reactionSet,
                this.sorting,
                this.modifier,
                this.padding,
                this.header,
                this.footer,
                this.onSelect,
                this.onLongPress,
                this.onReply,
                this.onDismiss,
                this.leading,
                this.onAction,
                this.trailing,
                this.itemContent,
                this.loading,
                this.footerContent,
                this.onScroll,
                this.emptyContent,
                this.empty,
                this.onRefresh,
                this.error,
                this.retry,
                this.changed,
                this.changed1,
                this.changed2,
                this.changed3,
                (m0.l_2) composer,
                (Integer) value);
    }
}
