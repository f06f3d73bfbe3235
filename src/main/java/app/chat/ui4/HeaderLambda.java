/*
 * Stores the arguments for one ContentFactory.header call and makes that call when invoked as a
 * Reducer, adding the Composer and Integer that invoke receives. Apart from the target method, it
 * matches the content variant field for field.
 */
package app.chat.ui4;

import androidx.compose.ui.d_2;

import app.core.fn.ActionCallback;

import app.core.fn.Reducer;

import app.graphics.Shape;

import app.runtime.Composer;

import app.text.style.TextStyle;

import graphics.painter.Painter;

public final class HeaderLambda implements Reducer {
    public final ActionCallback callbacks;
    public final Shape colors;
    public final int elevation;
    public final int flags;
    public final String contentDescription;
    public final String title;
    public final Painter shapes;
    public final String description;
    public final TextStyle typography;
    public final d_2 modifier;
    public final long containerColor;

    /**
     * Values are kept by position: shape in colors, painter in shapes, str3 in contentDescription,
     * j in containerColor, and i, i2 in elevation and flags.
     */
    public HeaderLambda(String str, String str2, d_2 modifier, Shape shape, TextStyle textStyle, Painter painter, String str3, long j, ActionCallback callback, int i, int i2) {
        this.title = str;
        this.description = str2;
        this.modifier = modifier;
        this.colors = shape;
        this.typography = textStyle;
        this.shapes = painter;
        this.contentDescription = str3;
        this.containerColor = j;
        this.callbacks = callback;
        this.elevation = i;
        this.flags = i2;
    }

    /**
     * The casts throw ClassCastException unless p0 is a Composer and p1 an Integer.
     */
    @Override // app.core.fn.Reducer
    public final Object invoke(Object p0, Object p1) {
        return ContentFactory.header(this.title, this.description, this.modifier, this.colors, this.typography, this.shapes, this.contentDescription, this.containerColor, this.callbacks, this.elevation, this.flags, (Composer) p0, (Integer) p1);
    }
}
