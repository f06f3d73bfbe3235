/*
 * Holds a fixed set of eighteen screen arguments and replays them through
 * ChannelScreen.channelScreen when invoked with a composer and an Integer of change flags. The
 * constructor fills each final field once, and invoke only reads them. As a result, one instance
 * can be invoked repeatedly with the same captured values.
 */
package app.chat.ui3;

import app.chat.action.Action;

import app.core.fn.ActionCallback;
import app.core.fn.Next;
import app.core.fn.Reducer;
import app.core.fn.Middleware;

import app.ui.graphics.Shape;
import app.ui.runtime.Composer;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.ConnectionState;
import io.getstream.chat.android.models.User;

import java.util.List;

// Captures the composable's arguments so it can be invoked again with a composer and change flags.
public final class ChannelScreenState implements Reducer {
    public final Channel channel;
    public final User currentUser;
    public final ConnectionState syncState;
    public final androidx.compose.ui.d_2 modifier;
    public final List userDetails;
    public final Action actionState;
    public final long isEnabled;
    public final Shape listHeaderContent;
    public final float listFooterContent;
    public final ActionCallback lazyListState;
    public final Next unreadCount;
    public final ActionCallback messageItemState;
    public final Middleware leadingContent;
    public final Middleware contentPadding;
    public final Middleware onMessageLongPress;
    /**
     * These three ints are forwarded after the three Middleware values and before the composer and
     * flags.
     */
    public final int reverseLayout;
    public final int verticalArrangement;
    public final int horizontalAlignment;

    /**
     * Parameters are assigned to fields strictly by position, so paramShape goes to
     * listHeaderContent and paramNext goes to unreadCount, for example.
     */
    public ChannelScreenState(
            Channel paramChannel,
            User paramUser,
            ConnectionState paramSyncState,
            androidx.compose.ui.d_2 paramModifier,
            List paramList,
            Action paramActionState,
            long paramLong,
            Shape paramShape,
            float paramFloat,
            ActionCallback paramLazyListState,
            Next paramNext,
            ActionCallback paramMessageItemState,
            Middleware paramMiddleware1,
            Middleware paramMiddleware2,
            Middleware paramMiddleware3,
            int paramReverseLayout,
            int paramVerticalArrangement,
            int paramHorizontalAlignment
    ) {
        this.channel = paramChannel;
        this.currentUser = paramUser;
        this.syncState = paramSyncState;
        this.modifier = paramModifier;
        this.userDetails = paramList;
        this.actionState = paramActionState;
        this.isEnabled = paramLong;
        this.listHeaderContent = paramShape;
        this.listFooterContent = paramFloat;
        this.lazyListState = paramLazyListState;
        this.unreadCount = paramNext;
        this.messageItemState = paramMessageItemState;
        this.leadingContent = paramMiddleware1;
        this.contentPadding = paramMiddleware2;
        this.onMessageLongPress = paramMiddleware3;
        this.reverseLayout = paramReverseLayout;
        this.verticalArrangement = paramVerticalArrangement;
        this.horizontalAlignment = paramHorizontalAlignment;
    }

    /**
     * Implements the two-argument Reducer call, where the first argument must be a Composer and
     * the second an Integer. Any other types make the casts throw ClassCastException before
     * channelScreen runs.
     */
    @Override
    public final Object invoke(Object paramObject1, Object paramObject2) {
        // The field order here has to match channelScreen's parameter order exactly, and its
        // return value is handed back to the caller unchanged.
        return ChannelScreen.channelScreen(this.channel, this.currentUser, this.syncState, this.modifier, this.userDetails, this.actionState, this.isEnabled, this.listHeaderContent, this.listFooterContent, this.lazyListState, this.unreadCount, this.messageItemState, this.leadingContent, this.contentPadding, this.onMessageLongPress, this.reverseLayout, this.verticalArrangement, this.horizontalAlignment, (Composer) paramObject1, (Integer) paramObject2);
    }
}
