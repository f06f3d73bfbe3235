/*
 * Captures every argument of one text-field call so the call can be replayed as a Reducer. The
 * constructor stores the fourteen values, and invoke hands them unchanged and in the same order to
 * SimpleTextFieldKt.textField, together with the composer and changed value it receives.
 */
package app.answer;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.ui.Modifier;

import app.core.fn.Middleware;
import app.core.fn.Next;
import app.core.fn.Reducer;

import graphics.Shape;

import runtime.Composer;

public final class TextFieldUpdateBlock implements Reducer {
    public final String text;
    public final Next inputState;
    public final Modifier modifier;
    public final String placeholder;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final Shape colors;
    public final PaddingValues contentPadding;
    public final KeyboardOptions keyboardOptions;
    public final Middleware interactionSource;
    public final int changedFlags;
    public final int defaultFlags;
    public final int repeatFlags;

    /**
     * Parameters map to fields by position, not by name: bid becomes placeholder, bclick becomes
     * singleLine, shape becomes colors, and i, i2 and i3 become changedFlags, defaultFlags and
     * repeatFlags.
     */
    public TextFieldUpdateBlock(String txt, Next next, Modifier modifier, String bid, boolean bclick, int maxLines, int minLines, Shape shape, PaddingValues contentPadding, KeyboardOptions keyboardOptions, Middleware middleware, int i, int i2, int i3) {
        this.text = txt;
        this.inputState = next;
        this.modifier = modifier;
        this.placeholder = bid;
        this.singleLine = bclick;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.colors = shape;
        this.contentPadding = contentPadding;
        this.keyboardOptions = keyboardOptions;
        this.interactionSource = middleware;
        this.changedFlags = i;
        this.defaultFlags = i2;
        this.repeatFlags = i3;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The first argument must be a Composer and the second a non-null Integer. Anything else
        // fails with ClassCastException, and a null changed fails with NullPointerException on
        // unboxing.
        return SimpleTextFieldKt.textField(this.text, this.inputState, this.modifier, this.placeholder, this.singleLine, this.maxLines, this.minLines, this.colors, this.contentPadding, this.keyboardOptions, this.interactionSource, this.changedFlags, this.defaultFlags, this.repeatFlags, (Composer) composer, ((Integer) changed).intValue());
    }
}
