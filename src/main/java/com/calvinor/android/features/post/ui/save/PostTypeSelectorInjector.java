package com.calvinor.android.features.post.ui.save;

import app.post4.PostContractBase;

public abstract class PostTypeSelectorInjector {
    /**
     * Sets the presenter that feeds the dialog its post types.
     */
    public static void injectTypeSelectorDependency(PostTypeSelectorDialogFragment fragment, PostContractBase presenter) {
        fragment.presenter = presenter;
    }
}
