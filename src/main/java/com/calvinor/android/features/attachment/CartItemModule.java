/*
 * Supplies a CartItem.ViewModelFactory by asking the handler for a provider built from the
 * interactor, then casting what hu0.c_2.c returns.
 */
package com.calvinor.android.features.attachment;

import app.media3.MediaPickerInteractor;

public abstract class CartItemModule implements hu0.d_2 {
    public static CartItem.ViewModelFactory provideCartItemListener(Action handler, MediaPickerInteractor interactor) {
        return (CartItem.ViewModelFactory) hu0.c_2.c(handler.getCartItemProvider(interactor));
    }
}
