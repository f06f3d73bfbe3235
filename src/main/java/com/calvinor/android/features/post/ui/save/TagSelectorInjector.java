/*
 * Static setters that write a LanguageProvider into a TagSelectorDialogFragment's imageLoader
 * field and a PostContract into its presenter field, replacing any earlier value.
 */
package com.calvinor.android.features.post.ui.save;

import app.helpers.LanguageProvider;

import app.post4.PostContract;

public abstract class TagSelectorInjector {
    public static void injectTagSelectorDependency(TagSelectorDialogFragment instance, LanguageProvider languageProvider) {
        instance.imageLoader = languageProvider;
    }

    public static void injectTagSelectorProvider(TagSelectorDialogFragment instance, PostContract picker) {
        instance.presenter = picker;
    }
}
