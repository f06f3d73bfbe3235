/*
 * Asks the handler for its provider and casts what hu0.c_2.c returns to ArticleId.NoResults.
 */
package com.calvinor.android.features.attachment;

public abstract class MediaPickerCartModule implements hu0.d_2 {
    public static ArticleId.NoResults provideCartListener(Action handler) {
        return (ArticleId.NoResults) hu0.c_2.c(handler.getProvider());
    }
}
