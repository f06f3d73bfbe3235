package com.calvinor.android.features.attachment;

import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;

import coil.ImageLoader;

import app.media3.TextTransform;

/**
 * Static setters that assign fields of MediaPickerCartFragment; each simply overwrites the field
 * it names.
 */
public abstract class MediaPickerCartInjector {
    /**
     * Assigns the field directly, so calling it again replaces the earlier value.
     */
    public static void injectCartListener(MediaPickerCartFragment instance, ArticleId.NoResults cartListener) {
        instance.cartListener = cartListener;
    }

    public static void injectCartCallback(MediaPickerCartFragment instance, DateTimeFormatProvider cartCallback) {
        instance.cartCallback = cartCallback;
    }

    public static void injectCartSelector(MediaPickerCartFragment instance, ImageLoader cartSelector) {
        instance.cartSelector = cartSelector;
    }

    public static void injectCartPresenter(MediaPickerCartFragment instance, LanguageProvider cartPresenter) {
        instance.cartPresenter = cartPresenter;
    }

    public static void injectCartTracker(MediaPickerCartFragment instance, TextTransform cartTracker) {
        instance.cartTracker = cartTracker;
    }
}
