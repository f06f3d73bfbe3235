/*
 * Stores the fourteen arguments of a UserContentFactory.userContent call and makes that call
 * whenever it is invoked as a Reducer, adding the Composer and Integer received there. The
 * instance holds no other state, so each invoke repeats the same call with the same captured
 * values.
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

import graphics.painter.Painter;

import io.getstream.chat.android.models.User;

public final class UserLambda implements Reducer {
    public final Shape colors;
    public final ChannelState shape;
    public final int width;
    public final int flags;
    public final long elevation;
    public final String title;
    public final ActionCallback onClick;
    public final TextStyle style;
    public final d_2 modifier;
    public final Painter avatar;
    public final Middleware content;
    public final int height;
    public final boolean enabled;
    public final User user;

    /**
     * Fields follow argument position, so their names differ from their types: channelState is
     * kept in shape, painter in avatar, middleware in content and j in elevation. The ints i, i2
     * and i3 go to width, height and flags.
     */
    public UserLambda(User user, d_2 modifier, Shape shape, TextStyle textStyle, String str, boolean z, Painter painter, ChannelState channelState, long j, Middleware middleware, ActionCallback callback, int i, int i2, int i3) {
        this.user = user;
        this.modifier = modifier;
        this.colors = shape;
        this.style = textStyle;
        this.title = str;
        this.enabled = z;
        this.avatar = painter;
        this.shape = channelState;
        this.elevation = j;
        this.content = middleware;
        this.onClick = callback;
        this.width = i;
        this.height = i2;
        this.flags = i3;
    }

    /**
     * p0 and p1 are cast to Composer and Integer before being forwarded.
     */
    @Override // app.core.fn.Reducer
    public final Object invoke(Object p0, Object p1) {
        return UserContentFactory.userContent(this.user, this.modifier, this.colors, this.style, this.title, this.enabled, this.avatar, this.shape, this.elevation, this.content, this.onClick, this.width, this.height, this.flags, (Composer) p0, (Integer) p1);
    }
}
