/*
 * Captures every argument for one channel content call and replays them when invoked as a
 * two-argument Reducer. The constructor stores fourteen values. invoke adds the Composer and
 * Integer it receives and hands all sixteen to ChannelContentFactory.channelContent, returning
 * that result.
 */
package app.chat.ui4;

import androidx.compose.ui.d_2;

import app.core.fn.ActionCallback;

import app.core.fn.Middleware;

import app.core.fn.Reducer;

import app.format.ChannelState;

import app.graphics.Shape;

import app.runtime.Composer;

import app.text.style.TextStyle;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.User;

public final class ChannelLambda implements Reducer {
    public final Middleware avatar;
    public final TextStyle typography;
    public final d_2 modifier;
    public final Channel channel;
    public final ChannelState state;
    public final User user;
    public final TextStyle style;
    public final int maxLines;
    public final Shape colors;
    public final String title;
    public final ActionCallback onClick;
    public final int paddingStart;
    public final int paddingEnd;
    public final boolean muted;

    /**
     * Parameters land in fields by position, not by matching names: shape goes to colors,
     * textStyle to typography, textStyle2 to style and middleware to avatar. The three ints become
     * paddingStart, paddingEnd and maxLines in that order.
     */
    public ChannelLambda(Channel channel, User user, d_2 modifier, Shape shape, TextStyle textStyle, TextStyle textStyle2, boolean z, ChannelState channelState, Middleware middleware, String str, ActionCallback actionCallback, int i, int i2, int i3) {
        this.channel = channel;
        this.user = user;
        this.modifier = modifier;
        this.colors = shape;
        this.typography = textStyle;
        this.style = textStyle2;
        this.muted = z;
        this.state = channelState;
        this.avatar = middleware;
        this.title = str;
        this.onClick = actionCallback;
        this.paddingStart = i;
        this.paddingEnd = i2;
        this.maxLines = i3;
    }

    /**
     * p0 must be a Composer and p1 an Integer, or the casts throw ClassCastException.
     */
    @Override // app.core.fn.Reducer
    public final Object invoke(Object p0, Object p1) {
        return ChannelContentFactory.channelContent(this.channel, this.user, this.modifier, this.colors, this.typography, this.style, this.muted, this.state, this.avatar, this.title, this.onClick, this.paddingStart, this.paddingEnd, this.maxLines, (Composer) p0, (Integer) p1);
    }
}
