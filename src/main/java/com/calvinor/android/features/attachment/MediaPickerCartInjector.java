/*
 * Static setters that each write one dependency straight into a field of a
 * MediaPickerCartFragment. Every call overwrites the field, so calling a setter again replaces the
 * earlier value. None of them checks its argument for null.
 */
package com.calvinor.android.features.attachment;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.media3.TextTransform;

public abstract class MediaPickerCartInjector {
    public static void injectCartListener(MediaPickerCartFragment instance, SelectionViewModel.Factory cartListener) {
        instance.cartViewModelFactory = cartListener;
    }

    public static void injectCartCallback(MediaPickerCartFragment instance, DateTimeFormatProvider cartCallback) {
        instance.dateTimeFormatProvider = cartCallback;
    }

    public static void injectCartSelector(MediaPickerCartFragment instance, ImageLoader cartSelector) {
        instance.imageLoader = cartSelector;
    }

    public static void injectCartPresenter(MediaPickerCartFragment instance, LanguageProvider cartPresenter) {
        instance.languageProvider = cartPresenter;
    }

    /**
     * The TextTransform is stored in the field named mediaUrlBuilder, not in a field named after
     * the parameter.
     */
    public static void injectCartTracker(MediaPickerCartFragment instance, TextTransform cartTracker) {
        instance.mediaUrlBuilder = cartTracker;
    }
}
