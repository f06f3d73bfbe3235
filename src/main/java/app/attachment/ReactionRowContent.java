/*
 * Captures fourteen values at construction and, when invoked with two arguments, forwards them
 * plus the call arguments to MessageRenderers.reactionRow, returning its result. As in
 * AttachmentContent, the first call argument is cast to m0.l_2 and the second is unboxed from
 * Integer.
 */
package app.attachment;

import androidx.compose.foundation.layout.RowScope;

import app.core.fn.l_2;
import app.core.fn.v_2;

import io.getstream.chat.android.models.Message;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ReactionRowContent implements Function2 {
    public final int content;
    public final RowScope count;
    public final List flags;
    public final float isUrl;
    public final int isVideo;
    public final int itemIndex;
    public final l_2 max;
    public final Message maxLines;
    public final boolean modifier;
    public final int onAction;
    public final v_2 onLongPress;
    public final Function3 onOpen;
    public final l_2 size;
    public final int style;

    /**
     * Parameter order differs from field declaration order: i2 is stored in onAction and i3 in
     * style, and the int isVideo comes before the float isUrl.
     */
    public ReactionRowContent(RowScope count, List flags, int isVideo, float isUrl, int itemIndex, Message maxLines, boolean modifier, l_2 size, l_2 max, v_2 onLongPress, Function3 onOpen, int i2, int i3, int content) {
        this.count = count;
        this.flags = flags;
        this.isVideo = isVideo;
        this.isUrl = isUrl;
        this.itemIndex = itemIndex;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.size = size;
        this.max = max;
        this.onLongPress = onLongPress;
        this.onOpen = onOpen;
        this.onAction = i2;
        this.style = i3;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Values follow constructor order, not field order, so onAction, style and content come
        // after onOpen, exactly where i2, i3 and content were passed in.
        return MessageRenderers.reactionRow(this.count, this.flags, this.isVideo, this.isUrl, this.itemIndex, this.maxLines, this.modifier, this.size, this.max, this.onLongPress, this.onOpen, this.onAction, this.style, this.content, (m0.l_2) obj, ((Integer) obj2).intValue());
    }
}
