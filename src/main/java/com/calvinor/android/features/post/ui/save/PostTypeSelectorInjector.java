package com.calvinor.android.features.post.ui.save;

import postsave.ContentState;

public abstract class PostTypeSelectorInjector {
    /**
     * The parameter is named presenter but has the type ContentState.
     */
    public static void injectTypeSelectorDependency(PostTypeSelectorDialogFragment fragment, ContentState presenter) {
        fragment.presenter = presenter;
    }
}
