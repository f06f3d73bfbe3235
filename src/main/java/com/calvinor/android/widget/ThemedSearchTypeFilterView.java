/*
 * A text view whose default style comes from the search type filter view style attribute. It
 * passes itself to a ThrottledThemeApplier from the context's ThemeEngine on each attach to a
 * window and releases that applier on detach.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.di3.ProviderStyles;
import theme2.ThemeEngine;
import theme2.ThrottledThemeApplier;

public final class ThemedSearchTypeFilterView extends AppCompatTextView {

    @NonNull
    private final ThrottledThemeApplier themeTinter;

    public ThemedSearchTypeFilterView(@NonNull Context context) {
        this(context, null);
    }

    public ThemedSearchTypeFilterView(@NonNull Context context, AttributeSet attrs) {
        // The style attribute comes from ProviderStyles rather than the platform, so the app theme
        // decides how this view looks by default.
        this(context, attrs, ProviderStyles.searchTypeFilterViewStyle);
    }

    public ThemedSearchTypeFilterView(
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
