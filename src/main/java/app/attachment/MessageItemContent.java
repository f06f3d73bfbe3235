/*
 * Captures ten values at construction and, when invoked with no arguments, returns the result of
 * MessageRenderers.messageItem called with them in constructor order. Each field is public and
 * final, so repeated invocations pass the same references.
 */
package app.attachment;

import e.h_2;

import app.core.fn.v_2;

import io.getstream.chat.android.models.Message;

import kotlin.jvm.functions.Function0;

import v11.l_2;
import v11.m_2;

import z11.a_2;

public final class MessageItemContent implements Function0 {
    public final Message message;
    public final v_2 productName;
    public final h_2 data;
    public final int loyaltyColor;
    public final boolean shadowHeight;
    public final l_2 custom;
    public final m_2 volume;
    public final a_2 modifier;
    public final boolean enabled;
    public final h51.l_2 max;

    public MessageItemContent(Message message, v_2 productName, h_2 data, int loyaltyColor, boolean shadowHeight, l_2 custom, m_2 volume, a_2 modifier, boolean enabled, h51.l_2 max) {
        this.message = message;
        this.productName = productName;
        this.data = data;
        this.loyaltyColor = loyaltyColor;
        this.shadowHeight = shadowHeight;
        this.custom = custom;
        this.volume = volume;
        this.modifier = modifier;
        this.enabled = enabled;
        this.max = max;
    }

    @Override
    public final Object invoke() {
        // The ints and booleans here share types, so reordering the constructor without matching
        // this call would still compile but would feed values into the wrong parameters.
        return MessageRenderers.messageItem(this.message, this.productName, this.data, this.loyaltyColor, this.shadowHeight, this.custom, this.volume, this.modifier, this.enabled, this.max);
    }
}
