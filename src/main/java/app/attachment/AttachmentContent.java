/*
 * Holds fifteen values captured at construction and, when invoked as a two-argument function,
 * passes them with the two call arguments to AttachmentRenderer.render, returning its result. The
 * fields are final, so every invocation reuses the same captured values and only the call
 * arguments vary.
 */
package app.attachment;

import androidx.compose.ui.d_2;

import e21.a_2;

import app.core.fn.l_2;

import io.getstream.chat.android.models.Attachment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import uy0.v1_2;
import uy0.w1_2;
import uy0.y0_2;
import uy0.z0_2;

public final class AttachmentContent implements Function2 {
    public final d_2 index;
    public final Attachment flags;
    public final a_2 size;
    public final z0_2 count;
    public final y0_2 modifier;
    public final l_2 attachment;
    public final v1_2 onClick;
    public final w1_2 onRetry;
    public final l_2 onOpen;
    public final l_2 onDownload;
    public final Function2 style;
    public final Function3 callbacks;
    public final int onAction;
    public final int onLongPress;
    public final int content;

    public AttachmentContent(d_2 index, Attachment flags, a_2 size, z0_2 count, y0_2 modifier, l_2 attachment, v1_2 onClick, w1_2 onRetry, l_2 onOpen, l_2 onDownload, Function2 style, Function3 callbacks, int onAction, int onLongPress, int content) {
        this.index = index;
        this.flags = flags;
        this.size = size;
        this.count = count;
        this.modifier = modifier;
        this.attachment = attachment;
        this.onClick = onClick;
        this.onRetry = onRetry;
        this.onOpen = onOpen;
        this.onDownload = onDownload;
        this.style = style;
        this.callbacks = callbacks;
        this.onAction = onAction;
        this.onLongPress = onLongPress;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Captured values go to render in constructor order, followed by the first call argument
        // cast to m0.l_2 and the second unboxed from Integer. Any other types throw
        // ClassCastException, and a null second argument throws NullPointerException on unboxing.
        return AttachmentRenderer.render(this.index, this.flags, this.size, this.count, this.modifier, this.attachment, this.onClick, this.onRetry, this.onOpen, this.onDownload, this.style, this.callbacks, this.onAction, this.onLongPress, this.content, (m0.l_2) obj, ((Integer) obj2).intValue());
    }
}
