/*
 * A radio button that defaults to the platform radio button style and keeps one
 * ThrottledThemeApplier, taken from the context's ThemeEngine, for its whole lifetime. The applier
 * is given the view on each attach to a window and released on each detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

import theme2.ThemeEngine;
import theme2.ThrottledThemeApplier;

public final class ThemedRadioButton extends AppCompatRadioButton {

    @NonNull
    private final ThrottledThemeApplier themeTinter;

    public ThemedRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public ThemedRadioButton(@NonNull Context context, AttributeSet attrs) {
        // Passing the style attribute lets the superclass pick up the radio button style from the
        // context theme.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public ThemedRadioButton(
        @NonNull Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        themeTinter = new ThrottledThemeApplier(ThemeEngine.getInstance(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeTinter.applyWithTag(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeTinter.release();
        super.onDetachedFromWindow();
    }
}
