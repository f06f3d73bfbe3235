/*
 * Static setters that assign a PostStatusSelectorDialogFragment's imageLoader and presenter
 * fields; each call overwrites the previous value, and both fields must be visible from this
 * package.
 */
package com.calvinor.android.features.post.ui.save;

import app.helpers.LanguageProvider;

import app.post4.PostSaveContract;

public abstract class PostStatusSelectorInjector {
    public static void injectStatusSelectorDependency(PostStatusSelectorDialogFragment fragment, LanguageProvider imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    public static void injectStatusSelectorProvider(PostStatusSelectorDialogFragment fragment, PostSaveContract presenter) {
        fragment.presenter = presenter;
    }
}
