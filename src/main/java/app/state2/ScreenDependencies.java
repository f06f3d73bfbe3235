package app.state2;

import androidx.lifecycle.c0_2;

import app.flow.Flow2;
import io.getstream.chat.android.client.token.TokenProvider;

/**
 * Supplies the view model, router and token store that a screen needs.
 */
public interface ScreenDependencies {
    c0_2 getViewModel();

    Flow2 getRouter();
    TokenProvider getStore();
}
