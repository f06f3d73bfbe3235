/*
 * A static helper installs an insets listener on a view. Each insets dispatch recomputes the
 * padding from values captured when the helper was called, so repeated dispatches never stack.
 */
package com.calvinor.android.widget;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system bars' insets on the chosen sides, on top of the padding it had.
 */
public final class WindowInsetsPadding {

    private WindowInsetsPadding() {
    }

    public static void applyInsetPadding(View view, boolean left, boolean top, boolean right, boolean bottom) {
        // Captured once: a top padding of 8 with a 24 system-bar inset gives 32 on every dispatch,
        // never 56 on the second.
        final int startLeft = view.getPaddingLeft();
        final int startTop = view.getPaddingTop();
        final int startRight = view.getPaddingRight();
        final int startBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    startLeft + (left ? insets.left : 0),
                    startTop + (top ? insets.top : 0),
                    startRight + (right ? insets.right : 0),
                    startBottom + (bottom ? insets.bottom : 0));
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
    }
}
