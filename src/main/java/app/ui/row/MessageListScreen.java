/*
 * Two-argument callback that captures the full argument set of a message list screen, including
 * the current user. Given a Composer and an Integer, it forwards everything to
 * ListScreens.messageListScreen. It keeps no logic of its own: the state, list scroll state, one
 * paging callback, three event callbacks, eight content slots and three flag ints are fixed at
 * construction. It mirrors MessageListOverlay but takes the userstate SearchChannelCommand and
 * adds the user, which is passed second.
 */
package app.ui.row;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import userstate.SearchChannelCommand;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import io.getstream.chat.android.models.User;

public final class MessageListScreen implements Function2 {
    /**
     * Declared as userstate.SearchChannelCommand, a different type from the liststate one that
     * MessageListOverlay holds.
     */
    public final SearchChannelCommand state;
    /**
     * Passed to ListScreens right after state; MessageListOverlay has no matching field.
     */
    public final User currentUser;
    public final Modifier modifier;
    public final PaddingValues contentPadding;
    public final LazyListState listState;
    public final Function0 onLoadMore;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function1 onQueryChange;
    /**
     * Here the two-argument slots are loading, empty, loadingMore and footer; emptySearch, header,
     * item and divider take three.
     */
    public final Function2 loadingContent;
    public final Function2 emptyContent;
    public final Function3 emptySearchContent;
    public final Function3 headerContent;
    public final Function2 loadingMoreContent;
    public final Function3 itemContent;
    public final Function3 dividerContent;
    public final Function2 footerContent;
    /**
     * The three flag ints are handed on unchanged and in declaration order.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    public MessageListScreen(SearchChannelCommand state, User currentUser, Modifier modifier, PaddingValues contentPadding,
            LazyListState listState, Function0 onLoadMore, Function1 onItemClick, Function1 onItemLongClick, Function1 onQueryChange,
            Function2 loadingContent, Function2 emptyContent, Function3 emptySearchContent, Function3 headerContent,
            Function2 loadingMoreContent, Function3 itemContent, Function3 dividerContent, Function2 footerContent,
            int changedFlags, int changedFlags1, int defaultFlags) {
        this.state = state;
        this.currentUser = currentUser;
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.listState = listState;
        this.onLoadMore = onLoadMore;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onQueryChange = onQueryChange;
        this.loadingContent = loadingContent;
        this.emptyContent = emptyContent;
        this.emptySearchContent = emptySearchContent;
        this.headerContent = headerContent;
        this.loadingMoreContent = loadingMoreContent;
        this.itemContent = itemContent;
        this.dividerContent = dividerContent;
        this.footerContent = footerContent;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The argument order must match ListScreens.messageListScreen exactly; o and o1 are cast
        // to Composer and Integer, and a wrong type throws ClassCastException.
        return ListScreens.messageListScreen(state, currentUser, modifier, contentPadding, listState, onLoadMore, onItemClick,
                onItemLongClick, onQueryChange, loadingContent, emptyContent, emptySearchContent, headerContent, loadingMoreContent,
                itemContent, dividerContent, footerContent, changedFlags, changedFlags1, defaultFlags, (Composer) o, (Integer) o1);
    }
}
