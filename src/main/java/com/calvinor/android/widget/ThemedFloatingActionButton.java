/*
 * A Material floating action button that is linked to a ThrottledThemeApplier from the context's
 * ThemeEngine for as long as it is attached to a window. The constructor creates the applier,
 * attaching calls applyWithTag with the button, and detaching calls release.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import theme2.ThemeEngine;
import theme2.ThrottledThemeApplier;

public final class ThemedFloatingActionButton extends FloatingActionButton {

    @NonNull
    private final ThrottledThemeApplier themeTinter;

    public ThemedFloatingActionButton(@NonNull Context context) {
        this(context, null);
    }

    public ThemedFloatingActionButton(@NonNull Context context, AttributeSet attrs) {
        // The floating action button style attribute lets the superclass use the style from the context theme.
        this(context, attrs, com.google.android.material.R.attr.floatingActionButtonStyle);

    }

    public ThemedFloatingActionButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Release comes before the superclass detach, and because the field is final, the same
        // applier serves any later reattach.
        themeTinter.release();
        super.onDetachedFromWindow();
    }
}
